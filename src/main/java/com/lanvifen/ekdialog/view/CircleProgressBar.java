/*
 * Draws a circular progress ring with a centered percentage label inside the largest square that
 * fits the view. Colors come from XML attributes when inflated, otherwise from the field defaults.
 * progress and maxProgress are kept as ints and turned into a sweep angle on each draw.
 * setProgress redraws from the UI thread, setProgressNotInUiThread posts the redraw from any
 * thread, and setMaxProgress only shows at the next draw.
 */
package com.lanvifen.ekdialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvifen.ekdialog.R;

public class CircleProgressBar extends View {
    private int maxProgress = 100;
    private int progress = 0;
    private int strokeWidth = 2;
    private int bgCircleColor = 0;
    private int bgArcColor = 0xff848484;
    private int progressArcColor = 0xffffffff;
    private final int startAngle = 90;//圆形进度起始点的角度
    private final int fullAngle = 360;//整个圆周的角度
    private final int defaultStrokeWidth = 4;
    private final int defaultBgArcColor = 0xff848484;
    /**
     * Reused on every draw so onDraw allocates nothing; the Paint is reused too, so its style and
     * width carry over between draws.
     */
    RectF arcBounds;
    Paint paint;

    public CircleProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are read as ints; missing attributes fall back to a transparent background, a
        // grey track and a white progress arc.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        bgCircleColor = ta.getInt(R.styleable.CircleProgressBar_bgCircle, 0);
        bgArcColor = ta.getInt(R.styleable.CircleProgressBar_bgArc, 0xff848484);
        progressArcColor = ta.getInt(R.styleable.CircleProgressBar_progressAcr, 0xffffffff);
        ta.recycle();
        initPaints();
    }


    private void initPaints() {
        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // For a 100x80 view the side becomes 80 and everything is drawn in the top-left 80x80
        // square.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        // Inset by half the stroke so the stroke stays inside the square: with stroke 2 and side
        // 80 the bounds run from 1 to 79.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = width - strokeWidth / 2;
        arcBounds.bottom = height - strokeWidth / 2;
        //绘制背景圆
        canvas.drawColor(0x00000000);
        paint.setAntiAlias(true);
        paint.setColor(bgCircleColor);
        // Radius is half the side minus the full stroke, 38 for side 80, so the fill sits inside
        // the ring; the paint is in FILL style here because a new Paint starts that way and each
        // draw ends by setting FILL.
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //绘制完整圆环
        paint.setColor(bgArcColor);
        // Starting at -90 degrees puts the arc's origin at the top, sweeping clockwise.
        canvas.drawArc(arcBounds, -startAngle, fullAngle, false, paint);
        //画圆弧 ，画圆环的进度
        paint.setColor(progressArcColor);
        // Example: progress 25 of 100 gives 0.25 * 360 = 90 degrees, a quarter ring.
        float sweepAngle = ((float) progress / maxProgress) * fullAngle;//进度角度
        canvas.drawArc(arcBounds, -startAngle, sweepAngle, false, paint);

        paint.setStrokeWidth(1);
        //绘制进度百分比文字
        String percentStr = progress + "%";
        // Text is a quarter of the side, 20 px for side 80; it is shifted left by half its
        // measured width and its baseline dropped by half the text size, both nudged by the stroke
        // width.
        int textSize = height / 4;
        paint.setTextSize(textSize);
        int textWidth = (int) paint.measureText(percentStr, 0, percentStr.length());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawText(percentStr, width / 2 - textWidth / 2 - strokeWidth, height / 2 + textSize / 2 - strokeWidth * 2, paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();

    }

}
