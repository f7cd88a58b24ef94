/*
 * Lists the items of one assignment, one item_study_detail_layout row per HwDatailBean, showing
 * type name, title and a finished or unfinished state. Unfinished rows get the org colour on the
 * status text and left line. Finished rows get the bule colour and, for client "as" beans outside
 * one excluded tk_biz value, a listen icon. Rows are reused through a ViewHolder kept as the row's
 * tag.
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
import com.lanvifen.flyparents.entity.HwDatailBean;

import java.util.List;

public class StudyDetailAdapter extends BaseAdapter {
    private List<HwDatailBean> beans;
    private Context context;
    private LayoutInflater inflater;

    public StudyDetailAdapter(Context context, List<HwDatailBean> beans) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_study_detail_layout, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder , convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The listen icon is hidden on recycled rows, so it stays visible only where the
            // finished branch shows it again.
            holder.item_hw_liston_iv.setVisibility(View.GONE);
        }
        HwDatailBean bean = beans.get(position);
        holder.type_name_tv.setText(bean.getType_name());
        holder.title_tv.setText(bean.getTitle());
        // do_s is compared with the strings "false" and "true". Any other value leaves the status
        // text, colour and line as the recycled row had them.
        if(bean.getDo_s().equals("false")){
            holder.is_finish_tv.setText(context.getResources().getString(R.string.unfinish));
            holder.is_finish_tv.setTextColor(context.getResources().getColor(R.color.detail_item_left_line_org_color));
            holder.item_left_line.setBackgroundColor(context.getResources().getColor(R.color.detail_item_left_line_org_color));
        } else if(bean.getDo_s().equals("true")){
            holder.is_finish_tv.setText(context.getResources().getString(R.string.finish));
            holder.is_finish_tv.setTextColor(context.getResources().getColor(R.color.detail_item_left_line_bule_color));
            holder.item_left_line.setBackgroundColor(context.getResources().getColor(R.color.detail_item_left_line_bule_color));
            // The icon appears only when client is "as" and tk_biz is not "2020100024005". A null
            // tk_biz passes the second check.
            if(bean.getClient().equals("as")&&!"2020100024005".equals(bean.getTk_biz())){
                holder.item_hw_liston_iv.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.item_left_line)
        View item_left_line;
        @BindView(R.id.item_hw_title_tv)
        TextView title_tv;
        @BindView(R.id.item_is_finish_tv)
        TextView is_finish_tv;
        @BindView(R.id.item_hw_type_name_tv)
        TextView type_name_tv;
        @BindView(R.id.item_hw_liston_iv)
        ImageView item_hw_liston_iv;
    }
}
