/*
 * Shows a run of numbered rows with no backing data, where the row count comes only from
 * setItemCount. Each row is a classtrends_weektable_node_item layout whose text view shows its
 * one-based position. Rows are recycled through a WeekTableViewHolder stored in the view's tag.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;

public class WeekTbableNodeAdapter extends BaseAdapter {
    private Context context;
    /**
     * It starts at zero, so the list has no rows until setItemCount is called.
     */
    private int itemCount = 0;

    public WeekTbableNodeAdapter(Context context) {
        this.context = context;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // No data object stands behind a row, so getItem has nothing to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekTableViewHolder weekTableViewHolder = null;
        if (convertView == null) {
            weekTableViewHolder = new WeekTableViewHolder();
            convertView = View.inflate(context, R.layout.classtrends_weektable_node_item, null);
            ButterKnife.bind(weekTableViewHolder, convertView);
            convertView.setTag(weekTableViewHolder);
        } else {
            weekTableViewHolder = (WeekTableViewHolder) convertView.getTag();
        }
        // Labels are one-based: position 0 shows "1" and position 6 shows "7". The addition runs
        // first, then the concatenation with "" turns the sum into text.
        weekTableViewHolder.week_table_node_item.setText(position+1+"");
        return convertView;
    }

    static class WeekTableViewHolder {

        @BindView(R.id.week_node_item)
        public TextView week_table_node_item;
    }
}
