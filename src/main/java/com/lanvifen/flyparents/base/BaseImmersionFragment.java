/*
 * Keeps the first inflated root in mRootView and, while caching is on, returns that same view from
 * later onCreateView calls after pulling it out of any old parent. mReused, set in onCreateView,
 * tells onViewCreated to skip BaseFragment's initData and initListeners for a reused view.
 * initImmersionBar runs on every view creation and each time the fragment is shown again.
 */
package com.lanvifen.flyparents.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 沉浸式状态栏的Fragment基类，可缓存布局：隐藏/重建视图时复用同一个根布局，initData、initListeners 只执行一次
 */
public abstract class BaseImmersionFragment extends BaseFragment {

    private View mRootView;
    private boolean mReused;

    /**
     * 是否缓存根布局
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * 无数据时显示的布局，默认没有
     */
    protected View getEmptyView() {
        return null;
    }

    /**
     * 设置沉浸式状态栏，布局创建后及每次重新显示时调用
     */
    protected void initImmersionBar() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For example, the first call sees mRootView null and inflates, while a later call with
        // caching on reuses the cached view and sets mReused true.
        mReused = isCacheEnabled() && mRootView != null;
        if (mReused) {
            // A view can have only one parent, so adding the cached root again without this
            // removal would throw IllegalStateException.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        } else {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!mReused) {
            super.onViewCreated(view, savedInstanceState);
        }
        // Runs for new and reused roots alike, since the status bar must be set up again whenever
        // the view comes back.
        initImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        }
    }
}
