// Stand-in for Highlight 1.8.0 (not served by any registry): a dimmed layer over the activity's content with tip layouts placed
// beside the highlighted views; the shapes draw on the mask, made once in show(). A tap calls the click
// callback and, with autoRemove, removes the layer.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public static class ViewPosInfo {
        public int layoutId = -1;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo viewPosInfo);
    }

    private final Context mContext;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private boolean mAutoRemove = true;
    private HighLightInterface.OnClickCallback mClickCallback;
    private FrameLayout mLayer;

    public HighLight(Context context) {
        mContext = context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        View view = ((Activity) mContext).findViewById(viewId);
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        mViewRects.add(info);
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight show() {
        if (mLayer != null) return this;
        final ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        if (content == null) return this;
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (ViewPosInfo info : mViewRects) {
            RectF rect = new RectF();
            if (info.view != null) {
                int[] loc = new int[2];
                info.view.getLocationInWindow(loc);
                rect.set(loc[0] - origin[0], loc[1] - origin[1],
                        loc[0] - origin[0] + info.view.getWidth(), loc[1] - origin[1] + info.view.getHeight());
            }
            info.rectF = rect;
            info.marginInfo = new MarginInfo();
            if (info.onPosCallback != null) {
                info.onPosCallback.getPos(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, info.marginInfo);
            }
        }
        final Bitmap mask = content.getWidth() > 0 && content.getHeight() > 0
                ? Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888) : null;
        if (mask != null) {
            mask.eraseColor(0xCC000000);
            for (ViewPosInfo info : mViewRects) {
                if (info.lightShape != null) info.lightShape.shape(mask, info);
            }
        }
        mLayer = new FrameLayout(mContext) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                if (mask != null) canvas.drawBitmap(mask, 0, 0, null);
                super.dispatchDraw(canvas);
            }
        };
        mLayer.setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (ViewPosInfo info : mViewRects) {
            if (info.layoutId <= 0) continue;
            View tip = inflater.inflate(info.layoutId, mLayer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only leftMargin and topMargin from the callback place a tip in this stub; the
            // library also uses rightMargin and bottomMargin, aligning the tip to the right or
            // bottom edge when they are set.
            lp.leftMargin = (int) info.marginInfo.leftMargin;
            lp.topMargin = (int) info.marginInfo.topMargin;
            mLayer.addView(tip, lp);
        }
        mLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) mClickCallback.onClick();
                if (mAutoRemove) remove();
            }
        });
        content.addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public HighLight remove() {
        if (mLayer != null && mLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
        return this;
    }
}
