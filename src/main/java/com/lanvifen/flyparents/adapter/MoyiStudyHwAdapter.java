/*
 * Renders each HwMainBean homework entry as a row showing title, teacher avatar and name, publish
 * time and a status block. getView reuses rows through a tagged holder, hides the status views of
 * a recycled row, fills the common fields, then branches on the return_s value. A value of "0"
 * shows the leave message, submit deadline and remaining time. Any other value shows the returned
 * badge and the return reason. Avatars load through the shared ImageLoader, using the null options
 * field.
 */
package com.lanvifen.flyparents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.lanvifen.flyparents.entity.HwMainBean;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the homework list on study_item_layout. The constructor sets items, context and
 * inflater; options stay null, so the loader's defaults apply. getCount does not guard against a
 * null list.
 */
public class MoyiStudyHwAdapter extends BaseAdapter {

    private List<HwMainBean> items;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public MoyiStudyHwAdapter(Context context, List<HwMainBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set in one of the two branches below, so it is never null past this if.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.study_item_layout, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row may still show another entry's status views. Hiding them here lets
            // the branch below show only what this entry needs. The leave message view is not
            // hidden because both branches set its text.
            viewHolder.study_item_submite_time_tv.setVisibility(View.GONE);
            viewHolder.study_item_end_time_tv.setVisibility(View.GONE);
            viewHolder.study_item_detail_tv.setVisibility(View.GONE);
            viewHolder.study_item_line.setVisibility(View.GONE);
            viewHolder.study_item_type_tv.setVisibility(View.GONE);
            viewHolder.study_item_type_rl.setVisibility(View.GONE);
        }
        HwMainBean bean1 = items.get(position);
        viewHolder.study_item_title_tv.setText(bean1.getHw().getName());
        ImageLoader.getInstance().displayImage(bean1.getTea_logo(), viewHolder.study_item_teahead_iv, options);
        viewHolder.study_item_teach_name_tv.setText(bean1.getTea_name());
        // The publish time string is shown as received, with the 发布 suffix appended and no date
        // formatting.
        String pub_time = bean1.getPublish_times();
        viewHolder.study_item_pub_time_tv.setText(pub_time + "发布");

        // Detail and divider are visible for every entry, whatever its status.
        viewHolder.study_item_detail_tv.setVisibility(View.VISIBLE);
        viewHolder.study_item_line.setVisibility(View.VISIBLE);


        // Putting the literal first keeps a null return_s from throwing. Null, and any value other
        // than "0", falls to the returned branch.
        if ("0".equals(bean1.getReturn_s())) {
            viewHolder.study_item_submite_time_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_end_time_tv.setVisibility(View.VISIBLE);

            viewHolder.study_item_type_tv.setVisibility(View.GONE);
            viewHolder.study_item_type_rl.setVisibility(View.GONE);

            StringBuilder builder0 = new StringBuilder();
            // Only an exact empty string counts as no message and gets the nothing text after the
            // label.
            if ("".equals(bean1.getHw().getLeave_msg())) {
                builder0.append(context.getString(R.string.hw_list_leave));
                builder0.append(context.getString(R.string.nothing));
            } else {
                builder0.append(context.getString(R.string.hw_list_leave));
                builder0.append(bean1.getHw().getLeave_msg());
            }
            viewHolder.study_item_leave_msg_tv.setText(builder0.toString());

            // The ×1000 turns the submittimes seconds into the milliseconds passed to
            // getFormatDate; for example "1500000000" becomes 1500000000000. A non-numeric value
            // makes parseLong throw NumberFormatException.
            long sub_time = Long.parseLong(bean1.getHw().getSubmittimes()) * 1000;
            viewHolder.study_item_submite_time_tv.setText(context.getString(R.string.hw_list_end_submit_time) + GetSimpleDateTime.getFormatDate(sub_time));

            Arr_Residue arr_residue = bean1.getArr_residue();

            // Exactly one branch matches. When all three values are zero, the deadline-reached
            // text is shown; otherwise the first nonzero unit decides how much is shown. For day
            // 0, hour 3 and minute 5 the text is " 还剩3小时5分钟". Once day or hour is nonzero, the
            // smaller units are still printed even when they are zero.
            if (arr_residue.getDay() == 0 && arr_residue.getHour() == 0 && arr_residue.getMinute() == 0) {
                viewHolder.study_item_end_time_tv.setText(context.getString(R.string.hw_end_time));
            } else if (arr_residue.getDay() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getDay() + "天" + arr_residue.getHour() + "小时" + arr_residue.getMinute() + "分钟");
            } else if (arr_residue.getHour() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getHour() + "小时" + arr_residue.getMinute() + "分钟");
            } else if (arr_residue.getMinute() != 0) {
                viewHolder.study_item_end_time_tv.setText(" 还剩" + arr_residue.getMinute() + "分钟");
            }
        } else {
            // The submit and end time views are not set here, so on a recycled row they stay
            // hidden from the reset above.
            viewHolder.study_item_type_tv.setVisibility(View.VISIBLE);
            viewHolder.study_item_type_rl.setVisibility(View.VISIBLE);
            viewHolder.study_item_type_tv.setBackgroundResource(R.drawable.return_iv);
            StringBuilder builder0 = new StringBuilder();
            if ("".equals(bean1.getReturn_reason())) {
                builder0.append(context.getString(R.string.hw_list_return_reason));
                builder0.append(context.getString(R.string.nothing));
            } else {
                builder0.append(context.getString(R.string.hw_list_return_reason));
                builder0.append(bean1.getReturn_reason());
            }
            viewHolder.study_item_leave_msg_tv.setText(builder0.toString());
        }
        return convertView;
    }


    /**
     * Field names must match the binding class, which assigns each field by the id in its
     * annotation.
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
