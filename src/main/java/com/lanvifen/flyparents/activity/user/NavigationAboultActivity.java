/*
 * Shows a two-page guide in a ViewPager under a title bar whose back icon closes the screen.
 * onCreate asks for a window without a title before super.onCreate, then styles the title and
 * builds the pages in setupData. The first page comes from getNavView, and the second is the
 * last-page layout with its image button hidden. NavigationPagerAdapter holds the page views and
 * adds or removes them as the pager asks, and a page-change listener stores the selected index in
 * currentItem.
 */
package com.lanvifen.flyparents.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.base.NetWorkAct;
import com.lanvifen.flyparents.utils.BitmapTools;
import com.lanvifen.flyparents.utils.Logger;
import com.lanvifen.flyparents.utils.SharePrenceUtil;
import com.lanvifen.flyparents.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NavigationAboultActivity extends NetWorkAct {
    private int currentItem;
    @BindView(R.id.navigation_vp)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, because window features must be requested before any
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTitle();
        setupData();
    }
    private void setTitle() {
        settitleBG(Color.rgb(9, 149, 255));
        setLeftIC(true, R.drawable.goback_selector);
        setText(true, "欢迎页");
        mImmersionBar.statusBarView(R.id.top_bar).navigationBarEnable(false).init();
    }
    @OnClick(R.id.title_iv_left)
    public void onBack(View view){
        finish();
    }
    /**
     * 非最后一页
     */
    private View getNavView(LayoutInflater inflater, int image){
        View nav = inflater.inflate(R.layout.temp_navigation_normal, null);
        // A negative scroll y shifts the page content down by 50dp converted to pixels.
        nav.scrollTo(0, - Utils.dip2px(mContext,50));
        ImageView navImageView = (ImageView) nav.findViewById(R.id.nav_image_bg);
        navImageView.setImageResource(image);
        // The resource image set above is replaced by the bitmap returned for the same resource
        // id.
        Bitmap bitmap = BitmapTools.dr(getApplicationContext(), image);
        navImageView.setImageBitmap(bitmap);
        return  nav;
    }
    protected void setupData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<View>();
        // 固定为两个page
        views.add(getNavView(inflater, R.mipmap.ic_application_guide_1));
        // 最后一页
        View navLast = inflater.inflate(R.layout.temp_navigation_last, null);
        // Same 50dp downward shift as the first page.
        navLast.scrollTo(0, - Utils.dip2px(mContext,50));
        ImageView navImageView = (ImageView) navLast.findViewById(R.id.nav_imagelast_bg);
        navImageView.setImageResource(R.mipmap.ic_application_guide_2);
        ImageView navImageButton = (ImageView) navLast.findViewById(R.id.nav_image_btn);
        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        navImageButton.setVisibility(View.INVISIBLE);
        views.add(navLast);
        NavigationPagerAdapter adapter = new NavigationPagerAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        // Only onPageSelected does anything: it stores the page index in currentItem and logs it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                Logger.i("Guide", "监听改变"+position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Records the down and up coordinates and returns false, so the pager still gets the
        // events and handles swipes.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            float upX, upY;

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
                        WindowManager windowManger = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        windowManger.getDefaultDisplay().getSize(point);
                        int windowManager_width = point.x;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 进入体验
     */
    private void gotoMainAct() {
        // 此处不启动MainAct  启动跳转登录界面
        Intent intent = new Intent(this, LoginPage.class);
        startActivity(intent);
        SharePrenceUtil.setStartViewState(getApplicationContext(),false);
        finish();
    }

    /**
     * Keeps its own list of pages; setViews clears it, copies the given views in and notifies the
     * pager.
     */
    private class NavigationPagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<View>();

        public void setViews(List<View> views) {
            this.views.clear();
            this.views.addAll(views);
            this.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The page view itself is the key object, which isViewFromObject compares by identity.
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager restores no adapter state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    @Override
    protected int setLayoutId() {
        // Layout that must contain navigation_vp, top_bar and title_iv_left, the ids used by this
        // activity and its binding.
        return R.layout.activity_navigation_aboult;
    }
}
