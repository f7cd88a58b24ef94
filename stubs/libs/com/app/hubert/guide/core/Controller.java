// Stand-in for NewbieGuide 2.4.0 (not served by any registry): shows the guide pages one by one over the anchor (the activity's
// content by default) as a dimmed layer with the highlights left clear and the page's layout on
// top; a tap moves to the next page, and after the last the guide is removed. Unless alwaysShow,
// a label is shown once: shown labels are kept in SharedPreferences.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String SP_NAME = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences sp;
    private FrameLayout mParentView;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        sp = builder.activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    void show() {
        if (!builder.alwaysShow && sp.getBoolean(builder.label, false)) return;
        if (builder.guidePages.isEmpty()) return;
        View anchor = builder.anchor != null ? builder.anchor : builder.activity.findViewById(android.R.id.content);
        // A non-FrameLayout anchor makes this stub show nothing, whereas NewbieGuide wraps such an
        // anchor in a new FrameLayout and shows the guide over it.
        if (!(anchor instanceof FrameLayout)) return;
        mParentView = (FrameLayout) anchor;
        current = 0;
        showPage(builder.guidePages.get(0));
        sp.edit().putBoolean(builder.label, true).apply();
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
    }

    private void showPage(GuidePage page) {
        if (currentLayout != null) mParentView.removeView(currentLayout);
        currentLayout = new GuideLayout(builder.activity, page);
        currentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mParentView.addView(currentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        current++;
        if (current < builder.guidePages.size()) {
            showPage(builder.guidePages.get(current));
        } else {
            remove();
        }
    }

    public void remove() {
        if (currentLayout == null) return;
        mParentView.removeView(currentLayout);
        currentLayout = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }

    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Activity activity, GuidePage page) {
            super(activity);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) {
                addView(LayoutInflater.from(activity).inflate(page.getLayoutResId(), this, false));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            int[] self = new int[2];
            getLocationInWindow(self);
            for (GuidePage.HighLightArea area : page.getHighLights()) {
                RectF rect = area.getRectF(self);
                // Every highlight is cut out as a rounded rectangle, because GuidePage does not
                // keep the shape it is given, while NewbieGuide draws circles and ovals as those
                // shapes.
                canvas.drawRoundRect(rect, area.round, area.round, clearPaint);
            }
            canvas.restoreToCount(saved);
            super.onDraw(canvas);
        }
    }
}
