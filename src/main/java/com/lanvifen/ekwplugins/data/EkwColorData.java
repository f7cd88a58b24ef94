/*
 * Carries a color as four int components that can only be read through getters.
 */
package com.lanvifen.ekwplugins.data;

/**
 * 页面给出的颜色，各分量 0-255，不给 alpha 时不透明
 */
public class EkwColorData {
    private int red;
    private int green;
    private int blue;
    /**
     * The default holds only while this field is never assigned, so an explicit 0 still gives a
     * fully transparent color.
     */
    private int alpha = 255;

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }
}
