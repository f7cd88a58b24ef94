package com.lanvifen.flyparents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TabHost;

/**
 * A TabHost that counts the tabs added to it and can start enter and exit animations on the
 * current view when the tab changes.
 */
public class AnimationTabHost extends TabHost {

    // 切换动画
    private Animation enterNextHorizontal;
    private Animation exitNextHorizontal;
    private Animation enterPrevHorizontal;
    private Animation exitPrevHorizontal;
    private Animation enterPrevVertical;
    private Animation exitPrevVertical;
    private Animation enterNextVertical;
    private Animation exitNextVertical;

    /**
     * Any value other than 1 selects the vertical animations.
     */
    private int  animationOritation;       // 动画显示方向,1 为水平
    /**
     * Off by default, so no animation plays until it is turned on.
     */
    private boolean  openAnimation = false;     // 是否启用动画
    private int      tabCount;                  // Tab 标签的数量


    public AnimationTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否启用动画
     * @param openAnimation 是否启用
     */
    public void setOpenAnimation(boolean openAnimation) {
        this.openAnimation = openAnimation;
    }


    /**
     * 设置动画显示的方向
     * @param direction 方向,1 为水平
     */
    public void setAnimationOritation(int direction) {
        this.animationOritation = direction;
    }

    /**
     * 获取 Tab 标签的数量
     */
    public int getTabCount() {
        return tabCount;
    }

    /**
     * 添加 Tab 标签
     */
    @Override
    public void addTab(TabSpec tabSpec) {
        // Counted before the tab is handed to TabHost. This class never decrements it.
        tabCount++;
        super.addTab(tabSpec);
    }

    /**
     * 切换到指定的 Tab
     * @param     index the index of the tab that should be selected.
     */
    @Override
    public void setCurrentTab(int index) {
        // currentIndex and currentView below describe the tab shown before the switch, which
        // happens between the exit and the enter animation.
        // 获取当前的 Tab 位置
        int currentIndex = getCurrentTab();
        // 获取当前正在显示的 View
        View currentView = getCurrentView();
        // 向左向右滑动的动画
        Animation animationReady = null;

        // 退出动画
        if (null != currentView && openAnimation) {
            // A higher index uses the "next" animations and a lower one the "prev" animations. An
            // equal index leaves animationReady null.
            if (index > currentIndex) {
                if (animationOritation == 1) {
                    animationReady = exitNextHorizontal;
                } else {
                    animationReady= exitNextVertical;
                }
            } else if (index < currentIndex) {
                if (animationOritation == 1) {
                    animationReady = exitPrevHorizontal;
                } else {
                    animationReady = exitPrevVertical;
                }
            }

            // 开始动画
            if (null != animationReady){
                // Nothing plays while the chosen animation field is null.
                getCurrentView().startAnimation(animationReady);
            }
        }
        super.setCurrentTab(index);

        // 进入动画
        if (openAnimation && null != currentView) {
            // The enter animation is chosen by the same direction rules as the exit animation.
            if (index > currentIndex) {
                if (animationOritation == 1) {
                    animationReady = enterNextHorizontal;
                } else {
                    animationReady = enterNextVertical;
                }
            } else if (index < currentIndex) {
                if (animationOritation == 1) {
                    animationReady = enterPrevHorizontal;
                } else {
                    animationReady = enterPrevVertical;
                }
            }
            // 开始动画
            if (null != animationReady) {
                getCurrentView().startAnimation(animationReady);
            }
        }
    }
}
