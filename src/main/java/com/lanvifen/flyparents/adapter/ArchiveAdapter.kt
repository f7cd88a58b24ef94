/*
 * Shows a list of ArchiveBean rows and groups them visually into runs of consecutive items that
 * share an archiveName. replaceArchives copies a new list in and redraws every row. For each row,
 * onBindViewHolder gets getItemViewType to work out whether the row opens or closes a run, and
 * that method stores the answer in two shared fields. The holder then sets the header, rounded
 * background, divider, status text and textbook line from the bean and those flags. Grouping only
 * compares neighbours, so items of one archive form a single group only when they are adjacent in
 * the list.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.ArchiveBean

class ArchiveAdapter : ItemClickAdapter<ArchiveAdapter.ArchiveViewHolder, ArchiveBean>() {

    /**
     * Rows the adapter owns. replaceArchives refills this same list in place, so the reference
     * never changes.
     */
    private val archives = mutableListOf<ArchiveBean>()

    /**
     * Group flags for the position last passed to getItemViewType. onBindViewHolder calls it for
     * its own position just before reading them.
     */
    private var isGroupStart = true
    private var isGroupEnd = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveViewHolder {
        return ArchiveViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_archive_content, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return archives.size
    }

    /**
     * Computes the group flags as a side effect and returns the base view type, so every row uses
     * the same layout. For example, with names A, A, B, position 0 gives start true and end false,
     * position 1 gives start false and end true, and position 2 gives start true and end true. A
     * negative position leaves both flags as they were.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            isGroupStart = true
        } else if (position > 0) {
            isGroupStart = archives[position].archiveName != archives[position - 1].archiveName
        }
        //最后一项或下一项属于另一组时，本项是一组的最后一项
        if (position >= 0) {
            // The size check comes first, so position + 1 is read only when it exists.
            isGroupEnd = position + 1 >= archives.size ||
                archives[position].archiveName != archives[position + 1].archiveName
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ArchiveViewHolder, position: Int) {
        // The return value is discarded. Without this call, the flags would describe whichever
        // position RecyclerView asked about last.
        getItemViewType(position)
        holder.bind(archives[position], isGroupStart, isGroupEnd)
    }

    /**
     * Returns the backing list itself rather than a copy, so it shows the contents from later
     * replaceArchives calls.
     */
    fun getArchives(): List<ArchiveBean> {
        return archives
    }

    fun replaceArchives(list: List<ArchiveBean>) {
        archives.clear()
        archives.addAll(list)
        // Redraws every row, so each row's group flags are computed again against its new
        // neighbours.
        notifyDataSetChanged()
    }

    class ArchiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: ArchiveBean, isGroupStart: Boolean, isGroupEnd: Boolean) {
            fillViews(bean, isGroupStart, isGroupEnd)
        }

        private fun fillViews(bean: ArchiveBean, isGroupStart: Boolean, isGroupEnd: Boolean) {
            itemView.findViewById<TextView>(R.id.archive_tv_content_title).text = bean.title
            itemView.findViewById<TextView>(R.id.archive_tv_sub_time).text = "提交时间：${bean.finishTimes}"
            //item背景
            itemView.findViewById<ConstraintLayout>(R.id.archive_cl_background).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.shape_archive_normal)
            itemView.findViewById<View>(R.id.archive_v_dividing).visibility = View.VISIBLE
            //是否显示状态1是机考2是统考0是不显示
            itemView.findViewById<TextView>(R.id.situation_item_unified_examination).visibility =
                if (bean.showType == 1 || bean.showType == 2) View.VISIBLE else View.GONE
            // Any showType other than 1 or 2 leaves this text empty, matching the hidden view
            // above.
            itemView.findViewById<TextView>(R.id.situation_item_unified_examination).text =
                if (bean.showType == 1)
                    itemView.resources.getString(R.string.machine_examination)
                else if (bean.showType == 2)
                    itemView.resources.getString(R.string.unified_examination) else
                    ""
            //如果item是一组的第一项，需要特殊背景及显示标题
            if (isGroupStart) {
                itemView.findViewById<TextView>(R.id.archive_tv_title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.archive_tv_title).text = bean.archiveName
                itemView.findViewById<ConstraintLayout>(R.id.archive_cl_background).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.shape_head_fillet)
                itemView.findViewById<View>(R.id.archive_v_dividing).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.archive_tv_title).visibility = View.GONE
            }
            //如果item是一组的最后一项，不显示分割线
            if (isGroupEnd) {
                // This runs after the start branch, so a group with one item ends up with the
                // bottom drawable instead of the head one.
                itemView.findViewById<ConstraintLayout>(R.id.archive_cl_background).background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.shape_bottom_fillet)
                itemView.findViewById<View>(R.id.archive_v_dividing).visibility = View.INVISIBLE
            } else itemView.findViewById<View>(R.id.archive_v_dividing).visibility = View.VISIBLE
            //布置作业状态
            if (bean.status == "notDone") {
                itemView.findViewById<TextView>(R.id.archive_tv_status).text = "未做"
                //如果是报告模式
            } else if (bean.status == "received") {
                itemView.findViewById<TextView>(R.id.archive_tv_status).text = "考试报告"
                //提交作业，并且是会员作业
            } else if (bean.status == "done" && bean.isVip) {
                itemView.findViewById<TextView>(R.id.archive_tv_status).text = "${bean.score}分"
                //提交作业，为非会员作业
            } else if (bean.status == "done" && !bean.isVip) {
                itemView.findViewById<TextView>(R.id.archive_tv_status).text = "已完成"
            } else itemView.findViewById<TextView>(R.id.archive_tv_status).text = bean.score
            //如果是作业
            if (bean.type == "hw" || bean.type == "train") {
                itemView.findViewById<TextView>(R.id.archive_tv_textbook).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.archive_tv_textbook).text = bean.book_name
                //不是作业
            } else itemView.findViewById<TextView>(R.id.archive_tv_textbook).visibility = View.GONE

        }
    }
}
