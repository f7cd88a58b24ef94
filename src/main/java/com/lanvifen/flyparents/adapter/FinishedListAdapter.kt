/*
 * Shows finished entries in a RecyclerView, one row each with title, submit time, a status label
 * and the teacher's remark, plus a year-month header over any row whose month differs from the row
 * before it. Rows live in the private items list, filled by replaceItems or appendItems. Each bind
 * first runs getItemViewType to set the shared showTimeTitle flag, then bindHolder hands that flag
 * and the row to FinishedViewHolder.bind. A tap on a row passes the row, its view and its position
 * to the inherited itemClickListener.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.FinishListBean

class FinishedListAdapter : ItemClickAdapter<RecyclerView.ViewHolder, FinishListBean>() {

    private val items = mutableListOf<FinishListBean>()
    /**
     * Written by getItemViewType and read by bindHolder, so it is only valid for the position last
     * passed to getItemViewType; its starting value of true covers the first row.
     */
    private var showTimeTitle = true

    class FinishedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These are the status values bind matches against data.status; any status that matches
         * none of them falls through to showing the score.
         */
        private val notDoneStatus = "notDone"
        private val doneStatus = "done"
        private val receivedStatus = "received"
        private val nopubStatus = "nopub"

        fun bind(data: FinishListBean, showTimeTitle: Boolean) {
            if (showTimeTitle) {
                itemView.findViewById<TextView>(R.id.situation_item_tv_time_title).apply {
                    visibility = View.VISIBLE
                    // For a value shaped like YYYY-MM-DD, characters 0–3 and 5–6 give YYYY年MM月; a
                    // shorter value leaves whatever header text the reused view already held.
                    if (data.finishTimes.length >= 8) {
                        text = data.finishTimes.substring(0, 4) + "年" + data.finishTimes.substring(5, 7) + "月"
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.situation_item_tv_time_title).apply {
                    visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.situation_item_title).apply {
                text = data.title
            }
            itemView.findViewById<TextView>(R.id.situation_item_time).apply {
                text = "提交时间：" + data.finishTimes
            }
            itemView.findViewById<TextView>(R.id.situation_item_states).apply {
                text = data.score
            }
            itemView.findViewById<TextView>(R.id.situation_item_unified_examination).apply {
                // Only showType 1 and 2 choose a label; any other value hides the view and clears
                // its text.
                visibility = if (data.showType == 1 || data.showType == 2) View.VISIBLE else View.GONE
                text = when {
                    data.showType == 1 -> itemView.resources.getString(R.string.machine_examination)
                    data.showType == 2 -> itemView.resources.getString(R.string.unified_examination)
                    else -> ""
                }
            }
            // This replaces the score text set just above and always sets a colour: notDone and
            // received use fixed labels with their own colours, done shows the score plus 分 only
            // for VIP rows and 已完成 otherwise, nopub shows state, and any other status shows the
            // score in the default colour.
            when (data.status) {
                notDoneStatus -> setStateText("未做", R.color.color_ff8969)
                receivedStatus -> setStateText("[成绩报告]", R.color.color_47555f)
                doneStatus -> setStateText(if (data.isVip) "${data.score}分" else "已完成")
                nopubStatus -> setStateText(data.state)
                else -> setStateText(data.score)
            }
            itemView.findViewById<TextView>(R.id.situation_item_details).apply {
                // A null or blank evaluation still fills the line, with a fixed placeholder
                // remark.
                text = if (data.evaluation.isNullOrBlank()) "老师评语：老师暂无评价"
                else "老师评语：${data.evaluation}"
            }
        }

        /**
         * Every status branch goes through here, so a reused holder never keeps the colour of the
         * row it showed before.
         */
        private fun setStateText(text: String, color: Int = R.color.color_3fa2ff) {
            itemView.findViewById<TextView>(R.id.situation_item_states).apply {
                this.text = text
                setTextColor(ContextCompat.getColor(itemView.context, color))
            }
        }
    }

    /**
     * bindHolder reads showTimeTitle as left by the latest getItemViewType call, so that call is
     * made for this same position just before the bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItemViewType(position)
        bindHolder(holder as FinishedViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): FinishedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.situation_list_item, parent, false)
        return FinishedViewHolder(v)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the inherited view type unchanged and only updates showTimeTitle: row 0 always gets
     * a header, and a later row gets one only when its first seven characters differ from the
     * previous row's. A negative position leaves the flag as it was.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            showTimeTitle = true
        } else if (position > 0) {
            // This takes up to the first 7 characters, so a shorter finishTimes is compared as it
            // is.
            val currentMonth = items[position].finishTimes.take(7)
            val previousMonth = items[position - 1].finishTimes.take(7)
            showTimeTitle = currentMonth != previousMonth
        }
        return super.getItemViewType(position)
    }

    fun bindHolder(holder: FinishedViewHolder, position: Int) {
        // The listener is set again on each bind and replaces the earlier one; it uses the
        // position captured at bind time.
        holder.bind(items[position], showTimeTitle)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(items[position], holder.itemView, position)
        }
    }

    /**
     * The old rows are reported as removed before the new ones are added, so the adapter's counts
     * match what RecyclerView was told at each step; an empty list on either side gives a
     * zero-length range.
     */
    fun replaceItems(list: List<FinishListBean>) {
        val itemCount = items.size
        items.clear()
        notifyItemRangeRemoved(0, itemCount)
        items.addAll(list)
        notifyItemRangeInserted(0, items.size)
    }

    /**
     * The inserted range starts at the old size, so rows already shown are not rebound; the first
     * appended row's header is worked out at bind time against the last old row.
     */
    fun appendItems(addList: List<FinishListBean>) {
        val itemCount = items.count()
        items.addAll(addList)
        notifyItemRangeInserted(itemCount, addList.count())
    }
}
