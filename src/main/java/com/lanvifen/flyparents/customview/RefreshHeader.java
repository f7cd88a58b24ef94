/*
 * Contract for a pull-to-refresh header: it builds its view, then receives state, pull progress,
 * reset and release callbacks.
 */
package com.lanvifen.flyparents.customview;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {

    View createHeaderView(ViewGroup parent);

    void onStateChanged(int newState, View container);

    void onPulling(float percent, float offset, View container);

    void onReset(View container);

    void onRelease(View container);
}
