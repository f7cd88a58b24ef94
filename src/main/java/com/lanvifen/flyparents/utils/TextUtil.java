package com.lanvifen.flyparents.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文字着色
 */
public class TextUtil {

    /**
     * Colours the characters from start (included) to end (excluded) of the text already shown.
     */
    public static void setTextViewColor(TextView textView, int color, int start, int end) {
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        text.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
