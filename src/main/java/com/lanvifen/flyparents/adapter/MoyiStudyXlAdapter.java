/*
 * Fills a list of study tasks from a list of XlBean, one study_item_layout row per bean. getView
 * reuses rows through a ViewHolder stored as the row's tag and hides the optional views. It then
 * writes the title, teacher name, teacher avatar and publish date. Finally it shows either a
 * remaining-time line (status "0") or a returned badge with a reason message. The constructor
 * stores the given list itself rather than a copy, and reads from it on every call.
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
import com.lanvifen.flyparents.entity.XlBean;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoyiStudyXlAdapter extends BaseAdapter {
    private List<XlBean> beans;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public MoyiStudyXlAdapter(Context context, List<XlBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list directly.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the bean when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.study_item_layout, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder,convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row may still show views made visible for an earlier bean. The optional
            // ones are hidden here before this bean's data decides which to show again.
            holder = (ViewHolder) convertView.getTag();
            holder.study_item_submite_time_tv.setVisibility(View.GONE);
            holder.study_item_end_time_tv.setVisibility(View.GONE);
            holder.study_item_detail_tv.setVisibility(View.GONE);
            holder.study_item_line.setVisibility(View.GONE);

            holder.study_item_type_tv.setVisibility(View.GONE);
            holder.study_item_type_rl.setVisibility(View.GONE);
            holder.study_item_leave_msg_tv.setVisibility(View.GONE);
        }
        XlBean bean = beans.get(position);
        holder.study_item_title_tv.setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(bean.getTea_logo() ,
                holder.study_item_teahead_iv,
                displayOptions);
        // creat_time is taken as seconds and multiplied by 1000 to give milliseconds, e.g.
        // "1500000000" becomes 1500000000000. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String date = GetSimpleDateTime.getFormatDate(Long.parseLong(bean.getCreat_time())*1000);
        holder.study_item_pub_time_tv.setText(date+"发布");
        holder.study_item_teach_name_tv.setText(bean.getTea_name());

        // The badge and message are hidden for every row, new or recycled, so only the returned
        // branch below shows them.
        holder.study_item_type_tv.setVisibility(View.GONE);
        holder.study_item_type_rl.setVisibility(View.GONE);
        holder.study_item_leave_msg_tv.setVisibility(View.GONE);
        Arr_Residue residue = bean.getArr_residue();
        // Only status "0" shows the time left; any other status, null included, takes the returned
        // branch.
        if("0".equals(bean.getStatus())){
            holder.study_item_end_time_tv.setVisibility(View.VISIBLE);
            // With day, hour and minute all zero the deadline has arrived. Otherwise the text
            // starts from the largest nonzero unit and keeps the smaller ones even when zero. For
            // example, day 0, hour 3, minute 5 gives " 还剩3小时5分钟", and day 2, hour 0, minute 5
            // gives " 还剩2天0小时5分钟".
            if(residue.getDay()==0&&residue.getHour()==0&&residue.getMinute()==0){
                holder.study_item_end_time_tv.setText(" 已到提交时间~");
            }else{
                if(residue.getDay()!=0){
                    holder.study_item_end_time_tv.setText(" 还剩" + residue.getDay() + "天"
                            + residue.getHour() + "小时" + residue.getMinute() + "分钟");
                }else{
                    if(residue.getHour()!=0){
                        holder.study_item_end_time_tv.setText(" 还剩" + residue.getHour() + "小时"
                                + residue.getMinute() + "分钟");
                    }else{
                        if(residue.getMinute()!=0){
                            holder.study_item_end_time_tv.setText(" 还剩" +residue.getMinute() + "分钟");
                        }
                    }
                }
            }
        }else{
            // The returned branch shows the badge with the return_iv background. The message is
            // the hw_list_return_reason string followed by the bean's reason, or by the nothing
            // string when the reason is null or empty.
            holder.study_item_type_tv.setVisibility(View.VISIBLE);
            holder.study_item_type_rl.setVisibility(View.VISIBLE);
            holder.study_item_type_tv.setBackgroundResource(R.drawable.return_iv);
            holder.study_item_leave_msg_tv.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if(TextUtils.isEmpty(bean.getBack_reason())){
                sb.append(context.getString(R.string.hw_list_return_reason));
                sb.append(context.getString(R.string.nothing));
            }else{
                sb.append(context.getString(R.string.hw_list_return_reason));
                sb.append(bean.getBack_reason());
            }
            holder.study_item_leave_msg_tv.setText(sb.toString());
        }
        return convertView;
    }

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
