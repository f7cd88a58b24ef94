/*
 * Makes a ViewPager take the height of its first child. Before the normal measure pass, it
 * measures child 0 with unlimited height and then passes that height as an exact height spec. With
 * no children, the default ViewPager measure is used.
 */
package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LoginViewPager extends ViewPager {


    public LoginViewPager(Context context) {
        super(context);
    }

    public LoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写onMeasure， 将wrap_content的时候的Height, 替换为第一个Item的Height;
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        View child = getChildAt(0);
        if (child != null) {
            // Child 0 is the first view added to the pager, which need not be the page now shown.
            // An UNSPECIFIED height lets it report its full natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
