package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.SchoolNoticeBean

class SchoolNoticeAdapter: ItemClickAdapter<RecyclerView.ViewHolder, SchoolNoticeBean>() {
    private val noticeList = ArrayList<SchoolNoticeBean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder((holder as SchoolNoticeAdapter.NoticeHolder),position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): SchoolNoticeAdapter.NoticeHolder {
        return SchoolNoticeAdapter.NoticeHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.notice_item_layout,
                null,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return noticeList.size
    }

    fun bindHolder(holder: NoticeHolder, position: Int) {
        if (noticeList.isNotEmpty()) {
            holder.bind(noticeList[position])
            holder.itemView.setOnClickListener {
                // The item is marked read before the listener runs, so the listener sees "1".
                // There is no notify here, so the unread badge stays until the row is rebound.
                noticeList[position].is_read = "1"
                itemClickListener?.invoke(noticeList[position],holder.itemView,position)
            }
        }
    }

    /**
     * With isMore the list is appended as a further page. Otherwise it replaces the current list.
     */
    fun setData(list: List<SchoolNoticeBean>, isMore: Boolean = false) {
        if (!isMore) {
            noticeList.clear()
        }

        noticeList.addAll(list)

        notifyDataSetChanged()
    }

    class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: SchoolNoticeBean) {
            // All three indicators are reset to INVISIBLE, which keeps their layout space, so a
            // rebound holder shows nothing left from an earlier notice.
            itemView.findViewById<TextView>(R.id.notice_not_read_item).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.notice_file_iv_item).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.notice_file_num_item).visibility = View.INVISIBLE
            // Any is_read value other than "1" shows the unread badge.
            itemView.findViewById<TextView>(R.id.notice_not_read_item).visibility = if (bean.is_read != "1") View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.notice_title_item).text = bean.notice_title
            itemView.findViewById<TextView>(R.id.notice_content_item).text = bean.notice_content
            // The file icon and count appear only when there is at least one file. For example,
            // three files show "3".
            if (bean.notice_files.size>0) {
                itemView.findViewById<ImageView>(R.id.notice_file_iv_item).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.notice_file_num_item).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.notice_file_num_item).text = bean.notice_files.size.toString()
            }
        }
    }
}
