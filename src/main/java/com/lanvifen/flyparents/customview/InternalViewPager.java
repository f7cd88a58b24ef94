/*
 * Sizes a ViewPager's height to fit the content of one chosen page. Callers register each page's
 * root view by position with setViewForPosition and choose the page with resetHeight. onMeasure
 * then measures that view with no height limit and forces an exact height: the larger of the
 * page's own height and the screen space left below the pager. That space comes from the screen
 * height minus the status bar and a bottom padding, computed once at construction. onLayout asks
 * for another pass when the pager has moved down after a pass that measured it at the top.
 */
package com.lanvifen.flyparents.customview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 *  ViewPager用于自适应page的高度
 */


public class InternalViewPager extends ViewPager {

    /**
     * Key into views for the page being measured. It is 0 until resetHeight changes it.
     */
    private int currentPosition;

    private int contentHeight;
    /**
     * Last computed exact height. It is reused unchanged when no view matches currentPosition, so
     * it is 0 before the first match.
     */
    private int pageHeight;
    private int topBarHeight;
    /**
     * Records whether the last measure found the pager below the top (y > 0), so that onLayout can
     * compare against it.
     */
    private boolean scrolledFromTop;

    //目前假定每个page布局只有一个根View
    private HashMap<Integer, View> views = new LinkedHashMap<>();

    public InternalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeights(context);
    }

    private void initHeights(Context context) {


        // 可用高度 = 屏幕高度 - 状态栏高度 - 底部留白
        contentHeight = getScreenHeight(context)
                - DeviceInfoUtil.getStatusBarHeight(context)
                - getResources().getDimensionPixelSize(R.dimen.hw_padding_bottom);

        topBarHeight = getResources().getDimensionPixelSize(R.dimen.hw_topbar_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        if (currentPosition >= 0 && views.size() > currentPosition &&
                views.get(currentPosition) != null) {

            View page = views.get(currentPosition);
            // An unspecified height lets the page report its full content height.
            page.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            pageHeight = page.getMeasuredHeight();


            //处理滚动到顶部标记
            int y = (int) getY();
            if (y > 0) {
                scrolledFromTop = true;
                // Example: with contentHeight 1760 and y 400 this gives 1360. A page measured at
                // 1000 is stretched to 1360, while one measured at 2000 keeps 2000.
                height = contentHeight - y;
            } else {
                scrolledFromTop = false;
                // At the top, the top bar's height is taken off instead of the pager's offset.
                height = contentHeight - topBarHeight;
            }

            pageHeight = pageHeight > height ? pageHeight : height;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If measuring assumed the top but the pager now sits lower, measure again so the
        // offset-based height applies.
        if (!scrolledFromTop && getY() > 0) requestLayout();
    }

    /**
     * Records the single root view of the page at position; onMeasure sizes the pager to it.
     */
    public void setViewForPosition(View view, int position) {
        views.put(position, view);
    }

    /**
     * Makes position the measured page and lays the pager out again.
     */
    public void resetHeight(int current) {
        currentPosition = current;
        requestLayout();
    }

    /**
     * 获取屏幕高
     *
     * @return 屏幕高
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        // Without a WindowManager the metrics keep their default values, and that default height
        // is what is returned.
        return outMetrics.heightPixels;
    }
}
