/*
 * Fills a RecyclerView list with one row per string, each row inflated from layout_item_dialog_six
 * and holding an icon, a dot and a text view. Whether a dot colour was given decides, for every
 * row alike, if the dot or the icon is shown beside the text. The list is kept by reference, so
 * changes made to it later appear once the adapter is notified.
 */
package com.lanvifen.ekdialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvifen.ekdialog.R
import com.lanvifen.ekdialog.view.EkDot

class DialogContentAdapter : RecyclerView.Adapter<DialogContentAdapter.ContentViewHolder> {
    private val contents: ArrayList<String>
    /**
     * Null when built with the one-argument constructor; only whether it is set is checked when
     * binding.
     */
    private var dotColor: Int? = null

    constructor(contentList: ArrayList<String>) {
        this.contents = contentList
    }

    constructor(contentList: ArrayList<String>, dotColor: Int) {
        this.contents = contentList
        this.dotColor = dotColor
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_dialog_six, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Both views are set on every bind because holders are recycled and would otherwise keep
        // the visibility of an earlier row.
        if (dotColor != null) {
            holder.icon.visibility = View.GONE
            holder.dot.visibility = View.VISIBLE
        } else {
            holder.icon.visibility = View.VISIBLE
            holder.dot.visibility = View.GONE
        }
        // Text comes from the list entry at the holder's adapter position.
        holder.content.text = contents[holder.adapterPosition]
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val dot: EkDot
        val content: TextView

        init {
            icon = itemView.findViewById(R.id.ek_dialog_iv_item)
            dot = itemView.findViewById(R.id.ek_dialog_dot)
            content = itemView.findViewById(R.id.ek_dialog_tv_content)
        }
    }
}
