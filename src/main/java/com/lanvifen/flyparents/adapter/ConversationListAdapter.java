package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.ConversitionBean;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.lanvifen.flyparents.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Conversation rows. Target ids "0" and "1" are built-in entries with fixed icons, and all other
 * conversations load their avatar from a URL.
 */
public class ConversationListAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private ArrayList<ConversitionBean> conversations;//会话列表
    /**
     * This holds the holder of the most recently bound row. getView reassigns it before every use.
     */
    private ViewHolder holder;

    public ConversationListAdapter(Context context) {
        this.context = context;
        // setConversations replaces these options, so rows bound after it use default_avatar_icon
        // instead of default_avatar.
        options = Utils.getImageLoadCircleOption(R.drawable.default_avatar);
    }

    public void setConversations(ArrayList<ConversitionBean> conversations) {
        this.conversations = conversations;
        options = Utils.getImageLoadCircleOption(R.drawable.default_avatar_icon);
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_conversation_list, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ConversitionBean conversition = conversations.get(position);

        // A null entry returns the row as inflated or recycled, without rebinding any field.
        if (conversition == null) return view;
        if ("0".equals(conversition.getTargetId())) {
            holder.left_icon.setImageResource(R.drawable.parent_contract_icon);
            // Built-in entries hide the content line when content is empty. Other conversations
            // always show it.
            if ("".equals(conversition.getContent())) {
                holder.content_tv.setVisibility(View.GONE);
            } else {
                holder.content_tv.setVisibility(View.VISIBLE);
                holder.content_tv.setText(conversition.getContent());
            }
        } else if ("1".equals(conversition.getTargetId())) {
            holder.left_icon.setImageResource(R.drawable.yike_notice);
            if ("".equals(conversition.getContent())) {
                holder.content_tv.setVisibility(View.GONE);
            } else {
                holder.content_tv.setVisibility(View.VISIBLE);
                holder.content_tv.setText(conversition.getContent());
            }
        } else {
            ImageLoader.getInstance().displayImage(conversition.getUrl(), holder.left_icon, options);
            holder.content_tv.setVisibility(View.VISIBLE);
            holder.content_tv.setText(conversition.getContent());
        }
        int unReaccount = conversition.getUnreadMessageCount();
        // All three badges are reset first because rows are recycled. After that, both isOpen
        // branches show only rc_unread_message, and only when the unread count is above zero.
        holder.rc_unread_message.setVisibility(View.GONE);
        holder.rc_unread_message2.setVisibility(View.GONE);
        holder.rc_unread_message3.setVisibility(View.GONE);
        if ("0".equals(conversition.getIsOpen())) {
            if (unReaccount > 0) {
                holder.rc_unread_message.setVisibility(View.VISIBLE);

            }
        } else {
            if (unReaccount > 0) {
                holder.rc_unread_message.setVisibility(View.VISIBLE);

            }
        }

        String name = conversition.getTargetName();
        // A null or empty name falls back to "陌生人".
        if (name != null && !"".equals(name)) {
            holder.name_tv.setText(conversition.getTargetName());
        } else {
            holder.name_tv.setText("陌生人");
        }
        // A received time of 0 leaves chat_time_tv untouched.
        if (conversition.getReceivedTime() != 0) {
            holder.chat_time_tv.setText(GetSimpleDateTime.getTimeRules(conversition.getReceivedTime()));
        }


        return view;
    }

    /**
     * This is a static holder, so it keeps no reference to the adapter.
     */
    static class ViewHolder {
        @BindView(R.id.name_tv)
        TextView name_tv;
        @BindView(R.id.content_tv)
        TextView content_tv;
        @BindView(R.id.rc_unread_message)
        ImageView rc_unread_message;
        @BindView(R.id.rc_unread_message2)
        TextView rc_unread_message2;
        @BindView(R.id.rc_unread_message3)
        TextView rc_unread_message3;
        @BindView(R.id.rc_left)
        ImageView left_icon;
        @BindView(R.id.chat_time_tv)
        TextView chat_time_tv;
    }
}
