package com.lanvifen.flyparents.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 卡片式横向列表: the card in the middle is full size, the ones beside it smaller, and a fling
 * stops with a card in the middle.
 */
public class RecyclerScaleUtils {
    private static final float MIN_SCALE = 0.85f;

    /**
     * @param padding space kept left and right of the list, so the first and last cards can reach
     *                the middle
     */
    public void attachToRecyclerView(final RecyclerView recyclerView, int padding) {
        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        recyclerView.setOnFlingListener(null);
        new RecyclerLinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleChildren(recyclerView);
            }
        });
    }

    private void scaleChildren(RecyclerView rv) {
        float center = rv.getWidth() / 2f;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float distance = Math.min(1f, Math.abs(center - childCenter) / Math.max(1, child.getWidth()));
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
