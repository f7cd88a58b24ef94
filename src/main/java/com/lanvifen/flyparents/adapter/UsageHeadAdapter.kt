/*
 * Shows a row of day cells built from UsageHeadBean items, each with weekday and day text, with
 * one cell highlighted as selected and today's cell given its own background. setItems replaces
 * the data and trims long lists to the last seven entries, and setSelectedPosition moves the
 * highlight; both trigger a full rebind. Each bind resets the cell's styling and then applies the
 * today, selected, has-data and clickable states in that order. Taps on the weekday or day text go
 * to the inherited itemClickListener with the item, the tapped view and the position.
 */
package com.lanvifen.flyparents.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.UsageHeadBean
import kotlinx.android.synthetic.main.item_usage_head.view.*

class UsageHeadAdapter : ItemClickAdapter<RecyclerView.ViewHolder, UsageHeadBean>() {

    // Backing data for the cells; setItems replaces it as a whole and never edits single entries.
    private val items = mutableListOf<UsageHeadBean>()

    // Index of the highlighted cell. It starts at 6, the last index once setItems has kept seven
    // entries, and is not clamped to the list size.
    private var selectedPosition = 6

    private val visibleCount = 6

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        fillViewHolder(holder as UsageHeadViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    fun inflateViewHolder(@NonNull parent: ViewGroup, viewType: Int): UsageHeadViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_usage_head, parent, false)
        return UsageHeadViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 填充ViewHolder
     */
    fun fillViewHolder(@NonNull holder: UsageHeadViewHolder, position: Int) {
        // Selection is decided by comparing with selectedPosition at bind time, so a new selection
        // only shows after a rebind.
        holder.bind(items[position], selectedPosition == position, items[position].isToday())

        // The listeners capture the position passed to this bind; it stays current because every
        // data or selection change calls notifyDataSetChanged.
        holder.getWeekView().setOnClickListener {
            itemClickListener?.invoke(items[position], holder.getWeekView(), position)
        }

        holder.getDayView().setOnClickListener {
            itemClickListener?.invoke(items[position], holder.getDayView(), position)
        }

    }

    fun setItems(list: List<UsageHeadBean>) {
        items.clear()
        // Lists of eight or more entries are trimmed: 10 entries drop 3, leaving indices 0 to 6. A
        // list of seven or fewer is kept whole, so a seven-entry list is never trimmed.
        items.addAll(if (list.size >= 8) {
            // 只保留最后7条
            list.drop(list.size - 7)
        } else {
            list
        })
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    class UsageHeadViewHolder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: UsageHeadBean, isSelected: Boolean, isToday: Boolean) {

            // Holders are reused, so the background and text colours are reset first; otherwise a
            // recycled cell could keep a previous highlight.
            itemView.ll_usage_item_background.background = null
            itemView.tv_item_week.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ffffff))
            itemView.tv_item_day.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_ffffff))

            if (isToday) {
                itemView.ll_usage_item_background.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_transparent_4dp)
            }

            // This runs after the today check, so a cell that is both today and selected shows the
            // selected background.
            if (isSelected) {
                itemView.ll_usage_item_background.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_radius5_color_ffffff)
                itemView.tv_item_week.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_3fa2ff))
                itemView.tv_item_day.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_3fa2ff))
            }


            itemView.tv_item_week.text = data.getWeekday()
            itemView.tv_item_day.text = data.getDay()
            // time_length is treated as seconds and multiplied by 1000 to get milliseconds. The
            // marker shows only above one hour: 3600 gives 3,600,000, which is not greater, so it
            // is hidden; 3601 shows it.
            itemView.v_usage_head_has_data.visibility = if (data.time_length.toLong() * 1000 > 3600000) View.VISIBLE else View.GONE

            // This runs last, so a cell that cannot be clicked gets dimmed text even when it is
            // selected.
            if (!data.canClick) {
                itemView.tv_item_day.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_80ffffff))
                itemView.tv_item_week.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_80ffffff))
            }
        }

        fun getWeekView(): View {
            return itemView.tv_item_week
        }

        fun getDayView(): View {
            return itemView.tv_item_day
        }

    }


}
