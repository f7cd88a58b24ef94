package com.lanvifen.flyparents.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

/**
 * One cell of VerificationCodeInputView. Its background switches between a normal and a focused
 * look: either two given drawables (setHasCustomBG(true)) or a rounded border drawn from colours.
 */
public class EditTextCustom extends EditText {

    private boolean hasCustomBG;
    private Drawable customBackground;
    private Drawable customFocusedBackground;
    private Drawable borderBackground;
    private Drawable borderFocusedBackground;

    public EditTextCustom(Context context) {
        super(context);
    }

    public void setHasCustomBG(boolean hasCustomBG) {
        this.hasCustomBG = hasCustomBG;
        updateBackground();
    }

    /**
     * The same drawables are handed to every cell, so each cell keeps its own copies.
     */
    public void setBackgroundDrawables(Drawable normal, Drawable focused) {
        customBackground = copy(normal);
        customFocusedBackground = copy(focused);
        updateBackground();
    }

    public void setBorderStyle(int normalColor, int focusedColor, float cornerRadius, float borderWidth) {
        borderBackground = border(normalColor, cornerRadius, borderWidth);
        borderFocusedBackground = border(focusedColor, cornerRadius, borderWidth);
        updateBackground();
    }

    /**
     * The cursor drawable can be set only from Android 10 on; older systems keep their own cursor.
     */
    public void setCursor(int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextCursorDrawable(drawableId);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateBackground();
    }

    private void updateBackground() {
        Drawable background = hasCustomBG
                ? (isFocused() ? customFocusedBackground : customBackground)
                : (isFocused() ? borderFocusedBackground : borderBackground);
        if (background != null) {
            setBackground(background);
        }
    }

    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) return drawable;
        return drawable.getConstantState().newDrawable().mutate();
    }

    private static GradientDrawable border(int color, float cornerRadius, float borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke((int) borderWidth, color);
        return drawable;
    }
}
