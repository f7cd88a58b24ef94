/*
 * Shows parent help messages in a RecyclerView, each row with a formatted time and a text body.
 * setItems replaces the backing list and rebinds every row, and onBindViewHolder passes each item
 * plus a last-row flag to ParentHelpHolder.bindData. When an item's data_html contains "http", the
 * tail of the message becomes a blue UrlClickSpan, and tapping it opens EkCommonWebAct for that
 * URL.
 */
package com.lanvifen.flyparents.adapter

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.EkCommonWebAct
import com.lanvifen.flyparents.entity.ParentHelpBean
import com.lanvifen.flyparents.utils.GetSimpleDateTime
import com.lanvifen.flyparents.utils.Logger

class ParentHelpAdapter : ItemClickAdapter<ParentHelpAdapter.ParentHelpHolder, ParentHelpBean>() {
   private val items = mutableListOf<ParentHelpBean>()
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentHelpHolder {
      return ParentHelpHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parent_help, parent, false))
   }

   override fun getItemCount() = items.size

   override fun onBindViewHolder(holder: ParentHelpHolder, position: Int) {
      // The flag is true only for the final position, so with 5 items only position 4 shows the
      // bottom padding view.
      holder.bindData(items[position], position == items.size - 1)
   }

   fun setItems(dataList: List<ParentHelpBean>) {
      items.clear()
      items.addAll(dataList)
      notifyDataSetChanged()
   }

   class ParentHelpHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      fun bindData(data: ParentHelpBean, last: Boolean) {
         // time is a numeric string in seconds, and multiplying by 1000 turns it into milliseconds
         // before formatting, so "90" becomes 90000.
         itemView.findViewById<TextView>(R.id.parent_help_time).text = GetSimpleDateTime.getTimeRules(data.time.toLong() * 1000)
         Logger.e("Data_html", "Data_html---------------->" + data.data_html)
         if (data.data_html.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.parent_help_content).text = data.data
         } else { //如果有数据返回的就用span显示成蓝色(点击进入网页)
            // LinkMovementMethod is what sends taps on this TextView to the ClickableSpan set
            // below; without it the span is drawn but never receives clicks.
            itemView.findViewById<TextView>(R.id.parent_help_content).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.parent_help_content).text = data.data
            val url = data.data_html
            if (url.contains("http")) {
               val clickUrl = url.substring(url.indexOf("http"))
               when {
                  // The span runs from the first "点击" to the end of the text, so for a
                  // 10-character message with "点击" at index 6, characters 6 to 9 become the link.
                  // If neither marker is present, the plain text set above stays.
                  data.data.contains("点击") -> {
                     val i = data.data.indexOf("点击")
                     val spanStr = SpannableStringBuilder(data.data)
                     spanStr.clearSpans()
                     spanStr.setSpan(UrlClickSpan(clickUrl), i, data.data.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                     itemView.findViewById<TextView>(R.id.parent_help_content).text = spanStr
                  }
                  data.data.contains("http") -> {
                     val i = data.data.indexOf("http")
                     val spanStr = SpannableStringBuilder(data.data)
                     spanStr.clearSpans()
                     spanStr.setSpan(UrlClickSpan(clickUrl), i, data.data.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                     itemView.findViewById<TextView>(R.id.parent_help_content).text = spanStr
                  }
               }
            }
         }
         itemView.findViewById<View>(R.id.padding_bottom).visibility = if (last) View.VISIBLE else View.GONE
      }
   }

   class UrlClickSpan(private val url: String) : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
         super.updateDrawState(ds)
         // Link text is drawn in a fixed blue with no underline, replacing the link styling
         // applied by the superclass call.
         ds.color = Color.parseColor("#3fa2ff")
         ds.isUnderlineText = false
      }
      override fun onClick(widget: View) {
         Logger.e("clickUrl","url---------------->"+url)
         // Only URLs containing "lanvifen" open a page. Taps on any other link do nothing.
         if (url.contains("lanvifen")){
            val intent = Intent()
            intent.setClass(widget.context, EkCommonWebAct::class.java)
            intent.putExtra("ishtml","0")
            intent.putExtra("url",url)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from widget.context even when that
            // context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            widget.context.startActivity(intent)
         }
      }
   }
}
