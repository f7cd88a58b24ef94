/*
 * Shows a history calendar as a flat list of cells in a RecyclerView, where each DateInfoBean's
 * type picks the cell: 0 is a blank filler, 1 a month title, and any other value a day.
 * getItemViewType passes that type to onCreateViewHolder, which inflates the matching layout, and
 * bind then fills the cell from the same bean. setItems replaces the list and redraws everything,
 * and clicks reach itemClickListener only for type 2 cells.
 */
package com.lanvifen.flyparents.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.DateInfoBean

/***
 * @Note    历史记录日历adapter
 */
class CalendarAdapter : ItemClickAdapter<CalendarAdapter.CalendarViewHolder, DateInfoBean>() {

    /**
     * Public and mutable, so a caller can edit it directly, but only setItems also calls
     * notifyDataSetChanged; direct edits appear only after the next notify.
     */
    val items: MutableList<DateInfoBean> = ArrayList()

    class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // One holder class serves all three layouts, and bind touches only the views that the
        // bean's type implies, so a type 0 or 1 holder never looks up tv_day or v_usage_has_data.
        fun bind(bean: DateInfoBean) {
            when (bean.type) {
                0 -> {
                    //日期前空白格
                }
                1 -> {
                    //月份标题
                    itemView.findViewById<TextView>(R.id.tv_calender_title).text = bean.groupName
                }
                else -> {
                    //一般日期
                    itemView.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_47555f))
                    // Text colour and background are reset first because holders are recycled:
                    // without this, a day cell once drawn as chosen or today would keep that
                    // colour or drawable when rebound to a plain day.
                    itemView.findViewById<TextView>(R.id.tv_day).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.color_ffffff))
                    // usageTime is read as seconds. It is multiplied by 1000 and compared with one
                    // hour in milliseconds, so "3601" gives 3,601,000 > 3,600,000 and shows the
                    // marker, while "3600" hides it. A non-blank value that is not a whole number
                    // makes toLong throw.
                    if (bean.usageTime.isNotBlank()) {
                        //该天有使用时间记录，超过一小时才显示标记
                        itemView.findViewById<View>(R.id.v_usage_has_data).visibility =
                            if (bean.usageTime.toLong() * 1000 > 60 * 60 * 1000) View.VISIBLE else View.GONE
                    } else {
                        //该天无使用时间记录
                        itemView.findViewById<View>(R.id.v_usage_has_data).visibility = View.GONE
                    }
                    // A day of zero or less is drawn as an empty cell that still uses the day
                    // layout and styling.
                    if (bean.day <= 0) {
                        //日期前的空格
                        itemView.findViewById<TextView>(R.id.tv_day).text = ""
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_day).text = bean.day.toString()
                    }
                    //按照优先顺序判断各种样式
                    when {
                        // Branch order sets priority. A day that is both chosen and today is
                        // highlighted even if it can't be clicked, while any other unclickable day
                        // gets only grey text, even if it is chosen. If no branch matches, the
                        // reset colour and white background stay.
                        bean.isChooseDay && bean.isToday -> {
                            //选中并且是今天
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.WHITE)
                            itemView.findViewById<TextView>(R.id.tv_day).background =
                                ContextCompat.getDrawable(itemView.context, R.drawable.shape_radius4_color_52c8ff)
                        }
                        !bean.isCanClick -> {
                            //不可点击
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_b5bec4))
                        }
                        bean.isChooseDay -> {
                            //选中
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.WHITE)
                            itemView.findViewById<TextView>(R.id.tv_day).background =
                                ContextCompat.getDrawable(itemView.context, R.drawable.shape_radius4_color_52c8ff)
                        }
                        bean.isToday -> {
                            //今天
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_52C8FF))
                            itemView.findViewById<TextView>(R.id.tv_day).background =
                                ContextCompat.getDrawable(itemView.context, R.drawable.shape_transparent_52c8ff_4dp)
                        }
                    }
                }
            }
        }

    }


    /**
     * @Note                    创建ViewHolder时调用
     * @param parent            This ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType          The view type of the new View.
     * @return CalendarViewHolder   A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val holder = when (viewType) {
            //空白格type
            0 -> {
                CalendarViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_calendar_blank, parent, false)
                )
            }
            //标题type
            1 -> {
                CalendarViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_calendar_title, parent, false)
                )
            }
            //日期type
            else -> {
                CalendarViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_calendar_date, parent, false)
                )
            }
        }
        return holder
    }

    /**
     * @Note                当需要显示第position项时调用。需要在此设置数据
     * @param holder        The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position      The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            // The handler reads items[position] at tap time, not at bind time. Only type 2
            // notifies the listener, so blank cells, titles and cells of any type above 2, which
            // are drawn as days, ignore clicks.
            if (items[position].type == 2) //只有day视图可点击，监听点击
                itemClickListener?.invoke(
                    items[position],
                    holder.itemView,
                    position
                )
        }
    }

    /**
     * @Note            返回adapter列表item个数。
     * @return Int
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * @Note                返回某个位置的视图类型
     * @param position      int
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Copies the given list into items instead of keeping it, so later changes to the caller's
     * list don't reach the adapter.
     */
    fun setItems(list: List<DateInfoBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
