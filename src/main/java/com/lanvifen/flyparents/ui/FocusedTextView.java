/*
 * Makes a TextView that always reports itself as focused, so TextView behaviour that depends on
 * focus, such as marquee scrolling, runs even without real focus.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {

    public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
