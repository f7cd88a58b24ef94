/*
 * Lists the other parents held in a TransferModel, one row each with a transfer button. The
 * adapter keeps no list of its own: the item count and each row's data are read from model.parents
 * on every call. bindHolder fills the row text and wires the button, whose tap passes that parent,
 * the button view and the position to the inherited itemClickListener.
 */
package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.activity.usercenter.mychildren.transferparent.TransferModel
import com.lanvifen.flyparents.entity.OtherParent
import com.lanvifen.flyparents.utils.replacePhoneNumber

/**
 * The rows come straight from model.parents, so any change there must be followed by a notify
 * call on this adapter.
 */
class OtherParentAdapter(private val model: TransferModel) : ItemClickAdapter<RecyclerView.ViewHolder, OtherParent>() {

    class OtherParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: OtherParent, name: String) {
            // model.stuName goes in front of every row, so with stuName A and relationship B the
            // text reads AB(…), and the username inside the brackets is first passed through
            // replacePhoneNumber.
            val info = "$name${data.relationship}(${data.username.replacePhoneNumber()})"
            itemView.findViewById<TextView>(R.id.tv_name_phone).apply {
                text = info
            }
        }

        fun getTransferButton(): TextView = itemView.findViewById(R.id.tv_transfer_button)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as OtherParentViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): OtherParentViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ohter_parent_item, parent, false)
        return OtherParentViewHolder(v)
    }

    override fun getItemCount(): Int = model.parents.size

    fun bindHolder(holder: OtherParentViewHolder, position: Int) {
        holder.bind(model.parents[position], model.stuName)
        // Only the button reacts to taps, not the whole row, and the button itself is passed on as
        // the view; the parent is looked up again from model.parents at tap time, using the
        // position captured at bind time.
        holder.getTransferButton().setOnClickListener {
            itemClickListener?.invoke(model.parents[position], holder.getTransferButton(), position)
        }
    }
}
