/*
 * Shows a list of notice images from the intent extras as full-screen, swipeable pages, starting
 * at a given index. Each page loads its image with Glide. Tapping the image toggles the top and
 * bottom bars, and a save button downloads the image. Saving first checks storage permissions. The
 * download runs through DownUtils, which reports progress as messages to a WeakHandler, and that
 * handler drives the progress dialog. Without permissions, an explanation dialog requests them
 * with code 18001. onRequestPermissionsResult then either resumes the download for the page
 * currently shown or offers the settings screen.
 */
package com.lanvifen.flyparents.activity.usercenter.schoolnotice;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.GlideUtils;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.BaseActivity;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.entity.NoticeFilesBean;
import com.lanvifen.flyparents.ui.DownLoadProgressDialog;
import com.lanvifen.flyparents.ui.TouchImageView;
import com.lanvifen.flyparents.ui.dialog.DialogFactoryHolder;
import com.lanvifen.flyparents.ui.dialog.DialogOptions;
import com.lanvifen.flyparents.utils.DownUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.PermissionUtils;
import com.lanvifen.flyparents.utils.ToastUtil;
import com.lanvifen.flyparents.utils.UIUtilsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;

public class NoticeFilesFlipActivity extends BaseActivity {

    /**
     * Passed to DownUtils.downByUrl as the receiver of download messages; created in onCreate as a
     * WeakHandler bound to this activity.
     */
    private Handler mHandler;
    /**
     * Holds whichever permission dialog was created last so the dialog callbacks can dismiss it;
     * both the save click and the denied path overwrite it.
     */
    private Dialog commonDialog;
    private ViewPager pager;
    /**
     * Index of the first page to show, read from the "position" extra.
     */
    private int position = 0;
    /**
     * List from the "imgs" extra. It can be null; the adapter swaps null for an empty list, and
     * onRequestPermissionsResult checks for null itself.
     */
    private ArrayList<NoticeFilesBean> imgsList;
    /**
     * Shown, advanced and dismissed only by the WeakHandler cases below.
     */
    private DownLoadProgressDialog dialog;
    private DownUtils downUtils;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_classtrends_flip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog and handler must exist before any page is built, since a page's save button
        // hands mHandler to downByUrl and the handler updates this dialog.
        dialog = new DownLoadProgressDialog(mContext);
        mHandler = new WeakHandler(this);
        pager = findViewById(R.id.classt_trends_pager);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so such a launch throws a
        // NullPointerException here.
        position = bundle.getInt("position");
        imgsList = (ArrayList<NoticeFilesBean>) bundle.getSerializable("imgs");
        downUtils = new DownUtils();

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        adapter.setImages(imgsList);
        pager.setAdapter(adapter);
        // Called after setAdapter so the pager has items to jump to; ViewPager clamps an index
        // beyond the last item to the last item.
        pager.setCurrentItem(position);
        setTitle();
    }

    private void setTitle() {
        // Styles the system bars through the base class's immersion bar: a black status bar with
        // light icons, the navigation bar untouched, and R.id.ll_top as the title bar view.
        mImmersionBar.titleBar(R.id.ll_top).navigationBarEnable(false).statusBarDarkFont(false, 0.5f).statusBarColor(R.color.black).init();
    }

    /**
     * Static and holding only a weak reference, so queued download messages do not keep a closed
     * activity in memory; messages that arrive after it is collected are dropped.
     */
    static class WeakHandler extends Handler {
        private final WeakReference<NoticeFilesFlipActivity> activityRef;

        public WeakHandler(NoticeFilesFlipActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoticeFilesFlipActivity noticeFilesFlipActivity = activityRef.get();
            if (noticeFilesFlipActivity != null && noticeFilesFlipActivity.mHandler != null) {
                switch (msg.what) {
                    case 107: // 开始下载，显示下载页面
                        // The dialog opens only while the activity is live and not already
                        // showing; it starts at 0 of 100.
                        if (!noticeFilesFlipActivity.isLive)
                            return;
                        else if (!noticeFilesFlipActivity.dialog.isShowing()) {
                            noticeFilesFlipActivity.dialog.show();
                            noticeFilesFlipActivity.dialog.updateProgress(100L, 0L, "0%");
                        }
                        break;
                    case 108:// 下载失败，停止下载
                        ToastUtil.getInstance().show(noticeFilesFlipActivity, "");
                        // The toast is shown even when the activity is no longer live; only the
                        // dismissal is skipped.
                        if (!noticeFilesFlipActivity.isLive)
                            return;
                        noticeFilesFlipActivity.dialog.dismiss();
                        break;
                    case 109: // 更新下载进度条进度
                        // The progress value arrives as a double and is truncated, so 42.7 becomes
                        // 42 and is shown as "42%".
                        int progress = (int) msg.getData().getDouble("");
                        noticeFilesFlipActivity.dialog.updateProgress(100L, progress, progress + "%");
                        break;
                    case 110:
                        // The bar is set to 100 even when the activity is not live; only the
                        // dismissal and the success toast depend on isLive.
                        noticeFilesFlipActivity.dialog.updateProgress(100L, 100L, "100%");
                        if (!noticeFilesFlipActivity.isLive)
                            return;
                        noticeFilesFlipActivity.dialog.dismiss();
                        ToastUtil.getInstance().show(noticeFilesFlipActivity, "图片下载成功 保存到ekwing/parents/images");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18001 matches the code sent by requestPermission in the save handler. Only the first
        // result is checked, and that is WRITE_EXTERNAL_STORAGE, the first entry of the requested
        // array. Any other code, or a denial, falls to the settings dialog.
        if (requestCode == 18001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (imgsList != null && imgsList.size() > 0) {
                // Takes the pager's current item, not the page whose button was tapped. A path
                // without "http" gets webBaseUrl prepended, so "/up/a.jpg" becomes webBaseUrl +
                // "/up/a.jpg"; a full URL is used unchanged.
                String imgUrl = imgsList.get(pager.getCurrentItem()).getFile_path();
                if (!imgUrl.contains("http")) {
                    imgUrl = AppConfig.webBaseUrl + imgUrl;
                }
                downUtils.downByUrl(getApplicationContext(), mHandler, imgUrl);
            }
        } else {
            //权限提示框
            showPermissionDialogDenied();
        }
    }

    /**
     * The cancel callback toasts the permission text and the confirm callback opens the app's
     * permission settings; both then dismiss the dialog.
     */
    private void showPermissionDialogDenied() {
        DialogOptions dialogOptions = new DialogOptions();
        dialogOptions.setDialogStyle(1);
        dialogOptions.setContentTextString(PermissionUtils.getPermissionText(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        dialogOptions.setCancelTexString("");
        dialogOptions.setConfirmTextString("前往设置权限");

        // Each callback returns Unit.INSTANCE because the factory takes Kotlin function types.
        commonDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, dialogOptions, () -> {
            ToastUtil.getInstance().show(LanvifenParentApplication.getInstance().getApplicationContext(), PermissionUtils.getPermissionText(LanvifenParentApplication.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
            commonDialog.dismiss();
            return Unit.INSTANCE;
        }, () -> {
            PermissionUtils.startPermissionSetting(this);
            commonDialog.dismiss();
            return Unit.INSTANCE;
        });
        commonDialog.show();
    }

    /**
     * 设置图片滑动页面适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Set by setImages before the adapter is attached; getCount would throw if it were still
         * null.
         */
        ArrayList<NoticeFilesBean> images = null;
        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * The parameter is reassigned instead of the field being checked, so images is never null
         * after this call.
         */
        public void setImages(ArrayList<NoticeFilesBean> imgsList) {
            if (imgsList == null)
                imgsList = new ArrayList<>();
            this.images = imgsList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the layout view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup parent, final int position) {
            // Inflated without attaching to the parent, then added explicitly once its listeners
            // and image request are set up.
            View layout = inflater.inflate(R.layout.classtrends_flip_img, parent, false);
            assert layout != null;
            final TouchImageView imageView = layout.findViewById(R.id.classt_page_img);
            final RelativeLayout topLayout = layout.findViewById(R.id.top_layout);
            ImageView leftImageView = layout.findViewById(R.id.left_goback_iv);
            TextView indexTxt = layout.findViewById(R.id.num_tv);
            final LinearLayout bottomLayout = layout.findViewById(R.id.bottom_layout);
            TextView sendTv = layout.findViewById(R.id.save_tv);
            final ProgressBar loading = layout.findViewById(R.id.classt_page_loading);

            // A one-based counter: position 0 of 5 images shows "1/5".
            indexTxt.setText((position + 1) + "/" + images.size());

            // 设置 imageview 的宽高
            final DisplayMetrics metrics = new DisplayMetrics();
            // Each image view is sized to the full display in pixels. The cast assumes the view's
            // parent in the layout is a RelativeLayout and throws ClassCastException otherwise.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int phoneWidth = metrics.widthPixels;
            int _phoneHeight = metrics.heightPixels;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layoutParams;
            rl.width = phoneWidth;
            rl.height = _phoneHeight;
            imageView.setLayoutParams(rl);

            // 下载并显示图片
            String imgUrl = images.get(position).getFile_path();
            if (!imgUrl.contains("http")) {
                imgUrl = AppConfig.webBaseUrl + imgUrl;
            }
            // The spinner stays visible until the listener hides it on either success or failure.
            loading.setVisibility(View.VISIBLE);
            // Both listener methods return false, so Glide still delivers the bitmap or the error
            // drawable to the target.
            GlideUtils.with(getApplicationContext())
                    .asBitmap()
                    .load(imgUrl)
                    .placeholder(R.drawable.img_load_fail_icon)
                    .error(R.drawable.img_load_fail_icon)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onImageReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // On failure, the size is derived from AppConfig.startupCount: with
                            // 1080 and 20dp equal to 60px, each side becomes 540 - 60 = 480.
                            layoutParams.width = AppConfig.startupCount / 2 - UIUtilsKt.dip2px(mContext, 20);
                            layoutParams.height = AppConfig.startupCount / 2 - UIUtilsKt.dip2px(mContext, 20);
                            imageView.setBackgroundResource(R.drawable.img_load_fail_icon);
                            Logger.e("ImageLoader", "");
                            return false;
                        }

                        // Not a Glide override; onResourceReady casts the raw resource to Bitmap
                        // and delegates here.
                        public boolean onImageReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            // The target is a raw SimpleTarget, so the resource and transition are
                            // cast before use.
                            showBitmap((Bitmap) resource, (Transition<? super Bitmap>) transition);
                        }

                        public void showBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }
                    });

            // Added at index 0, so the newest page view sits first among the pager's children.
            parent.addView(layout, 0);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("", "");
                    // 上下栏目是否显示的控制
                    if (View.GONE == bottomLayout.getVisibility() && View.GONE == topLayout.getVisibility()) {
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

            // 图片保存到sdcard
            sendTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否有了相关权限
                    if (ActivityCompat.checkSelfPermission(LanvifenParentApplication.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LanvifenParentApplication.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Uses the position captured for this page, unlike the permission-result
                        // path, which uses the pager's current item.
                        String imgUrl = images.get(position).getFile_path();
                        if (!imgUrl.contains("http")) {
                            imgUrl = AppConfig.webBaseUrl + imgUrl;
                        }
                        downUtils.downByUrl(LanvifenParentApplication.getInstance().getApplicationContext(), mHandler, imgUrl);
                    } else {
                        //弹框提示可以获取权限
                        DialogOptions dialogOptions = new DialogOptions();
                        dialogOptions.setDialogStyle(1);
                        dialogOptions.setConfirmTextString("");
                        dialogOptions.setCancelTexString("");
                        dialogOptions.setContentResId(R.string.common_intro_sd);
                        // Cancel only dismisses; confirm requests the permissions.
                        commonDialog = DialogFactoryHolder.Holder.getFactory().createDialogWithCallbacks(mContext, dialogOptions, () -> dismissDialog(), () -> requestPermission());
                        commonDialog.show();
                    }
                }

                private Unit dismissDialog() {
                    commonDialog.dismiss();
                    return Unit.INSTANCE;
                }

                private Unit requestPermission() {
                    String[] permission;
                    permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    //获取读写权限
                    ActivityCompat.requestPermissions(NoticeFilesFlipActivity.this, permission, 18001);
                    commonDialog.dismiss();
                    return Unit.INSTANCE;
                }
            });

            leftImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow on any page closes the whole viewer.
                    finish();
                }
            });

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own layout view, so the view and the key are the same
            // object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
