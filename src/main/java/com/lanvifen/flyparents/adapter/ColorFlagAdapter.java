/*
 * Shows a ranked list of ColorFlagBean entries that cannot be clicked. setItems stores the list.
 * getView inflates a row or reuses one, binds its views through ButterKnife into a ViewHolder kept
 * in the row's tag, and then fills in the rank, badge background, avatar, name and count from the
 * entry at that position. Avatars load with one circular image option built in the constructor.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.ColorFlagBean;
import com.lanvifen.flyparents.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ColorFlagAdapter extends BaseAdapter {

    private ArrayList<ColorFlagBean> items;
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;

    public ColorFlagAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Built once and shared by every row's avatar load, rather than rebuilt on each getView
        // call.
        options = Utils.getImageLoadCircleOption(R.drawable.default_avatar_icon);

    }

    /**
     * Keeps the caller's list by reference and does not notify the list view, so the caller
     * triggers the refresh; with a null list, getCount reports zero rows.
     */
    public void setItems(ArrayList<ColorFlagBean> items) {
        this.items = items;
        if (items == null) {
            new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false here and in areAllItemsEnabled makes every row unselectable, so the list
     * only displays data.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorFlagAdapter.ViewHolder holder;
        // A new row is inflated with the parent's layout params but not attached, then bound, and
        // its holder is stored in the tag so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_colorflag, parent, false);
            holder = new ColorFlagAdapter.ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ColorFlagAdapter.ViewHolder) convertView.getTag();
        }
        if (items != null) {
            // The order value is shown as it is and then compared as a string: ranks 1, 2 and 3
            // each get their own background, and anything else, such as 4 or 10, gets the plain
            // one.
            holder.tv_range.setText(items.get(position).getOrder());
            if (items.get(position).getOrder().toString().equals("1")) {
                holder.iv_range_bg.setImageResource(R.drawable.range_bg1);
            } else if (items.get(position).getOrder().toString().equals("2")) {
                holder.iv_range_bg.setImageResource(R.drawable.range_bg2);
            } else if (items.get(position).getOrder().toString().equals("3")) {
                holder.iv_range_bg.setImageResource(R.drawable.range_bg3);
            } else {
                holder.iv_range_bg.setImageResource(R.drawable.range_bg);
            }
            // An empty URL shows a fixed drawable instead of loading; any other URL loads
            // asynchronously into the avatar with the shared circle options.
            if (items.get(position).getUrl().equals("")) {
                holder.iv_head_icon.setImageResource(R.drawable.arrow_right);
            } else {
                ImageLoader.getInstance().displayImage(items.get(position).getUrl(), holder.iv_head_icon, options);
            }
            holder.tv_name.setText(items.get(position).getName());
            holder.tv_count.setText(items.get(position).getBanner_number());
        }
        return convertView;
    }


    /**
     * Holds a row's views; the binding class fills these fields when ButterKnife.bind runs in
     * getView.
     */
    public class ViewHolder {
        @BindView(R.id.tv_range)
        TextView tv_range;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.iv_head_icon)
        ImageView iv_head_icon;
        @BindView(R.id.iv_range_bg)
        ImageView iv_range_bg;

    }
}
