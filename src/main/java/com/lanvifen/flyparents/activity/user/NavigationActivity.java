/*
 * Shows a full-screen, two-page guide in a ViewPager and leaves it for the main or login screen.
 * The pages are built in setupData. The last page has a button that calls gotoMainAct, and a touch
 * listener calls it too on a long enough left swipe. The touch listener relies on currentItem,
 * which the page-change listener keeps up to date. On creation the activity also checks whether
 * notifications are enabled and, if not, offers a dialog to open the system settings.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvifen.flyparents.MainActivity;
import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.customview.ConfirmDialog;
import com.lanvifen.flyparents.utils.BreathAnimationUtils;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: 	    NavigationActivity
 * Description:     程序导航页
 */
public class NavigationActivity extends NetWorkAct {
    /**
     * Index of the selected page, written by onPageSelected and read on ACTION_UP to decide
     * whether a swipe happened on the last page; starts at 0, the first page.
     */
    private int currentItem;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate, so it is already in place when the
        // base activity runs its own setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Log.e("navigation", "====onCreate=====1================>");
        // Must run before setupData, which dereferences viewPager; in the other order setAdapter
        // would throw a NullPointerException.
        initViews();
        setupData();
        Log.e("navigation", "====onCreate=======2==============>");
//        如果没有通知权限，提示用户开启。
        saveWithoutNoticeFrequency();
    }
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.navigation_vp);
    }

    /**
     * Inflates an ordinary guide page without a parent and puts the given image into its
     * background ImageView; the pager attaches the view later in instantiateItem.
     */
    private View getNavView(LayoutInflater flater, int imgid) {
        View view = flater.inflate(R.layout.temp_navigation_normal, null);
        ImageView iv = (ImageView) view.findViewById(R.id.nav_image_bg);
        iv.setImageResource(imgid);
        return view;
    }

    /**
     * Builds the page list in display order: one ordinary page, then the last page with the entry
     * button. The touch listener treats index views.size() - 1 as the last page, so the entry page
     * must stay at the end of the list.
     */
    protected void setupData() {
        LayoutInflater flater = LayoutInflater.from(this);
        final List<View> views = new ArrayList<View>();
        views.add(getNavView(flater, R.mipmap.ic_application_guide_1));

        View view = flater.inflate(R.layout.temp_navigation_last, null);
        ImageView iv = (ImageView) view.findViewById(R.id.nav_imagelast_bg);
        iv.setImageResource(R.mipmap.ic_application_guide_2);
        ImageView iv_btn = (ImageView) view.findViewById(R.id.nav_image_btn);
        BreathAnimationUtils.clickScaleAnim(iv_btn);
        // Tapping the button on the last page leaves the guide directly, with no swipe needed.
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainAct();
            }
        });
        views.add(view);

        NavPagerAdapter adapter = new NavPagerAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);

        // Only onPageSelected does any work; it records the page index for the swipe check below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                Logger.i("Guide", "监听改变" + position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Observes gestures without consuming them: onTouch returns false, so the ViewPager still
        // receives every event and pages normally.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float upX;
            float upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // The threshold uses the width of the default display, not the width of
                        // the pager.
                        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        int width = size.x;

                        // 最后一页向左滑动超过屏幕宽度的四分之一时进入主页面
                        if (currentItem == views.size() - 1) {
                            // Integer quarter of the screen width: with a width of 1080, the
                            // threshold is 270. A swipe from downX 900 to upX 600 gives 300 >=
                            // 270, so it enters the main page. A swipe from 900 to 700 gives 200,
                            // which is too short.
                            if (downX - upX > 0 && (downX - upX) >= (width / 4)) {
                                gotoMainAct();
                                // Custom transition for the swipe path only; the button path uses
                                // the default animation.
                                overridePendingTransition(R.anim.navigation_slid_in_right, R.anim.navigation_slid_in_left);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 进入主页面
     */
    private void gotoMainAct() {
        // Sends the user to MainActivity when the stored login flag is set, otherwise to
        // LoginPage.
        if (SharePrenceUtil.isLogin(getApplicationContext()))
            startActivity(new Intent(NavigationActivity.this, MainActivity.class));
        else
            startActivity(new Intent(NavigationActivity.this, LoginPage.class));
        // Clears the stored start-view flag before finishing.
        SharePrenceUtil.setStartViewState(getApplicationContext(),false);
        // Finishing removes the guide from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }

    /**
     * 通知系统提示弹框设置
     */
    private void saveWithoutNoticeFrequency() {
        // The dialog appears on every creation while notifications are disabled. The positive
        // button opens the notification settings. The negative button stores 1 through
        // setWithoutNoticeFrequency, a value this method does not read.
        if (!Utils.areNotificationEnable(getApplicationContext())) {
            final ConfirmDialog dialog = new ConfirmDialog(NavigationActivity.this);
            dialog.setTitle(getString(R.string.notice_reminder)).
                    setNegativeText(getString(R.string.is_negative)).
                    setPositiveText(getString(R.string.is_positive)).
                    setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.startNotificationSetting(getApplicationContext());
                            dialog.dismiss();
                        }
                    }).
                    setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharePrenceUtil.setWithoutNoticeFrequency(getApplicationContext(), 1);
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_navigation_main;
    }

    /**
     * Serves views that are built ahead of time: instantiateItem adds the stored view and returns
     * that same view as the page key, and isViewFromObject compares by identity. Pages are never
     * re-inflated, only attached and detached.
     */
    private class NavPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();

        /**
         * Replaces the adapter's own list with the given views and notifies the pager, so later
         * changes to the caller's list are not seen.
         */
        public void setViews(List<View> views) {
            this.views.clear();
            this.views.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns null, so the pager restores no adapter state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
