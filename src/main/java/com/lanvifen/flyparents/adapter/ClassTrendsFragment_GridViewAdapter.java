/*
 * Feeds the image grid in a class trends post, one cell per ImageBean. getView reuses a recycled
 * cell through its tagged ViewHolder and sizes the image as a square from the screen width. It
 * then has the shared ImageLoader fetch the small image URL into that square. The images list
 * passed to the constructor must be non-null, since getCount reads its size directly.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.entity.ImageBean;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 班级动态Fragment Gridview adapter
 */
public class ClassTrendsFragment_GridViewAdapter extends BaseAdapter {
    private List<ImageBean> images;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private Context context;

    public ClassTrendsFragment_GridViewAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
        // The inflater is created once here and reused for every new cell.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.classtrends_gridview_item_imgs, null);
            holer = new ViewHolder();
            ButterKnife.bind(holer, convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }
        ProgressBar bar = holer.bar;
        ViewGroup.LayoutParams layoutParams = holer.class_trends_gridview_img.getLayoutParams();
        // Each cell is a square of a third of ApiUrls.screenWidth less a margin; with width 1080
        // and dip2px(20) giving 60, that is 360 - 60 = 300 pixels a side.
        int imgWidth = (ApiUrls.screenWidth / 3) - (UIUtilsKt.dip2px(context, 20));
        int imgHeight = (ApiUrls.screenWidth / 3) - (UIUtilsKt.dip2px(context, 20));
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        // SimpleImageLoadingListener has empty callbacks, so nothing here reacts to load progress
        // or failure.
        ImageLoader.getInstance().displayImage(images.get(position).getSmallImgUrl(), holer.class_trends_gridview_img, displayOptions, new SimpleImageLoadingListener());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.classt_trends_gridview_item_img)
        ImageView class_trends_gridview_img;
        @BindView(R.id.classt_trends_gridview_item_loading)
        ProgressBar bar;
    }
}
