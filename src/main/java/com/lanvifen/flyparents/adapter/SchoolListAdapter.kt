/*
 * Shows a key-grouped school list in a RecyclerView. replaceData swaps in the whole list, and
 * onBindViewHolder hands each row to bindHolder. bindHolder works out the group flags that
 * SchoolHolder.bind turns into a visible key header and divider line. Row taps go to the inherited
 * itemClickListener, if set, with the bean, row view and position.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.SchoolBean

class SchoolListAdapter: ItemClickAdapter<RecyclerView.ViewHolder, SchoolBean>() {
    /**
     * Group ends are found by comparing neighbouring entries, so entries sharing a key must sit
     * next to each other to form one group.
     */
    private val schoolList = ArrayList<SchoolBean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder((holder as SchoolListAdapter.SchoolHolder),position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): SchoolListAdapter.SchoolHolder {
        return SchoolListAdapter.SchoolHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.item_school_page_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return schoolList.size
    }

    fun bindHolder(holder: SchoolHolder, position: Int) {
        val isGroupEnd: Boolean
        val bean = schoolList[position]
        // the last item of a key group hides its divider line
        isGroupEnd = if (position != schoolList.size - 1) {
            // Example: keys A, A, B give false at position 0, true at 1 (the next key is B) and
            // true at 2 as the last row.
            schoolList[position].key != schoolList[position + 1].key
        } else {
            true
        }
        holder.bind(schoolList[position], isGroupEnd, bean.isFirstKey)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(
                schoolList[position], holder.itemView, position
            )
        }
    }

    fun replaceData(data: List<SchoolBean>) {
        schoolList.clear()
        schoolList.addAll(data)
        notifyDataSetChanged()
    }

    class SchoolHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: SchoolBean, isGroupEnd: Boolean, isFirstKey: Boolean) {
            // Resets the header and divider to their defaults first, so a reused holder keeps no
            // visibility left from an earlier bind.
            itemView.findViewById<TextView>(R.id.school_key_tv).visibility = View.GONE
            itemView.findViewById<View>(R.id.line_school_item).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.school_name_tv).text = data.name
            if (isGroupEnd) {
                itemView.findViewById<View>(R.id.line_school_item).visibility = View.GONE
            }
            if (isFirstKey) {
                itemView.findViewById<TextView>(R.id.school_key_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.school_key_tv).text = data.key
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position
    }
}
