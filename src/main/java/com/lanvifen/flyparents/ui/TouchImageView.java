/*
 * Keeps the whole image position in one Matrix. resetImage builds that matrix from the overridable
 * baseScale and centres the image. Pinch, double tap and drag then change the matrix with
 * postScale or postTranslate, and keepInFrame corrects it against the overridable frame().
 * Subclasses such as ClipZoomImageView change the fit and the frame by overriding those two
 * methods. canScrollHorizontally reports to a parent whether the image can still move sideways.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a full-screen photo: the image is fitted and centred, pinch or double tap zooms
 * it (up to 3 times the fitted size), a drag moves the zoomed image, and a single tap is a click.
 * While the zoomed image can still move sideways, a parent pager leaves the drag to it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale so each read allocates nothing.
     */
    private final float[] values = new float[9];
    /**
     * The fitted scale: the lower zoom bound, the reference for MAX_ZOOM, and the reference for
     * isZoomed.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed, or setImageMatrix would have no effect on drawing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, and zoom clamps the result.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep following the gesture, so taps,
                // double taps and scrolls are recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between the fitted scale and twice it. For example, with base
                // 0.5 and scale 0.5 the target is 1.0, so the factor is 2.
                float target = isZoomed() ? baseScale : baseScale * 2;
                zoom(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distance is the previous point minus the current one, so it is negated to
                // move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInFrame();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // With two fingers down the parent may not intercept, so a pager cannot take the pinch.
        // One-finger drags rely on canScrollHorizontally instead.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed once a drawable is set.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF image = imageRect();
        if (image == null) return false;
        RectF frame = frame();
        // The 1px margin stops rounding at an edge from reporting room to scroll. A positive
        // direction asks whether the image extends past the frame's right edge.
        return direction > 0 ? image.right > frame.right + 1 : image.left < frame.left - 1;
    }

    /**
     * Scale at which the image first shows: fitted inside the view.
     */
    protected float baseScale(int drawableWidth, int drawableHeight) {
        // The smaller ratio fits the whole image. For example, a 2160x1440 image in a 1080x1920
        // view gives min(0.5, 1.33) = 0.5, drawn at 1080x720.
        return Math.min((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
    }

    /**
     * Area the image is kept on: centred while smaller than it, otherwise leaving no gap in it.
     */
    protected RectF frame() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * Shows the image at its base scale, centred. Runs again once the view has a size.
     */
    protected void resetImage() {
        Drawable drawable = getDrawable();
        // Also reached from ImageView's constructor, before this class's fields are set; the
        // view has no size then.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        baseScale = baseScale(dw, dh);
        matrix.setScale(baseScale, baseScale);
        // This centres the scaled image. In the example above, the vertical offset is (1920 - 720)
        // / 2 = 600.
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The scale is clamped between base and MAX_ZOOM times base. For example, with base 0.5,
        // scale 1.4 and factor 1.2, 1.68 is clamped to 1.5, and postScale applies 1.5 / 1.4.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale * factor));
        // Scaling about the focus keeps the point under the fingers or tap in place.
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInFrame();
    }

    private boolean isZoomed() {
        // The 1% margin treats float drift after zooming back to base as not zoomed.
        return getScale() > baseScale * 1.01f;
    }

    private float getScale() {
        matrix.getValues(values);
        // Only X is read, since every scale this class applies is equal on both axes.
        return values[Matrix.MSCALE_X];
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect gives the image's drawn bounds in view coordinates.
        matrix.mapRect(rect);
        return rect;
    }

    private void keepInFrame() {
        RectF image = imageRect();
        if (image == null) return;
        RectF frame = frame();
        float dx = 0;
        float dy = 0;
        // On each axis, an image no larger than the frame is centred. A larger one is shifted so
        // no gap shows at the left or right, or top or bottom, edge.
        if (image.width() <= frame.width()) {
            dx = frame.centerX() - image.centerX();
        } else if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.height() <= frame.height()) {
            dy = frame.centerY() - image.centerY();
        } else if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        // The corrected matrix must be set again for the view to redraw with it.
        setImageMatrix(matrix);
    }
}
