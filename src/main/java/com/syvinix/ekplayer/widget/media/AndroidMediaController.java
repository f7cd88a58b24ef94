/*
 * MediaController that keeps an optional action bar's visibility in step with its own show and
 * hide. On hide, it also hides a list of extra views.
 */
package com.syvinix.ekplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements ActionBarSupport {
    private ActionBar actionBar;


    private ArrayList<View> views = new ArrayList<>();

    public AndroidMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AndroidMediaController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * The bar is synced at once, so a bar attached while the controller is already showing becomes
     * visible. A null bar just detaches syncing.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null) {
            if (isShowing()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }


    }

    @Override
    public void show() {
        super.show();
        if (actionBar != null)
            actionBar.show();
    }

    @Override
    public void hide() {
        // Each listed view is set to GONE, and then the list is emptied. Views are hidden only on
        // the first hide after being added, and must be added again for later hides.
        super.hide();
        if (actionBar != null)
            actionBar.hide();
        for (View view : views) {
            view.setVisibility(GONE);
        }
        views.clear();
    }

}
