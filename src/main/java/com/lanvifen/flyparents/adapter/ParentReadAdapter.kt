/*
 * Binds parent-reading articles to RecyclerView rows, each showing a title, an update time, a
 * rounded thumbnail and a capped read count. setItems replaces the list and rebinds everything,
 * and each row's click is forwarded to the inherited itemClickListener.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.customview.RoundedCornerTransformation
import com.lanvifen.flyparents.entity.ParentReadItemBean
import com.lanvifen.flyparents.utils.dateToString
import com.lanvifen.flyparents.utils.dip2px

class ParentReadAdapter : ItemClickAdapter<ParentReadAdapter.ParentReadHolder, ParentReadItemBean>() {
   private val items = mutableListOf<ParentReadItemBean>()
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentReadHolder {
      return ParentReadHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_found_parent_read, parent, false))
   }

   override fun onBindViewHolder(holder: ParentReadHolder, position: Int) {
      holder.bindData(items[position])
      // The listener captures the position at bind time, and the call is skipped when no
      // itemClickListener is set.
      holder.itemView.setOnClickListener { itemClickListener?.invoke(items[position], holder.itemView, position) }
   }

   override fun getItemViewType(position: Int): Int {
      return super.getItemViewType(position)
   }

   override fun getItemCount() = items.size


   fun setItems(data: List<ParentReadItemBean>) {
      items.clear()
      items.addAll(data)
      notifyDataSetChanged()
   }

   class ParentReadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      fun bindData(data: ParentReadItemBean) {
         itemView.findViewById<TextView>(R.id.item_title_parent_read_tv).text = data.title
         // update_time is in seconds, so it is multiplied by 1000 to get milliseconds before
         // formatting.
         itemView.findViewById<TextView>(R.id.item_time_parent_read_tv).text = dateToString(data.update_time.toLong() * 1000)
         // The same placeholder image shows while the thumbnail loads and when loading fails. The
         // corners are rounded by 3dp, converted to pixels for this device.
         GlideUtils.with(itemView.context).load(data.thumb_url).placeholder(R.mipmap.ic_parent_read_placeholder).error(R.mipmap.ic_parent_read_placeholder).transform(RoundedCornerTransformation(itemView.context, dip2px(itemView.context, 3f))).into(itemView.findViewById<ImageView>(R.id.item_icon_parent_read_iv))
         // A count of 100000 or more shows a fixed "100000+" label, so 250000 reads give that
         // label, while 99999 is shown as is.
         if (data.read_num >= 100000) {
            itemView.findViewById<TextView>(R.id.item_times_parent_read_tv).text = "100000+人阅读"
         } else {
            itemView.findViewById<TextView>(R.id.item_times_parent_read_tv).text = "${data.read_num}人阅读"
         }
      }
   }
}
