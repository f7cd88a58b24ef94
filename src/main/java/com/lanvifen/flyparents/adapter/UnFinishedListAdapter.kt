/*
 * Shows unfinished entries in a RecyclerView, each row with title, publish time, state text and a
 * detail line. For returned rows the detail line is the return reason; for any other row it is the
 * time left before the deadline. Rows live in a private list filled by replaceItems or
 * appendItems. bindHolder binds each row and sets a click listener that forwards the item, the row
 * view and the position to the inherited itemClickListener. getItemViewType is not overridden, so
 * all rows share one layout.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.UnFinishListBean
import com.lanvifen.flyparents.utils.dayHourMinute

class UnFinishedListAdapter : ItemClickAdapter<RecyclerView.ViewHolder, UnFinishListBean>() {

    private val items = mutableListOf<UnFinishListBean>()

    class UnFinishedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Only returnedStatus is checked by bind; new, processing and any other status all take
        // the else branch.
        private val newStatus = "new"
        private val processingStatus = "processing"
        private val returnedStatus = "returned"

        fun bind(data: UnFinishListBean) {
            itemView.findViewById<TextView>(R.id.situation_item_title).apply {
                text = data.title
            }
            itemView.findViewById<TextView>(R.id.situation_item_time).apply {
                text = "布置时间：" + data.publishTimes
            }
            itemView.findViewById<TextView>(R.id.situation_item_states).apply {
                text = data.state
            }
            itemView.findViewById<TextView>(R.id.situation_item_unified_examination).apply {
                visibility = if (data.showType == 1 || data.showType == 2) View.VISIBLE else View.GONE
                text = when {
                    data.showType == 1 -> itemView.resources.getString(R.string.machine_examination)
                    data.showType == 2 -> itemView.resources.getString(R.string.unified_examination)
                    else -> ""
                }
            }
            // Both branches set the state colour and the detail text, so a reused holder never
            // shows the previous row's colour or detail line.
            when (data.status) {
                returnedStatus -> {
                    itemView.findViewById<TextView>(R.id.situation_item_states).apply {
                        setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ff8969))
                    }
                    itemView.findViewById<TextView>(R.id.situation_item_details).apply {
                        text = if (data.returnReason.isNullOrBlank()) "退回原因：无"
                        else "退回原因：${data.returnReason}"
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.situation_item_details).apply {
                        // deadline is treated as seconds, scaled to milliseconds, and the current
                        // time is subtracted from it; a deadline one hour ahead passes 3,600,000
                        // to dayHourMinute. The text is computed only at bind time, so it changes
                        // only when the row is bound again.
                        text =
                            itemView.context.getString(R.string.last_time) + dayHourMinute(data.deadline.toLong() * 1000 - System.currentTimeMillis())
                    }
                    itemView.findViewById<TextView>(R.id.situation_item_states).apply {
                        setTextColor(ContextCompat.getColor(itemView.context, R.color.color_3fa2ff))
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as UnFinishedViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): UnFinishedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.situation_list_item, parent, false)
        return UnFinishedViewHolder(v)
    }

    override fun getItemCount(): Int = items.size

    fun bindHolder(holder: UnFinishedViewHolder, position: Int) {
        holder.bind(items[position])
        // The listener is replaced on each bind and reads items at the position captured when the
        // row was bound.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(items[position], holder.itemView, position)
        }
    }

    /**
     * Removal of the old count is reported before the new rows are inserted, keeping
     * RecyclerView's count in step with items; empty lists give zero-length ranges.
     */
    fun replaceItems(list: List<UnFinishListBean>) {
        val itemCount = items.size
        items.clear()
        notifyItemRangeRemoved(0, itemCount)
        items.addAll(list)
        notifyItemRangeInserted(0, items.size)
    }

    /**
     * The new rows are reported starting at the old size, so rows already on screen are left
     * alone.
     */
    fun appendItems(addList: List<UnFinishListBean>) {
        val itemCount = items.count()
        items.addAll(addList)
        notifyItemRangeInserted(itemCount, addList.count())
    }
}
