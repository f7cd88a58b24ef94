// Stand-in for NewbieGuide 2.4.0 (not served by any registry): one page of a guide: the areas left clear, the layout shown over
// the dimmed background, and the background colour.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLightArea> highLights = new ArrayList<>();
    private int layoutResId;
    private int backgroundColor = 0xb2000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0, null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        if (view != null) highLights.add(new HighLightArea(view, null, round, padding));
        return this;
    }

    public GuidePage addHighLight(RectF rectF) {
        highLights.add(new HighLightArea(null, rectF, 0, 0));
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HighLightArea> getHighLights() {
        return highLights;
    }

    /** A view (or a fixed rectangle, in window coordinates) left clear on the page. */
    public static class HighLightArea {
        final View view;
        final RectF rectF;
        public final int round;
        final int padding;

        HighLightArea(View view, RectF rectF, int round, int padding) {
            this.view = view;
            this.rectF = rectF;
            this.round = round;
            this.padding = padding;
        }

        /** The area relative to a layer whose window position is origin. */
        public RectF getRectF(int[] origin) {
            RectF r;
            if (view != null) {
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                r = new RectF(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
                r.inset(-padding, -padding);
            } else {
                r = new RectF(rectF);
            }
            r.offset(-origin[0], -origin[1]);
            return r;
        }
    }
}
