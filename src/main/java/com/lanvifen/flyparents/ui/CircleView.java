/*
 * Draws a circular progress indicator: a filled disc, a smaller inner fill circle, a ring outline,
 * a progress arc that starts at the bottom and sweeps clockwise, a dot bitmap at the arc's end,
 * and a centered title and subtitle. Colors, sizes and texts come from styled XML attributes in
 * initAttributes, and the setters change fields and paints and then invalidate. onMeasure sets
 * circleSize to 90% of the smaller side. Each onDraw recomputes the arc rectangle and center,
 * places the dot with getDot, and paints the layers in order so the text ends up on top.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.Logger;

public class CircleView extends View {

    private static int DEFAULT_TITLE_COLOR = 0xFFFFFFFF;
    private static int DEFAULT_SUBTITLE_COLOR = Color.parseColor("#CBffffff");
    private static String DEFAULT_TITLE_TEXT = "Title";
    private static String DEFAULT_SUBTITLE_TEXT = "作业完成进度";
    private static boolean DEFAULT_SHOW_DOT = true;
    private static boolean DEFAULT_SHOW_TITLE = true;
    private static boolean DEFAULT_SHOW_SUBTITLE = true;
    private static float DEFAULT_TITLE_SIZE = 25f;
    private static float DEFAULT_SUBTITLE_SIZE = 20f;
    private static int DEFAULT_PROGRESS_COLOR = 0xFFFFFFFF;
    private static int DEFAULT_STROKE_COLOR = Color.parseColor("#3Effffff");
    private static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#0B94FE");
    private static int DEFAULT_FILL_COLOR = Color.parseColor("#3BA9FF");
    private static float DEFAULT_STROKE_WIDTH = 5f;
    /**
     * Fraction of half of circleSize used as the radius of the inner fill disc.
     */
    private static float DEFAULT_FILL_RADIUS = 0.9f;
    private int titleColor = DEFAULT_TITLE_COLOR;
    private int subtitleColor = DEFAULT_SUBTITLE_COLOR;
    private int strokeColor = DEFAULT_STROKE_COLOR;
    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int fillColor = DEFAULT_FILL_COLOR;
    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private String titleText = DEFAULT_TITLE_TEXT;
    private String subtitleText = DEFAULT_SUBTITLE_TEXT;
    private float titleSize = DEFAULT_TITLE_SIZE;
    private float subtitleSize = DEFAULT_SUBTITLE_SIZE;
    private float strokeWidth = DEFAULT_STROKE_WIDTH;
    private float fillRadius = DEFAULT_FILL_RADIUS;
    private boolean showDot = DEFAULT_SHOW_DOT;
    private boolean showTitle = DEFAULT_SHOW_TITLE;
    private boolean showSubtitle = DEFAULT_SHOW_SUBTITLE;
    private int measuredWidth;
    private int measuredHeight;
    private TextPaint titlePaint;
    private TextPaint subtitlePaint;
    private Paint strokePaint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint fillPaint;
    private Paint dotPaint;
    private float radius;

    private float maxRadius;

    private float edgePadding;
    private RectF arcRect;
    private float centerX;
    private float centerY;
    /**
     * Reset at the start of every draw, then set to one translation that positions the dot bitmap.
     */
    Matrix dotMatrix = new Matrix();

    /**
     * Side in pixels of the square holding the ring; set in onMeasure and read by updateArcRect,
     * getDot and the fill radius.
     */
    private int circleSize;
    private int progress;
    /**
     * Starts at 1; a value of 0 is replaced by 100 in onDraw before any division.
     */
    private int max = 1;
    /**
     * x and y of the arc's end point, written by getDot and read when placing the dot bitmap.
     */
    private float[] dotPosition = new float[2];
    /**
     * Field initializers run after the View super constructor, so getResources works here, and the
     * bitmap is decoded once per instance.
     */
    private Bitmap dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_dot_icon);

    public CircleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // All three constructors go through here, so every paint exists before any setter or draw;
        // the texts keep their defaults unless their attribute is present.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleView, defStyle, 0);
        if (a.hasValue(R.styleable.CircleView_titleText)) {
            titleText = a.getString(R.styleable.CircleView_titleText);
        }
        if (a.hasValue(R.styleable.CircleView_subtitleText)) {
            subtitleText = a.getString(R.styleable.CircleView_subtitleText);
        }
        // getDimension returns pixels; 8 is a raw pixel fallback.
        edgePadding = a.getDimension(R.styleable.CircleView_edgePadding, 8f);
        // Load the styled attributes and set their properties
        titleColor = a.getColor(R.styleable.CircleView_titleColor, DEFAULT_TITLE_COLOR);

        subtitleColor = a.getColor(R.styleable.CircleView_subtitleColor, DEFAULT_SUBTITLE_COLOR);
        backgroundColor = a.getColor(R.styleable.CircleView_backgroundColor, DEFAULT_BACKGROUND_COLOR);
        strokeColor = a.getColor(R.styleable.CircleView_strokeColor, DEFAULT_STROKE_COLOR);
        fillColor = a.getColor(R.styleable.CircleView_fillColor, DEFAULT_FILL_COLOR);
        titleSize = a.getDimension(R.styleable.CircleView_titleSize, DEFAULT_TITLE_SIZE);
        subtitleSize = a.getDimension(R.styleable.CircleView_subtitleSize, DEFAULT_SUBTITLE_SIZE);
        // strokeWidth and fillRadius are read as plain floats, so the stroke width is taken as
        // pixels without dp conversion.
        strokeWidth = a.getFloat(R.styleable.CircleView_strokeWidth, DEFAULT_STROKE_WIDTH);
        fillRadius = a.getFloat(R.styleable.CircleView_fillRadius, DEFAULT_FILL_RADIUS);
        // Must come after the last read from the TypedArray.
        a.recycle();
        // Set up a default TextPaint object
        titlePaint = new TextPaint();
        titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setLinearText(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);
        // Set up a default TextPaint object
        subtitlePaint = new TextPaint();
        subtitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setLinearText(true);
        subtitlePaint.setColor(subtitleColor);
        subtitlePaint.setTextSize(subtitleSize);

        // Set up a default Paint object
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);

        //进度点的画笔。
        dotPaint = new Paint();
        dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);//是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
        dotPaint.setAlpha(255);//设置绘制图片的透明度。
        dotPaint.setStrokeWidth(strokeWidth);

        // Set up a default Paint object
        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        // Set up a default Paint object
        fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        // Reused by every draw, and updateArcRect overwrites it each time.
        arcRect = new RectF();
    }

    /**
     * Update the text sizes of title and subtitle
     */
    private void updateTextSizes() {
        titlePaint.setTextSize(this.titleSize);
        subtitlePaint.setTextSize(this.subtitleSize);
        invalidate();
    }

    /**
     * Update the colors of the background, stroke, progress and fill
     */
    private void updateColors() {
        backgroundPaint.setColor(this.backgroundColor);
        strokePaint.setColor(this.strokeColor);  //圆的颜色
        progressPaint.setColor(this.progressColor); //进度的颜色
        fillPaint.setColor(this.fillColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // resolveSize gives the given size for EXACTLY, min(96, size) for AT_MOST, and 96 for
        // UNSPECIFIED. For an exact 400 × 300 view, circleSize becomes 300 and then (int) (300 ×
        // 0.9) = 270.
        measuredWidth = resolveSize(96, widthMeasureSpec);
        measuredHeight = resolveSize(96, heightMeasureSpec);
        circleSize = Math.min(measuredWidth, measuredHeight);
        circleSize = (int) (circleSize * 0.9f);
        radius = maxRadius - edgePadding;
        Logger.e("onDraw", "centerX=======1===========>" + centerX);
        Logger.e("onDraw", "centerY=======1===========>" + centerY);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void updateArcRect() {

        // Example with a 400 × 300 view, circleSize 270 and stroke 5: the square is offset by (65,
        // 15) to (65, 15, 335, 285), then inset by (int) (2.5 + 0.5) = 3 to (68, 18, 332, 282),
        // with center (200, 150). The inset keeps the stroke, which straddles the path, inside the
        // square.
        arcRect.set(0, 0, circleSize, circleSize);
        arcRect.offset((getWidth() - circleSize) / 2, (getHeight() - circleSize) / 2);
        int inset = (int) ((strokePaint.getStrokeWidth() / 2) + .5f);

        arcRect.inset(inset, inset);
        this.centerX = arcRect.centerX();
        this.centerY = arcRect.centerY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.e("onDraw", "mviewSize==================>" + circleSize);
        // Must run before getDot, which reads the centerX and centerY set here.
        updateArcRect();
        dotMatrix.reset();

        // Keeps the later divisions by max from dividing by zero; after setMax(0), the field stays
        // at 100.
        if (max == 0) {
            max = 100;
        }

        getDot();


        // A full 360° pie with useCenter true fills the whole disc behind the ring.
        canvas.drawArc(arcRect, 0, 360, true, backgroundPaint);
        // circleSize / 2 is integer division. With 270 and a ratio of 0.9 this gives 121.5, and
        // the circle is drawn with radius 121.5 + 0.5 - 5 = 117 for a stroke of 5.
        float fillRadiusValue = (circleSize / 2) * fillRadius;

        canvas.drawCircle(centerX, centerY, fillRadiusValue + 0.5f - (strokePaint.getStrokeWidth()), fillPaint);


        // Text position: centered horizontally, title baseline centered vertically
        int xText = (int) centerX;
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the text's vertical middle sits on centerY.
        int yText = (int) (centerY - (titlePaint.descent() + titlePaint.ascent()) / 2);

        // Drawn after the fill so the ring outline stays visible over it.
        canvas.drawOval(arcRect, strokePaint);

        if (max == 0) {
            max = 100;
        }


        // Canvas angles start at 3 o'clock and grow clockwise, so 90° starts the arc at the
        // bottom; progress 30 of 100 gives a sweep of 108°.
        canvas.drawArc(arcRect, 90, 360 * (progress / (float) max), false, progressPaint);

        //进度点位置的修正量（描边宽度的一半）
        float dotOffset = (strokePaint.getStrokeWidth() / 2) + .5f;
        float progressRatio = (float) progress / max;
        Logger.e("aaaaaaaaaa", "===process==================前=>" + progress);
        Logger.e("aaaaaaaaaa", "======max===============前=>" + max);
        Logger.e("aaaaaaaaaa", "=====================前=>" + progressRatio);
        // The bitmap's top-left is moved back by half its height so it centers on dotPosition. It
        // is then nudged by a multiple of dotOffset that depends on which quarter of the circle
        // the end point lies in; exactly 0 and 1 share the first branch.
        if (progressRatio == 1.00f || progressRatio == 0.00f) {//100%或是0%
            dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 + dotOffset * 2, dotPosition[1] - dotBitmap.getHeight() / 2 - dotOffset * 2);
            dotOffset = progressRatio;
        } else {
            if (progressRatio > 0.5f) {
                if (progressRatio > 0.75) {//75%

                    dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 - dotOffset, dotPosition[1] - dotBitmap.getHeight() / 2 - 1 * (dotOffset * 2));//画第四个点
                } else {//50%-75%
                    dotOffset *= -2;
                    dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 + dotOffset, dotPosition[1] - dotBitmap.getHeight() / 2 - dotOffset);//画第三个点
                }
            } else if (progressRatio == 0.5) {//50%

                dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 + dotOffset, dotPosition[1] - dotBitmap.getHeight() / 2 + dotOffset * 2);//画第二个点
            } else {
                if (progressRatio < 0.25) {//0%-25%
                    dotOffset *= 2;
                    dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 + dotOffset, dotPosition[1] - dotBitmap.getHeight() / 2 - dotOffset);
                } else {//25%-50%
                    dotOffset *= 2;
                    dotMatrix.setTranslate(dotPosition[0] - dotBitmap.getHeight() / 2 + dotOffset, dotPosition[1] - dotBitmap.getHeight() / 2 - 0);
                }
            }
        }

        Logger.e("aaaaaaaaaa", "======================>" + dotOffset);


        if (showDot) {
            canvas.drawBitmap(dotBitmap, dotMatrix, dotPaint);//画点
        }
        titleText = getTitleText();
        Logger.e("onDraw", "mShowTitle===================>" + showTitle);
        if (showTitle) {
            // The title is drawn 20 px above the centered baseline and the subtitle 40 px below
            // it.
            canvas.drawText(titleText, xText, yText - 20, titlePaint);
        }
        Logger.e("onDraw", "mShowSubtitle===================>" + showSubtitle);
        if (showSubtitle) {
            canvas.drawText(subtitleText, xText, yText + 40, subtitlePaint);
        }


    }

    public void getDot() {
        // Same angle as the end of the progress arc, 360 × ratio + 90 degrees. Because y grows
        // downward, 0% gives the bottom point (cx, cy + r), and 25% gives 180°, the left point (cx
        // - r, cy).
        double angle = ((360 * (progress / (float) max) + 90));
        // Uses circleSize / 2 rather than the inset arc radius, so with circleSize 270 and stroke
        // 5 the dot center lies 135 from the center while the arc lies at 132.
        double radius = circleSize / 2.0;

        double x = centerX + radius * Math.cos(angle * (Math.PI / 180));//x 坐标
        double y = centerY + radius * Math.sin(angle * (Math.PI / 180));//y 坐标
        dotPosition[0] = (float) x;
        dotPosition[1] = (float) y;
    }

    /**
     * Set the value of the progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Set the maximum value of the progress bar
     */
    public void setMax(int max) {
        // Does not invalidate, so a new max shows only on the next redraw, such as one after
        // setProgress.
        this.max = max;
    }

    /**
     * Show or hide dot
     */
    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    /**
     * Show or hide title
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        invalidate();
    }

    /**
     * Show or hide subtitle
     */
    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        invalidate();
    }

    /**
     * Get the custom text inside the circle
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * Set the custom text appearing inside the circle
     */
    public void setTitleText(String title) {
        this.titleText = title;
        invalidate();
    }

    /**
     * Get the custom subtitle text inside the circle
     */
    public String getSubtitleText() {
        return subtitleText;
    }

    /**
     * Set the custom subtitle text appearing inside the circle
     */
    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        invalidate();
    }

    /**
     * Getter for the background circle stroke color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateColors();
    }

    /**
     * Getter and setter for the progress arc color; the setter pushes the color into progressPaint
     * through updateColors.
     */
    public int getmStrokeProPaintColor() {
        return progressColor;
    }

    public void setmStrokeProPaintColor(int mStrokeProPaintColor) {
        this.progressColor = mStrokeProPaintColor;
        updateColors();
    }


    /**
     * Set the background color and update the UI
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        // Overrides View's method without calling super, so it sets the color of the drawn disc
        // and leaves the View's own background unchanged.
        this.backgroundColor = bgColor;
        updateColors();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        updateColors();
    }

    /**
     * Getter for the background circle stroke width in pixels
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Set the circle's stroke width in pixels and redraw
     */
    public void setStrokeWidth(float strokeWidth) {
        // The same width goes to the ring, progress and dot paints; updateArcRect reads it from
        // strokePaint on the next draw, so the arc inset follows.
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Getter for the fill radius ratio
     */
    public float getFillRadius() {
        return fillRadius;
    }

    /**
     * Set the fill radius ratio
     */
    public void setFillRadius(float fillRadius) {
        // Read in onDraw as a fraction of half of circleSize.
        this.fillRadius = fillRadius;
        invalidate();
    }

    /**
     * Getter for the title text size in pixels
     */
    public float getTitleSize() {
        return titleSize;
    }

    /**
     * Set the text size of the title in pixels and update the UI
     */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        updateTextSizes();
    }

    /**
     * Getter for the subtitle text size in pixels
     */
    public float getSubtitleSize() {
        return subtitleSize;
    }

    /**
     * Set the text size of the subtitle in pixels and update the UI
     */
    public void setSubtitleSize(float subtitleSize) {
        this.subtitleSize = subtitleSize;
        updateTextSizes();
    }


}
