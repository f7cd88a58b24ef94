/*
 * Lists usage sessions from UsageListContent items as a timeline. Each row shows a start to end
 * clock range with 上午/下午 prefixes and the session length. Times arrive as second-based strings and
 * are multiplied by 1000 before formatting. A session whose out_time or time_length is "0" is
 * shown as still running, and the dotted connector is hidden under that row and under the last
 * row.
 */
package com.lanvifen.flyparents.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.UsageListContent
import com.lanvifen.flyparents.utils.dateToString
import com.lanvifen.flyparents.utils.hourMinSecFromTimeWithoutZeroPadding
import kotlinx.android.synthetic.main.usage_time_item.view.*

class UsageTimeAdapter : ItemClickAdapter<RecyclerView.ViewHolder, UsageListContent>() {

    //list数据
    private val items = mutableListOf<UsageListContent>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        fillViewHolder(holder as UsageTimeViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    fun inflateViewHolder(@NonNull parent: ViewGroup, viewType: Int): UsageTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.usage_time_item, parent, false)
        return UsageTimeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 填充ViewHolder
     */
    fun fillViewHolder(@NonNull holder: UsageTimeViewHolder, position: Int) {
        // isLast is computed from the current list size, so only the final row drops its connector
        // line.
        holder.bind(items[position], (position == (items.size - 1)))
    }

    fun setItems(list: List<UsageListContent>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    class UsageTimeViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: UsageListContent, isLast: Boolean) {
            // The line is set visible on each bind because a recycled holder may still have it
            // hidden from an earlier row.
            itemView.iv_dotted_line.visibility = View.VISIBLE

            // 时间戳单位为秒
            val startTime = dateToString(bean.in_time.toLong() * 1000, "HH:mm:ss")

            // An out_time or time_length of "0" marks an unfinished session. Only the start time
            // and a trailing dash are shown, and the early return skips parsing the end time and
            // the duration.
            if (bean.out_time == "0" || bean.time_length == "0") {
                itemView.tv_use_time.text = getPeriodPrefix(startTime) + startTime + " - "
                itemView.iv_dotted_line.visibility = View.GONE
                itemView.tv_usage_item_time.text = "正在使用中…"
                return
            }

            val endTime = dateToString(bean.out_time.toLong() * 1000, "HH:mm:ss")
            val disLesson = hourMinSecFromTimeWithoutZeroPadding(bean.time_length.toLong() * 1000)

            itemView.tv_use_time.text = getPeriodPrefix(startTime) + startTime + " - " + getPeriodPrefix(endTime) + endTime

            itemView.iv_dotted_line.visibility = if (isLast) View.GONE else View.VISIBLE
            itemView.tv_usage_item_time.text = "使用时长：${disLesson}"
        }

        /**
         * Takes the hour from a zero-padded "HH:mm:ss" string and compares it as text, which
         * orders like numbers for two digits. For example, "09:30:00" gives "09", which is less
         * than "12", so 上午; "14:05:00" gives 下午.
         */
        private fun getPeriodPrefix(time: String): String {
            // ： 前的十位和个位
            val hour = time.substring(0, 2)
            return if (hour >= "12") "下午 " else "上午 "
        }
    }
}
