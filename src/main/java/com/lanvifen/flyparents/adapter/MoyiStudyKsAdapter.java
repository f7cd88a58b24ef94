/*
 * Renders each KsBean exam entry as a row with title, teacher avatar and name, a formatted publish
 * time and a status block. getView recycles rows through a tagged holder, resets the status views
 * on reuse, fills the shared fields, then branches on getStatus. "unfinish" shows the entry start
 * and cutoff times with the remaining time, "back" shows the returned badge and reason, and any
 * other status adds nothing. Times arrive as second counts in strings and are turned into
 * milliseconds before formatting.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.entity.Arr_Residue;
import com.lanvifen.flyparents.entity.KsBean;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the exam list. It shares study_item_layout with the homework adapter; the
 * constructor sets items, context and inflater, and options stay null. getCount tolerates a null
 * list, but getItem and getView do not.
 */
public class MoyiStudyKsAdapter extends BaseAdapter {
    private List<KsBean> items;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public MoyiStudyKsAdapter(Context context, List<KsBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Always assigned by one branch below before use.
        MoyiStudyKsAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.study_item_layout, null);
            viewHolder = new MoyiStudyKsAdapter.ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row hides its status-dependent views before rebinding, including the
            // leave message view, which a branch below shows again when needed.
            viewHolder = (MoyiStudyKsAdapter.ViewHolder) convertView.getTag();
            viewHolder.study_item_leave_msg_tv.setVisibility(View.GONE);
            viewHolder.study_item_submite_time_tv.setVisibility(View.GONE);
            viewHolder.study_item_end_time_tv.setVisibility(View.GONE);
            viewHolder.study_item_detail_tv.setVisibility(View.GONE);
            viewHolder.study_item_line.setVisibility(View.GONE);
            viewHolder.study_item_type_tv.setVisibility(View.GONE);
            viewHolder.study_item_type_rl.setVisibility(View.GONE);
        }
        // getCount and items must agree, since the list asks only for positions below getCount.
        KsBean bean = items.get(position);
        viewHolder.study_item_title_tv.setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(bean.getTea_logo(), viewHolder.study_item_teahead_iv, options);
        // The ×1000 turns the seconds value into milliseconds; for example "1500000000" becomes
        // 1500000000000. parseLong throws NumberFormatException on null or non-digits, which fails
        // the whole row.
        String pub_time = GetSimpleDateTime.getFormatDate(Long.parseLong(bean.getTimes()) * 1000);
        viewHolder.study_item_pub_time_tv.setText(pub_time + "发布");
        viewHolder.study_item_teach_name_tv.setText(bean.getTea_name());
        // The string literal comes first, so a null status fails both tests. For such a status, or
        // any value other than these two, a recycled row keeps all status views hidden, and a new
        // row shows only its layout defaults. Neither branch shows the detail view again.
        if ("unfinish".equals(bean.getStatus())) {
            viewHolder.study_item_submite_time_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_end_time_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_leave_msg_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_type_tv.setVisibility(View.GONE);
            viewHolder.study_item_type_rl.setVisibility(View.GONE);
            viewHolder.study_item_line.setVisibility(View.VISIBLE);
            // Both parses need numeric starttime and endtime, though these are read only for this
            // status.
            String start_time = GetSimpleDateTime.getFormatDate(Long.parseLong(bean.getStarttime()) * 1000);
            String end_time = GetSimpleDateTime.getFormatDate(Long.parseLong(bean.getEndtime()) * 1000);
            // In this status the leave message view carries the entry start time and the submit
            // view carries the cutoff time.
            viewHolder.study_item_leave_msg_tv.setText("进场开始时间：" + start_time);
            viewHolder.study_item_submite_time_tv.setText("进场截止时间：" + end_time);
            Arr_Residue arr_residue = bean.getArr_residue();
            // Same remaining-time rule as the homework list, but all zeros shows a fixed literal
            // instead of a string resource. For example, day 2, hour 0 and minute 0 gives "
            // 还剩2天0小时0分钟".
            if (arr_residue.getDay() == 0 && arr_residue.getHour() == 0 && arr_residue.getMinute() == 0) {
                viewHolder.study_item_end_time_tv.setText(" 已到提交时间~");
            } else if (arr_residue.getDay() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getDay() + "天" + arr_residue.getHour() + "小时" + arr_residue.getMinute() + "分钟");
            } else if (arr_residue.getHour() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getHour() + "小时" + arr_residue.getMinute() + "分钟");
            } else if (arr_residue.getMinute() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getMinute() + "分钟");
            }
        } else if ("back".equals(bean.getStatus())) {
            viewHolder.study_item_type_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_type_rl.setVisibility(View.VISIBLE);
            // Uses the same returned badge drawable as the homework list.
            viewHolder.study_item_type_tv.setBackgroundResource(R.drawable.return_iv);
            StringBuilder builder0 = new StringBuilder();
            // isEmpty treats null and empty alike, so either one gets the nothing text.
            if (TextUtils.isEmpty(bean.getStatus_reason())) {
                builder0.append(context.getString(R.string.hw_list_return_reason));
                builder0.append(context.getString(R.string.nothing));
            } else {
                builder0.append(context.getString(R.string.hw_list_return_reason));
                builder0.append(bean.getStatus_reason());
            }
            // Made visible again because the recycle reset hid it.
            viewHolder.study_item_leave_msg_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_leave_msg_tv.setText(builder0.toString());
        }
        return convertView;
    }


    /**
     * Same fields and ids as the homework holder; the binding class depends on these names.
     */
    class ViewHolder {
        @BindView(R.id.study_item_title_tv)
        TextView study_item_title_tv;
        @BindView(R.id.study_item_type_tv)
        TextView study_item_type_tv;
        @BindView(R.id.study_item_type_rl)
        RelativeLayout study_item_type_rl;
        @BindView(R.id.study_item_teahead_iv)
        ImageView study_item_teahead_iv;
        @BindView(R.id.study_item_teach_name_tv)
        TextView study_item_teach_name_tv;
        @BindView(R.id.study_item_pub_time_tv)
        TextView study_item_pub_time_tv;
        @BindView(R.id.study_item_leave_msg_tv)
        TextView study_item_leave_msg_tv;
        @BindView(R.id.study_item_submite_time_tv)
        TextView study_item_submite_time_tv;
        @BindView(R.id.study_item_end_time_tv)
        TextView study_item_end_time_tv;
        @BindView(R.id.study_item_detail_tv)
        TextView study_item_detail_tv;
        @BindView(R.id.study_item_line)
        View study_item_line;
    }
}
