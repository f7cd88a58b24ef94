/*
 * Lists class photo groups, one row per ClassPhoto, each with a day and month label beside a grid
 * of that group's images. getView splits the group's lasttimes value into the two labels and gives
 * the row's grid a fresh ClassPhotoGvAdapter over the group's images. It also wires grid taps to
 * open ClassTrendsPhotoFlipActivity at the tapped image. The list comes from the constructor or
 * setPhotos; the no-argument constructor leaves it null until setPhotos runs.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.activity.found.ClassTrendsPhotoFlipActivity;
import com.lanvifen.flyparents.entity.ClassPhoto;
import com.lanvifen.flyparents.ui.ScrollViewWithGridView;
import com.lanvifen.flyparents.utils.GetSimpleDateTime;
import com.lanvifen.flyparents.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoAdapter extends BaseAdapter {
    /**
     * Shared by getCount, getItem and getView; it must be non-null before the adapter is attached,
     * since getCount reads its size directly.
     */
    List<ClassPhoto> photos;
    private Context context;

    public ClassPhotoAdapter(List<ClassPhoto> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    public ClassPhotoAdapter() {

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public void setPhotos(List<ClassPhoto> photos) {
        // Replacing null with an empty list keeps getCount from failing when a load returns
        // nothing.
        this.photos = photos == null ? new ArrayList<>() : photos;
        Logger.e("ClassPhotoAdapter", "adapter_list---------------->" + this.photos.toString());

    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ClassPhoto photo = photos.get(i);
        ClassPhotoViewHolder viewHolder;
        photo.getImage();

        if (convertView == null) {
            viewHolder = new ClassPhotoViewHolder();
            convertView = View.inflate(context, R.layout.classtrends_class_photo_scroll, null);
            ButterKnife.bind(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassPhotoViewHolder) convertView.getTag();
        }

        ClassPhoto photo1 = photos.get(i);
        GetSimpleDateTime getSimpleDateTime = new GetSimpleDateTime();
        String showTime = photos.get(i).getLasttimes();
        Logger.e("", "showTime========>" + showTime);

        // Day and month both come from the same timestamp string, parsed by GetSimpleDateTime.
        String day = GetSimpleDateTime.getDay(showTime);
        Logger.e("", "day=======>" + day);
        String month = GetSimpleDateTime.getMonth(showTime);
        Logger.e("", "month=========>" + month);

        viewHolder.class_photo_time.setText(day);
        viewHolder.class_photo_month.setText(month);
        // A new grid adapter is built on every bind, so a recycled row always shows the images of
        // the group now at this position.
        ClassPhotoGvAdapter gridViewAdapter = new ClassPhotoGvAdapter(photo1.getImage(),context);
        viewHolder.class_photo_content.setAdapter(gridViewAdapter);
        // The listener is replaced on each bind and captures this position's photo, so a tap on a
        // recycled row opens the group that row currently shows.
        viewHolder.class_photo_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Here i is the tapped cell in the inner grid and shadows the outer row position; it
            // becomes the starting image index.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, ClassTrendsPhotoFlipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                // The activity receives the whole image list under imgs and the index under
                // position; for example, tapping the third cell sends position 2.
                bundle.putSerializable("imgs", photo.getImage());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ClassPhotoViewHolder {
        @BindView(R.id.class_photo_time)
        TextView class_photo_time;
        @BindView(R.id.class_photo_month)
        TextView class_photo_month;
        @BindView(R.id.class_photo_content)
        ScrollViewWithGridView class_photo_content;
    }
}
