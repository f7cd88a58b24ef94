/*
 * Lists contacts from a List<User> as rows with optional letter headers and a parents-group
 * banner, and answers section lookups for an index bar. getView chooses each row's decorations by
 * comparing its user with the previous one through getUser, which maps position -1 to the first
 * user so that row 0 compares against itself. The first two positions get fixed icons, and other
 * avatars load by URL. The constructor is protected, so instances come from this package or from
 * subclasses.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.User;
import com.lanvifen.flyparents.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactAdapter extends ArrayAdapter implements SectionIndexer {

    private Context context;
    /**
     * Count shown in the banner above the first parent row.
     */
    private int parentsCount;//家长数量
    List<User> users;
    /**
     * Layout inflated for each new row; it must contain every id the ViewHolder binds, or binding
     * throws.
     */
    private int layoutId;
    private DisplayImageOptions options;


    /**
     * Delegates to getUser, so position -1 yields the first user.
     */
    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View view = convertView;
        // New rows are bound once and keep their holder in the tag; recycled rows read it back.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, layoutId, null);
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final User user = getUser(position);
        String role = user.getRole();
        // Role "3" marks a parent, and the banner with the count shows only where the previous
        // user's role differs, that is, on the first parent in a run; at position 0 the previous
        // user is the same one, so no banner appears there.
        if (role != null && "3".equals(role)) {//家长需要身份区分
            if (!role.equals(getUser(position - 1).getRole())) {
                holder.parent_group_ll.setVisibility(View.VISIBLE);
                holder.up_line.setVisibility(View.VISIBLE);
                holder.parents_nums_tv.setText(context.getString(R.string.parent_group_str) + "(" + parentsCount + "位)");
            } else {
                holder.up_line.setVisibility(View.GONE);
                holder.parent_group_ll.setVisibility(View.GONE);
            }

        } else {
            holder.up_line.setVisibility(View.GONE);
            holder.parent_group_ll.setVisibility(View.GONE);
        }

        String fist = user.getReal_name();
        String first = user.getKeys();


        // A header shows where the keys value is non-empty and differs from the previous user's;
        // for keys A, A, B, "B" appears above the third row only, and row 0 never gets one. The
        // bottom divider shows only inside a run, not at its start.
        if (position == 0 || (first != null && !first.equals(getUser(position - 1).getKeys()))) {
            if (!TextUtils.isEmpty(first) && position != 0) {
                holder.tvHeader.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(first);
            } else {
                holder.tvHeader.setVisibility(View.GONE);
            }
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.tvHeader.setVisibility(View.GONE);
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        // Uids "0" and "1", or positions 0 and 1, get fixed icons. Otherwise, at position 2 the
        // second divider replaces the first, overriding the header step above.
        holder.bottom_line1.setVisibility(View.GONE);
        if ("0".equals(user.getUid()) || position == 0) {
            holder.avatar.setImageResource(R.drawable.parent_contract_icon);
        } else if ("1".equals(user.getUid()) || position == 1) {
            holder.avatar.setImageResource(R.drawable.yike_notice);
        } else {
            if (position == 2) {
                holder.bottom_line1.setVisibility(View.VISIBLE);
                holder.bottom_line.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(user.getPic(), holder.avatar, options);
        }
        holder.nameTextview.setText(fist);

        // The unread badge is hidden on every row, and INVISIBLE keeps its space reserved in the
        // layout.
        if (holder.unreadMsgView != null) holder.unreadMsgView.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Position -1 maps to the first user so that getView can look one row back at position 0; any
     * other out-of-range position throws from List.get.
     */
    public User getUser(int position) {
        return position < 0 ? users.get(0) : users.get(position);
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * sectionIndex is compared as a character code with the upper-cased first letter of each
     * user's keys, and the first matching row is returned, or -1; for example, 65 matches keys
     * starting with 'a' or 'A'.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < users.size(); i++) {
            String first = users.get(i).getKeys();
            Logger.e("fist", "first=====:>" + first);
            char firstChar = first.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The list also goes to ArrayAdapter, but the row count and lookups here read the users field.
     */
    protected ContactAdapter(Context context, int layoutId, List<User> users) {
        super(context, layoutId, users);
        this.context = context;
        this.layoutId = layoutId;
        this.users = users;
    }


    /**
     * Row views bound by ButterKnife in getView; each id must exist in the layout given as
     * layoutId.
     */
    public class ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.unread_msg_number)
        TextView unreadMsgView;
        @BindView(R.id.name)
        TextView nameTextview;
        @BindView(R.id.header)
        TextView tvHeader;
        @BindView(R.id.parent_group_ll)
        LinearLayout parent_group_ll;
        @BindView(R.id.up_line)
        View up_line;
        @BindView(R.id.view_line)
        ImageView bottom_line;
        @BindView(R.id.view_line1)
        ImageView bottom_line1;
        @BindView(R.id.parents_nums_tv)
        TextView parents_nums_tv;

    }

}
