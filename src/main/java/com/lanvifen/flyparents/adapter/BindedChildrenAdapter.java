/*
 * Lists a parent's bound children, one row per Student showing a nickname and a logo image. The
 * list view calls getCount, then getView for each visible position. getView reuses a recycled row
 * and its ChildrenHolder through the view tag, and ButterKnife fills the holder's views only when
 * a row is first inflated. The students list is held by reference, so later changes to it appear
 * once the adapter is notified.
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
import com.lanvifen.flyparents.entity.Student;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 *   绑定子女adapter
 */
public class BindedChildrenAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Student> students;
    private DisplayImageOptions displayOptions;
    /**
     * Reassigned at the start of every getView call before use, so it only refers to the row
     * currently being filled.
     */
    private ChildrenHolder holder;

    public BindedChildrenAdapter(Context context, ArrayList<Student> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception, but getItem and getView
        // read the list directly and need it non-null.
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int i) {
        return students.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a student if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            holder = new ChildrenHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.have_child_layout, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildrenHolder) convertView.getTag();
        }
        Student bean = students.get(i);
        holder.have_child_tv.setText(bean.getNicename());
        // The logo loads asynchronously through the shared ImageLoader, which must have been
        // initialised with a configuration before the first row is drawn.
        ImageLoader.getInstance().displayImage(bean.getLogo(), holder.have_child_iv, displayOptions);
        return convertView;
    }

    static class ChildrenHolder {
        @BindView(R.id.have_child_iv)
        ImageView have_child_iv;
        @BindView(R.id.have_child_tv)
        TextView have_child_tv;
    }
}
