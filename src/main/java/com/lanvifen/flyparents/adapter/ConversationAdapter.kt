package com.lanvifen.flyparents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvifen.flyparents.GlideUtils
import com.lanvifen.flyparents.R
import com.lanvifen.flyparents.entity.ConversitionBean
import com.lanvifen.flyparents.utils.GetSimpleDateTime

class ConversationAdapter : ItemClickAdapter<ConversationAdapter.ConversationViewHolder, ConversitionBean>() {

    private val conversations = mutableListOf<ConversitionBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        return ConversationViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        holder.bind(conversations[position])
        // Set on every bind so a reused view never keeps an earlier row's handler. The listener is
        // read at click time, so one set later still applies.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(conversations[position], holder.itemView, position)
        }
    }

    fun replaceConversations(list: List<ConversitionBean>) {
        conversations.clear()
        conversations.addAll(list)
        notifyDataSetChanged()
    }

    class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: ConversitionBean) {
            // Only an exactly empty string hides the text.
            if (data.content == "") itemView.findViewById<TextView>(R.id.content_tv).visibility =
                View.GONE else {
                itemView.findViewById<TextView>(R.id.content_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.content_tv).text = data.content
            }
            // targetId "0" and "1" use fixed local icons. Any other id loads data.url, with the
            // default avatar as fallback.
            when (data.targetId) {
                "0" -> {
                    itemView.findViewById<ImageView>(R.id.rc_left)
                        .setImageResource(R.drawable.parent_contract_icon)
                }
                "1" -> {
                    itemView.findViewById<ImageView>(R.id.rc_left).setImageResource(R.drawable.yike_notice)
                }
                else -> {
                    GlideUtils.with(itemView.context).load(data.url).circleCrop()
                        .placeholder(R.drawable.default_avatar_icon)
                        .error(R.drawable.default_avatar_icon)
                        .into(itemView.findViewById<ImageView>(R.id.rc_left))
                }
            }
            // All three badges are cleared first since views are reused. Only rc_unread_message is
            // ever shown here, for any count above zero.
            itemView.findViewById<ImageView>(R.id.rc_unread_message).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.rc_unread_message2).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.rc_unread_message3).visibility = View.GONE
            if (data.unreadMessageCount > 0) itemView.findViewById<ImageView>(R.id.rc_unread_message).visibility =
                View.VISIBLE
            // A null or empty name shows a fixed placeholder.
            itemView.findViewById<TextView>(R.id.name_tv).text =
                if (data.targetName.isNullOrEmpty())
                    "陌生人"
                else data.targetName
            // A receivedTime of 0 counts as no time and is not formatted.
            if (data.receivedTime != 0L) {
                itemView.findViewById<TextView>(R.id.chat_time_tv).text =
                    GetSimpleDateTime.getTimeRules(data.receivedTime)
            }
        }
    }
}
