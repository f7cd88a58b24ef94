/*
 * Fills a grid of course names from DayEntity items, one cell per position, and tints each cell by
 * its row band and by whether its column is today. getView recycles cells through a holder kept in
 * the view's tag. It picks a base colour in bands of five positions, then swaps in a stronger
 * colour when the position modulo five equals getTodayIndex. setItems swaps the backing list, and
 * the holder field is rewritten on every getView call.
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
import com.lanvifen.flyparents.entity.DayEntity;
import com.lanvifen.flyparents.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MondayCourseAdapter extends BaseAdapter {


    /**
     * Never null after the constructor or setItems, which both replace a null argument with an
     * empty list.
     */
    private List<DayEntity> items;
    private Context context;
    /**
     * Shared across calls and overwritten on each getView, so it only refers to the cell being
     * built at that moment.
     */
    ClassPhotoViewHolder viewHolder;

    private int overlayColor = 0x99FF0000;


    public MondayCourseAdapter(List<DayEntity> items, Context context) {
        this.items = items == null ? new ArrayList<DayEntity>() : items;
        this.context = context;

    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<DayEntity> items) {
        this.items = items == null ? new ArrayList<DayEntity>() : items;
        Logger.e("ClassPhotoAdapter", "adapter_list---------------->" + this.items.toString());
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ClassPhotoViewHolder();
            // Inflated with no parent. The holder is bound once and stored as the tag, so later
            // recycles skip the view lookup.
            convertView = View.inflate(context, R.layout.timetable_item, null);
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassPhotoViewHolder) convertView.getTag();

        }
        int currDay = getTodayIndex();
        // Bands of five positions alternate between the saith and dual colours: 0 to 4 saith, 5 to
        // 9 dual, and so on, with every position from 35 up using dual.
        if (position < 5) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_not_bg));
        } else if (position < 10) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_not_bg));
        } else if (position < 15) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_not_bg));
        } else if (position < 20) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_not_bg));
        } else if (position < 25) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_not_bg));
        } else if (position < 30) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_not_bg));
        } else if (position < 35) {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_not_bg));
        } else {
            viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_not_bg));
        }
        // Column match: on a Wednesday DAY_OF_WEEK is 4, so currDay is 2 and positions 2, 7, 12
        // and so on take the have colour of their band. Saturday gives 5 and Sunday gives -1,
        // which no position modulo five can equal, so no cell is highlighted on those days.
        if (position % 5 == currDay) {
            if (position < 5) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_have_bg));
            } else if (position < 10) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_have_bg));
            } else if (position < 15) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_have_bg));
            } else if (position < 20) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_have_bg));
            } else if (position < 25) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_have_bg));
            } else if (position < 30) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_have_bg));
            } else if (position < 35) {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_saith_have_bg));
            } else {
                viewHolder.class_photo_time.setBackgroundColor(context.getResources().getColor(R.color.week_table_dual_have_bg));
            }
        }
        // Throws if position is past the end of items, so getCount and the list must stay in step.
        viewHolder.class_photo_time.setText(items.get(position).getCourse_name());
        return convertView;
    }

    /**
     * 获取当天是星期几
     *
     * @return 周几下标(从0开始)
     */
    private int getTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Subtracting 2 maps Monday to 0 through Friday to 4, the column range that getView
        // compares against.
        return calendar.get(Calendar.DAY_OF_WEEK) - 2;//表示周几 1-7 星期天为每周的第一天
    }

    class ClassPhotoViewHolder {


        @BindView(R.id.course)
        TextView class_photo_time;
    }
}
