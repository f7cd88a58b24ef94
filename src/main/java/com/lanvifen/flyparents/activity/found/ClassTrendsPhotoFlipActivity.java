package com.lanvifen.flyparents.activity.found;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.config.ApiUrls;
import com.lanvifen.flyparents.entity.ImageBean;
import com.lanvifen.flyparents.ui.LoadingDialog2;
import com.lanvifen.flyparents.ui.TouchImageView;
import com.lanvifen.flyparents.utils.DownUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Full-screen pager over the ImageBean list passed in the intent. Each page can save its big image
 * through DownUtils, which reports back to mHandler.
 */
public class ClassTrendsPhotoFlipActivity extends NetWorkAct {
    private Handler mHandler;
    private DownUtils downUtils;
    private LoadingDialog2 dialog;
    private Context context;
    private ViewPager pager;
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setupData();// 初始化操作
    }

    private void setupData() {
        dialog = new LoadingDialog2(context);
        // Download messages: 107 shows the dialog, 109 updates progress, 110 means success and 108
        // means failure. Once isLive is false, the dialog is left alone.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 110:
                        if (!isLive) {
                            return;
                        }
                        dialog.dismiss();
                        ToastUtil.getInstance().show(getApplicationContext(), "图片下载成功 保存到ekwing/parents/images");
                        break;
                    case 108:
                        ToastUtil.getInstance().show(getApplicationContext(), "下载失败");
                        if (!isLive) {
                            return;
                        }
                        dialog.dismiss();
                        break;
                    case 109:
                        Bundle data = msg.getData();
                        long total = data.getLong("total");
                        long current = data.getLong("current");
                        // "pro" arrives as a fraction and the cast truncates it, e.g. 0.375 * 100
                        // = 37.5 is shown as "37%".
                        int pro = (int) (data.getDouble("pro") * 100);
                        Logger.e("pro", "pro------->" + pro);
                        dialog.setProgress(total, current, pro + "%");
                        break;
                    case 107:
                        if (!isLive) {
                            return;
                        }
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        break;
                }
            }
        };


        pager = (ViewPager) findViewById(R.id.classt_trends_pager);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving the memory of each
        // decoded page. Loaded images fade in over 300 ms.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.img_load_fail_icon).showImageOnFail(R.drawable.img_load_fail_icon)
                .showImageOnLoading(R.drawable.img_loading_icon).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt falls back to 0 when "position" is absent, so the pager then opens on the
        // first image.
        int i = bundle.getInt("position");
        ArrayList<ImageBean> images = (ArrayList<ImageBean>) bundle.getSerializable("imgs");
        downUtils = new DownUtils();
        ClassTrendsPhotoFlipActivity.ImagePagerAdapter adapter = new ClassTrendsPhotoFlipActivity.ImagePagerAdapter();
        // A null "imgs" list becomes an empty list inside setImages.
        adapter.setImages(images);
        pager.setAdapter(adapter);
        // Must come after setAdapter, since ViewPager ignores the current item while it has no
        // adapter. An out-of-range position is clamped to the last page.
        pager.setCurrentItem(i);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_classtrends_flip;
    }

    /**
     * Builds a fresh page layout for every position without recycling, and destroyItem drops it
     * again.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        ArrayList<ImageBean> images = null;

        ImagePagerAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        public void setImages(ArrayList<ImageBean> images) {
            // Substituting an empty list keeps getCount and get from ever reading null.
            this.images = images == null ? new ArrayList<ImageBean>() : images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Each page has its own holder, and the listeners below capture this holder and
            // position.
            final ViewHolder holder = new ViewHolder();
            View imageLayout = inflater.inflate(R.layout.classtrends_flip_img, view, false);
            assert imageLayout != null;
            ButterKnife.bind(holder, imageLayout);

            // int addition runs before string concatenation, so position 2 of 5 reads "3/5".
            holder.num_tv.setText(position + 1 + "/" + images.size());
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int keydialogHeight = dm.heightPixels;
            // 图片控件铺满屏幕
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.imageView
                    .getLayoutParams();
            // The image view is stretched to the full display size, read again for every page.
            linearParams.width = width;
            linearParams.height = keydialogHeight;
            holder.imageView.setLayoutParams(linearParams);

            ImageLoader.getInstance().displayImage(images.get(position).getBigImgUrl(), holder.imageView, options,
                    new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Logger.e("ImageLoader", "开始加载图片");
                    holder.spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Logger.e("ImageLoader", "加载图片失败");
                    holder.spinner.setVisibility(View.GONE);

                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // After a failure the view becomes a square of half the screen width minus
                    // 20dp. With screenWidth 1080 and 20dp as 60px, that is 480px a side.
                    lp.width = ApiUrls.screenWidth / 2 - UIUtilsKt.dip2px(context, 20);
                    lp.height = ApiUrls.screenWidth / 2 - UIUtilsKt.dip2px(context, 20);
                    view.setBackgroundResource(R.drawable.img_load_fail_icon);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Logger.e("ImageLoader", "加载图片完成");
                    holder.spinner.setVisibility(View.GONE);
                }
            });

            view.addView(imageLayout, 0);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("浏览图片", "单击事件");
                    // Both bars are shown only when both are hidden; in every other state a tap
                    // hides both.
                    if (View.GONE == holder.bottomLayout.getVisibility() && View.GONE == holder.top_layout.getVisibility()) {
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.bottomLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.footer_appear));

                        holder.top_layout.setVisibility(View.VISIBLE);
                        holder.top_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.head_appear));
                    } else {
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.bottomLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.footer_disappear));

                        holder.top_layout.setVisibility(View.GONE);
                        holder.top_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.head_disappear));
                    }
                }
            });

            holder.save_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the big image of this page's own position, not the page currently on
                    // screen.
                    downUtils.downByUrl(getApplicationContext(), mHandler, images.get(position).getBigImgUrl());
                }
            });

            holder.left_goback_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself, so the same object is removed here.
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept, so the page shown is chosen only by the "position" extra.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches on the view itself, the object returned from instantiateItem.
            return view.equals(object);
        }
    }

    /**
     * Fields filled by ButterKnife.bind from classtrends_flip_img for one page.
     */
    class ViewHolder {
        @BindView(R.id.classt_page_img)
        TouchImageView imageView;
        @BindView(R.id.classt_page_loading)
        ProgressBar spinner;
        @BindView(R.id.top_layout)
        RelativeLayout top_layout;
        @BindView(R.id.left_goback_iv)
        ImageView left_goback_iv;
        @BindView(R.id.save_tv)
        TextView save_tv;
        @BindView(R.id.num_tv)
        TextView num_tv;
        @BindView(R.id.bottom_layout)
        LinearLayout bottomLayout;

    }
}
