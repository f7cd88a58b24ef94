/*
 * A RefreshHeader whose view is inflated from the learn_situation_footer layout. createHeaderView
 * also keeps that layout's text view in a field. All the state, pulling, reset and release
 * callbacks are empty, so the inflated view never changes as the user pulls.
 */
package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvifen.flyparents.R;

public class SituationRefreshHead implements RefreshHeader {

    private Context context;
    /**
     * Stays null until createHeaderView has run, and is reassigned on each call.
     */
    private TextView footerText;

    public SituationRefreshHead(Context context) {
        this.context = context;
    }

    @Override
    public View createHeaderView(ViewGroup parent) {
        // attachToRoot is false, so the returned view is not yet added to parent and the caller
        // must add it.
        View view = LayoutInflater.from(context).inflate(R.layout.learn_situation_footer, parent, false);
        footerText = view.findViewById(R.id.learn_footer_text);
        return view;
    }

    @Override
    public void onStateChanged(int newState, View container) {

    }

    @Override
    public void onPulling(float percent, float offset, View container) {

    }

    @Override
    public void onReset(View container) {

    }

    @Override
    public void onRelease(View container) {

    }

}
