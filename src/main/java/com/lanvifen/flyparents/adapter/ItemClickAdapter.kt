/*
 * Base RecyclerView adapter that holds one optional item-click callback taking the item, its view
 * and its position. Subclasses read the callback through itemClickListener, and passing null
 * clears it.
 */
package com.lanvifen.flyparents.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemClickAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {

    private var listener: ((t: T, itemView: View, position: Int) -> Unit)? = null

    protected val itemClickListener: ((t: T, itemView: View, position: Int) -> Unit)?
        get() = listener

    fun setOnItemClickListener(listener: ((t: T, itemView: View, position: Int) -> Unit)?) {
        this.listener = listener
    }
}
