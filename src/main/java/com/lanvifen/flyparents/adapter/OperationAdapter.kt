/*
 * Shows a list of operation text lines, each with an optional point marker. The marker is hidden
 * when the list holds exactly one line and shown on every line otherwise. setItems replaces the
 * content and redraws all rows.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R

/**
 * @Note    运营bar adapter
 */

class OperationAdapter : ItemClickAdapter<OperationAdapter.OperationViewHolder, String>() {

    private val items: MutableList<String> = ArrayList()

    class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * @param data String
         * @param showPoint Boolean
         */
        fun bind(data: String, showPoint: Boolean) {
            itemView.findViewById<TextView>(R.id.tv_item_info).text = data
            if (showPoint) itemView.findViewById<TextView>(R.id.tv_point).visibility =
                View.VISIBLE
            else itemView.findViewById<TextView>(R.id.tv_point).visibility =
                View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationViewHolder {

        val holder = OperationViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_operation_rv, parent, false)
        )
        return holder
    }

    override fun onBindViewHolder(viewHolder: OperationViewHolder, position: Int) {

        // The check uses the whole list's size, not the position, so once a second line arrives
        // through setItems, the rebind also shows the marker on the first line.
        if (items.size == 1)
            viewHolder.bind(items[position], false)
        else
            viewHolder.bind(items[position], true)
    }

    /**
     * @Note            返回adapter列表item个数。
     * @return Int      item的个数
     */

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Items are copied, so later changes to data appear only after another setItems call.
     */
    fun setItems(data: List<String>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

}
