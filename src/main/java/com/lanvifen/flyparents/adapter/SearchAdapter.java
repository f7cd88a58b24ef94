/*
 * Lists students from a search, one search_bind_student row per SearchStudent, showing avatar,
 * nickname, class name and a marker for students already bound. getView reuses rows through a
 * SearchViewHolder kept as the row's tag, and loads the avatar through the shared ImageLoader
 * instance.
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
import com.lanvifen.flyparents.entity.SearchStudent;
import com.lanvifen.flyparents.ui.FocusedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private List<SearchStudent> students;
    private Context context;
    private DisplayImageOptions displayOptions;

    public SearchAdapter(Context context, List<SearchStudent> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list given to the constructor, with no null check.
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_bind_student, null);
            ButterKnife.bind(holder,convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
            // Hides the bound marker on a recycled row before this student's is_bind flag decides
            // it again.
            holder.user_search_binded_tv.setVisibility(View.GONE);
        }
        SearchStudent student = students.get(position);
        holder.tv_name.setText(student.getNicename());
        holder.tv_school.setText(student.getClassName());
        // The builder is never appended to, so tv_ek_number is always set to an empty string.
        StringBuilder sb = new StringBuilder();
        holder.tv_ek_number.setText(sb.toString());

        // displayImage loads the logo URL into the icon view; the null listener means no load
        // callback is registered.
        ImageLoader.getInstance().displayImage(students.get(position).getLogo(), holder.iv_search_bind_icon, displayOptions, null);
        // The marker is visible exactly when isIs_bind() is true, so no earlier row's state can
        // leak through.
        if (student.isIs_bind()) {
            holder.user_search_binded_tv.setVisibility(View.VISIBLE);
        } else {
            holder.user_search_binded_tv.setVisibility(View.GONE);
        }
        return convertView;
    }
    public class SearchViewHolder {
        @BindView(R.id.iv_search_bind_icon)
        ImageView iv_search_bind_icon;
        @BindView(R.id.tv_school)
        FocusedTextView tv_school;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_ek_number)
        TextView tv_ek_number;
        @BindView(R.id.user_search_binded_tv)
        TextView user_search_binded_tv;
    }
}
