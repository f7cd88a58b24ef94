/*
 * Shows a list of MondayClass entries as timetable_item rows, putting each entry's name into the
 * row's class_photo_time text view. getView reuses recycled rows: a new row is inflated, bound
 * with ButterKnife and given its ClassPhotoViewHolder as its tag, and a reused row gets its holder
 * back from that tag. The list passed to the constructor is kept as it is, so it is read at each
 * call.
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
import com.lanvifen.flyparents.entity.MondayClass;

import java.util.List;

public class TuesdayCourseAdapter extends BaseAdapter {
    private Context context;
    private List<MondayClass> courses;

    public TuesdayCourseAdapter(Context context, List<MondayClass> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return courses == null ? 0 : courses.size();

    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassPhotoViewHolder classPhotoViewHolder = null;
        // Only rows without a convertView are inflated and bound. The tag set here is what the
        // else branch casts back, so every row this adapter hands out carries a
        // ClassPhotoViewHolder.
        if (convertView == null) {
            classPhotoViewHolder = new ClassPhotoViewHolder();
            convertView = View.inflate(context, R.layout.timetable_item, null);
            ButterKnife.bind(classPhotoViewHolder, convertView);
            convertView.setTag(classPhotoViewHolder);
        } else {
            classPhotoViewHolder = (ClassPhotoViewHolder) convertView.getTag();
        }
        classPhotoViewHolder.class_photo_time.setText(courses.get(position).getName());
        return convertView;
    }

    /**
     * Its single field is filled by the generated ViewBinding class when ButterKnife.bind runs in
     * getView.
     */
    static class ClassPhotoViewHolder {
        @BindView(R.id.class_photo_time)
        TextView class_photo_time;

    }


}
