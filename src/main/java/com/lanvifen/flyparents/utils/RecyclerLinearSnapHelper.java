/*
 * LinearSnapHelper whose fling snap distance can be switched off through a static flag that every
 * instance and caller shares.
 */
package com.lanvifen.flyparents.utils;

import android.util.Log;

import androidx.recyclerview.widget.LinearSnapHelper;

public class RecyclerLinearSnapHelper extends LinearSnapHelper {
    public static boolean mStateIdle = false;

    @Override
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        // While mStateIdle is true, returns {0, 0}, so a fling adds no snap distance.
        if (mStateIdle) return new int[2];
        int[] scrollDistance = super.calculateScrollDistance(velocityX, velocityY);
        for (int i : scrollDistance) {
            Log.e("tests", "==i==" + i);
        }
        return super.calculateScrollDistance(velocityX, velocityY);
    }
}
