/*
 * Fills in initImmersionBar: when getTopBar returns a view, ImmersionBar.setTitleBar pads it clear
 * of the status bar, then the setStatusBar and applyImmersionBar hooks run in that order.
 */
package com.lanvifen.flyparents.base;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 首页各 tab 的Fragment基类：缓存布局，顶部标题栏避开状态栏
 */
public abstract class ImmersionCachedFragment extends BaseImmersionFragment {

    /**
     * 顶部标题栏，默认取 getTopBarView()
     */
    protected View getTopBar() {
        return getTopBarView();
    }

    protected View getTopBarView() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        View topBar = getTopBar();
        // A fragment without a top bar skips the padding but still gets both hooks.
        if (topBar != null) {
            ImmersionBar.setTitleBar(this, topBar);
        }
        setStatusBar();
        applyImmersionBar();
    }

    /**
     * 子类在此设置状态栏样式
     */
    protected void setStatusBar() {

    }

    protected void applyImmersionBar() {

    }
}
