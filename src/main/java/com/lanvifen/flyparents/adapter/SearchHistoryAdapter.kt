/*
 * Lists saved search-history strings, each row with a delete button. replaceData loads the
 * entries, and bindHolder shows each one and wires up its deletion. It also sends row taps to the
 * inherited itemClickListener, if set, with the string, view and position.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.utils.SharePrenceUtil

class SearchHistoryAdapter: ItemClickAdapter<RecyclerView.ViewHolder, String>() {
    private val historyList = ArrayList<String>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder((holder as SearchHistoryAdapter.SearchHistoryHolder),position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): SearchHistoryAdapter.SearchHistoryHolder {
        return SearchHistoryAdapter.SearchHistoryHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.item_search_history_rv,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    fun bindHolder(holder: SearchHistoryHolder, position: Int) {
        holder.bind(historyList[position])
        holder.itemView.findViewById<ImageView>(R.id.search_history_delete_iv).setOnClickListener {
            // Passes the entry to SharePrenceUtil.setSearchHistoryData with true before removing
            // it from the local list.
            SharePrenceUtil.setSearchHistoryData(holder.itemView.context,historyList[position],true)
            historyList.removeAt(position)
            // The listeners capture the position at bind time. A full refresh rebinds every row,
            // so later positions keep matching the shortened list.
            notifyDataSetChanged()
        }

        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(historyList[position],it,position)
        }
    }

    fun replaceData(data: List<String>) {
        historyList.clear()
        historyList.addAll(data)
        // Replaces rather than appends; an empty list leaves no rows.
        notifyDataSetChanged()
    }

    class SearchHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: String) {
            itemView.findViewById<TextView>(R.id.search_history_school_name).text = data
        }
    }
}
