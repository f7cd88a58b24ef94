/*
 * Shows a swipeable, full-screen viewer for notice attachment images, starting at the index passed
 * in the launching intent. Each page loads its image through ImageLoader with the shared options.
 * Tapping the image toggles the top and bottom bars. The save button hands the image URL to
 * DownUtils, which reports back through mHandler. The handler turns message codes 107 to 110 into
 * show, progress, failure and completion updates on the single LoadingDialog2.
 */
package com.lanvifen.flyparents.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.constants.AnalyticsEvents;
import com.lanvifen.flyparents.constants.ApiUrls;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.entity.NoticeFilesBean;
import com.lanvifen.flyparents.ui.TouchImageView;
import com.lanvifen.flyparents.ui.LoadingDialog2;
import com.lanvifen.flyparents.utils.DensityUtil;
import com.lanvifen.flyparents.utils.DownUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.b.b_2;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * ClassName: 	    NoticeFilesFlipActivity
 * Description:     普通通知附件、普通通知链接图片预览
 */
public class NoticeFilesFlipActivity extends BaseActivity {

    private ViewPager pager;
    private DisplayImageOptions options;
    /**
     * A single progress dialog that every save from every page reuses.
     */
    private LoadingDialog2 dialog;

    private DownUtils downUtils;
    private Handler mHandler;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_classtrends_flip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classtrends_flip);
        MobclickAgent.onEvent(mContext, AnalyticsEvents.NOTICE_FILES_FLIP);

        dialog = new LoadingDialog2(mContext);

        // Created in onCreate on the main thread, so handleMessage runs on the UI thread and can
        // update the dialog even when DownUtils sends messages from elsewhere.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 107:
                        // isLive comes from the base class; when it is false, the dialog is left
                        // untouched.
                        if (!isLive)
                            return;
                        // The dialog is shown only if it is not already showing, and progress is
                        // reset to 0%.
                        if (!dialog.isShowing()) {
                            dialog.show();
                            dialog.updateProgress(100L, 0L, "0%");
                        }
                        break;
                    case 108:
                        // The toast uses the application context and appears before the isLive
                        // check, so it is shown even after the activity is gone.
                        ToastUtil.getInstance().show(getApplicationContext(), "下载失败");
                        if (!isLive)
                            return;
                        dialog.dismiss();
                        break;
                    case 109:
                        Bundle data = msg.getData();
                        long total = data.getLong("total");
                        long current = data.getLong("current");
                        // pro is a fraction scaled to a percent, and the int cast truncates it:
                        // 0.456 becomes 45.6, then 45, and the label reads "45%".
                        double pro = data.getDouble("pro") * 100;
                        int progress = (int) pro;
                        dialog.updateProgress(total, current, progress + "%");
                        break;
                    case 110:
                        dialog.updateProgress(100L, 100L, "100%");
                        if (!isLive)
                            return;
                        dialog.dismiss();
                        ToastUtil.getInstance().show(getApplicationContext(), "图片下载成功 保存到examplevendor/parents/images");
                        break;
                    default:
                        break;
                }
            }
        };
        pager = findViewById(R.id.classt_trends_pager);
        // Loading and failure drawables, exact scaling and RGB_565 decoding are used for every
        // page. RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .b(R.drawable.img_load_fail_icon)
                .c(R.drawable.img_load_fail_icon)
                .a(R.drawable.img_loading_icon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .c(true)
                .displayer(new b_2(300))
                .build();

        // The intent must carry extras, because bundle is used without a null check. A null "imgs"
        // list becomes an empty list in setBeans.
        Bundle bundle = getIntent().getExtras();
        int position = bundle.getInt("position");
        ArrayList<NoticeFilesBean> beans = (ArrayList<NoticeFilesBean>) bundle.getSerializable("imgs");
        downUtils = new DownUtils();
        NoticeFilesFlipActivity.ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.setBeans(beans);
        pager.setAdapter(adapter);
        // Called after setAdapter, so the pages exist. ViewPager clamps an index beyond the last
        // page to the last page.
        pager.setCurrentItem(position);

        setTitle();
    }

    /**
     * 设置状态栏
     */
    private void setTitle() {
        // Sets a black status bar with light icons and leaves the navigation bar untinted.
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).statusBarDarkFont(false, 0.5f).statusBarColor(R.color.black).init();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the caller's list itself, not a copy.
         */
        ArrayList<NoticeFilesBean> beans = null;
        private LayoutInflater inflater = LayoutInflater.from(NoticeFilesFlipActivity.this.getApplicationContext());

        public void setBeans(ArrayList<NoticeFilesBean> beans) {
            // Turns a null list into an empty one, so getCount returns 0 instead of throwing.
            this.beans = beans == null ? new ArrayList<NoticeFilesBean>() : beans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated against the container for correct layout params but not attached yet; it is
            // added at index 0 once the image load has been started.
            View imageLayout = inflater.inflate(R.layout.classtrends_flip_img, container, false);
            assert imageLayout != null;
            final TouchImageView pageImage = imageLayout.findViewById(R.id.classt_page_img);
            final RelativeLayout topLayout = imageLayout.findViewById(R.id.top_layout);
            final ImageView goBackView = imageLayout.findViewById(R.id.left_goback_iv);
            final TextView numView = imageLayout.findViewById(R.id.num_tv);
            final LinearLayout bottomLayout = imageLayout.findViewById(R.id.bottom_layout);
            final TextView saveView = imageLayout.findViewById(R.id.save_tv);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.classt_page_loading);

            // One-based counter: position 2 of five images shows "3/5".
            numView.setText((position + 1) + "/" + beans.size());
            DisplayMetrics dm = new DisplayMetrics();
            NoticeFilesFlipActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The image view is sized to the full display in pixels. The cast requires that the
            // view's parent in the layout is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageImage.getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            pageImage.setLayoutParams(params);
            String url = beans.get(position).getFile_path();
            // A path that contains "http" anywhere counts as absolute. Any other path gets
            // FILE_HOST in front, so "/upload/a.jpg" becomes FILE_HOST + "/upload/a.jpg".
            if (!url.contains("http")) {
                url = ApiUrls.FILE_HOST + url;
            }
            final String finalUrl = url;
            ImageLoader.getInstance().displayImage(finalUrl, pageImage, options, new SimpleImageLoadingListener() {
                @Override
                public void a(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    // On failure the view is turned into a square of half the screen width minus
                    // 20dp. For example, with SCREEN_WIDTH 1080 and a density of 3, that is 540 -
                    // 60 = 480 px on each side, with the failure icon as background.
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = ApiUrls.SCREEN_WIDTH / 2 - DensityUtil.dip2px(mContext, 20.0F);
                    lp.height = ApiUrls.SCREEN_WIDTH / 2 - DensityUtil.dip2px(mContext, 20.0F);
                    view.setBackgroundResource(R.drawable.img_load_fail_icon);
                    Logger.e("ImageLoader", "加载图片失败");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            container.addView(imageLayout, 0);
            pageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("浏览图片", "单击事件");
                    // 8 is the value of View.GONE. The bars are shown only when both are hidden;
                    // in every other case, including when just one is visible, both are hidden.
                    if (8 == bottomLayout.getVisibility() && 8 == topLayout.getVisibility()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.footer_appear));
                        topLayout.setVisibility(View.VISIBLE);
                        topLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.head_appear));
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                        bottomLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.footer_disappear));
                        topLayout.setVisibility(View.GONE);
                        topLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.head_disappear));
                    }
                }
            });
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is rebuilt with the same prefix rule when the button is clicked.
                    // Download progress reaches the dialog through mHandler.
                    String url = beans.get(position).getFile_path();
                    if (!url.contains("http")) {
                        url = ApiUrls.FILE_HOST + url;
                    }
                    downUtils.downByUrl(getApplicationContext(), mHandler, url);
                }
            });
            goBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeFilesFlipActivity.this.finish();
                }
            });
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // View does not override equals, so this is an identity check between the page view
            // and the key returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved; after recreation the start page comes only from the intent
         * extras.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
