/*
 * Feeds the small photo grid inside each class album row, one cell per ImageBean. The constructor
 * fixes the loading options once. getView sizes each recycled cell from the screen width, then
 * asks the shared ImageLoader to fill it from the image's small URL. The images list is required,
 * since getCount and getView read it directly.
 */
package com.lanvifen.flyparents.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 班级相册 gridview adapter
 */

public class ClassPhotoGvAdapter extends BaseAdapter {
    private List<ImageBean> images;
    private DisplayImageOptions displayOptions;
    private Context context;

    public ClassPhotoGvAdapter(List<ImageBean> images, Context context) {
        this.images = images;
        this.context = context;
        // Built once and shared by every cell. The options cache in memory and on disk, show a
        // failure icon for empty or failed URLs and a loading icon while fetching, scale exactly
        // with RGB_565 bitmaps, apply EXIF orientation and fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.img_load_fail_icon).showImageOnFail(R.drawable.img_load_fail_icon).
                        showImageOnLoading(R.drawable.img_loading_icon).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassPhotoGvViewHolder holder;
        if (convertView == null) {
            holder = new ClassPhotoGvViewHolder();
            convertView = View.inflate(context, R.layout.class_photo_gv_item, null);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassPhotoGvViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams param = holder.class_photo_gridview_image.getLayoutParams();
        // Cells take a quarter of ApiUrls.screenWidth less a margin, so that value must be set
        // before cells are drawn; with width 1080 and dip2px giving 30 and 60, a cell is 270 - 30
        // = 240 wide and 270 - 60 = 210 tall.
        int imgWidth = (ApiUrls.screenWidth / 4) - (UIUtilsKt.dip2px(context, 10));
        int imgHeight = (ApiUrls.screenWidth / 4) - (UIUtilsKt.dip2px(context, 20));
        // The layout params object is edited in place on each bind, so recycled cells get the same
        // size as new ones.
        param.width = imgWidth;
        param.height = imgHeight;
        ImageLoader.getInstance().displayImage(images.get(position).getSmallImgUrl(), holder.class_photo_gridview_image, displayOptions);
        ProgressBar bar = holder.bar;
        return convertView;
    }

    static class ClassPhotoGvViewHolder {
        @BindView(R.id.class_photo_gridview_image)
        ImageView class_photo_gridview_image;
        @BindView(R.id.class_photo_gridview_item)
        ProgressBar bar;
    }
}
