/*
 * Draws a line chart on a SurfaceView. Each frame has a light grey background, a Y axis labelled
 * 100 down to 20 and an X axis labelled 0 to 7. On top of that, each series gets its points, an
 * optional grade badge above each point and segments joining neighbouring points. The series come
 * from setList and the per-column grade strings from setList1. A full frame is painted in
 * surfaceCreated and again by redraw; drawAxes must run before drawData because it sets the column
 * width and row height that drawData uses to place points.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanvifen.flyparents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件，画折线图
 */

public class LineChar extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Each inner list is one series; entry i is a value on a 0 to maxValue scale drawn in column
     * i.
     */
    private List<List<Integer>> values = new ArrayList<List<Integer>>();//Y轴的坐标
    /**
     * Grade for each column, shared by every series; only "A+", "A", "B" and "C" draw a badge,
     * other strings draw nothing.
     */
    private List<String> grades;//等级
    private SurfaceHolder holder;
    /**
     * Set in surfaceCreated; setList treats it being non-null as the sign that the surface has
     * been drawn at least once.
     */
    private Canvas canvas;
    /**网格*/
    private int columnCount = 8;
    private int rowCount = 5;
    /**
     * Both are recomputed in drawAxes on each frame, so they stay zero until the first draw.
     */
    private float columnWidth;
    private float rowHeight;

    private final int paddingLeft = 20;
    private final int paddingRight = 20;
    private final int paddingTop = 80;
    private final int paddingBottom = 30;
    /**
     * Value mapped to the top grid line; divided by rowCount it gives 20 units per row.
     */
    private float maxValue = 100;
    /**绘制等级图片*/
    private Bitmap gradeBitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    private Paint axisPaint;
    private Paint labelPaint;

    public LineChar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Loaded once here, then replaced in drawData by the badge bitmap for each graded point.
        gradeBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.grade_bg);
        bitmapWidth = gradeBitmap.getWidth();
        bitmapHeight = gradeBitmap.getHeight();
        axisPaint = new Paint();
        axisPaint.setColor(0xff999999);
        labelPaint = new Paint();
        labelPaint.setColor(0xff999999);
        labelPaint.setStrokeWidth(4);
        labelPaint.setTextSize(20);
        initView();
    }

    public List<String> getList1() {
        return grades;
    }

    public void setList1(List<String> grades) {
        this.grades = grades;
    }

    /**
     * Returns the live list, so changes made through it appear on the next redraw.
     */
    public List<List<Integer>> getList() {
        return values;
    }

    public void setList(List<List<Integer>> yValues) {
        // Drawing calls size() on this list, so it starts empty and null becomes an empty list.
        this.values = yValues == null ? new ArrayList<List<Integer>>() : yValues;
        // Before the surface exists there is nothing to draw on; surfaceCreated paints the new
        // data once it does.
        if (canvas != null) {
            redraw();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        // Puts the surface above the window with a transparent pixel format, though each frame is
        // filled with an opaque background first.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints the first frame as soon as the surface exists; surfaceChanged is empty, so a
        // later size change is not repainted until redraw or setList runs.
        canvas = this.holder.lockCanvas();
        canvas.drawColor(0xfff5f5f5);
        drawAxes(canvas);
        drawData(canvas);
        this.holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    private void drawAxes(Canvas canvas) {
        // Integer division happens before the float store: a width of 840 gives (840 - 40) / 8 =
        // 100.
        columnWidth = (getWidth() - paddingLeft - paddingRight) / columnCount;
        //Y轴
        canvas.drawLine(columnWidth * 0 + 40, 20,
                columnWidth * 0 + 40, getHeight() - paddingBottom, axisPaint);

        //X轴绘制单位
        for (int i = 0; i < columnCount; i++) {
            // Label i is drawn near x = 40 + columnWidth * i - 8, while data point i sits one
            // column further right.
            canvas.drawText(i + "", columnWidth * i + 32, getHeight() - 3 + 2, labelPaint);
        }

        //X轴
        rowHeight = (getHeight() - paddingTop - paddingBottom) / rowCount;
        canvas.drawLine(40, paddingTop + rowHeight * rowCount,
                getWidth() - paddingLeft - paddingRight, paddingTop + rowHeight * rowCount, axisPaint);
        values.size();
        //Y轴绘制单位
        for (int i = 0; i < rowCount; i++) {
            // Rows from the top read (5 - i) * 20, that is 100, 80, 60, 40, 20.
            canvas.drawText((rowCount - i) * 10 * 2 + "", 48, rowHeight * i + paddingTop + 5, labelPaint);
        }
    }

    private void drawData(Canvas canvas) {
        int count = values.size();
        // Paint for segments and badges; pointPaint draws the dots in a separate colour.
        Paint mPaint = new Paint();
        mPaint.setColor(0xff4ec5f4);
        mPaint.setStrokeWidth(4);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(2 * 10 + 5);
        //绘制点
        Paint pointPaint = new Paint();
        pointPaint.setColor(0xfffe9358);
        // Every series is drawn over the same columns, so several series overlap on one grid.
        for (int index = 0; index < count; index++) {//一直画折线
            // A value v goes to y = 80 + (5 - v / 20) * rowHeight, so with rowHeight 64, v = 60
            // gives 208; x is 40 + columnWidth * (i + 1), so i = 0 with columnWidth 100 gives 140.
            for (int i = 0; i < values.get(index).size(); i++) {
                //点
                canvas.drawCircle(40 + columnWidth * i + columnWidth, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight, 3 + 2 * 1, pointPaint);
                //等级图片
                if (grades != null && grades.size() > i) {
                    //等级
                    if ("A+".equals(grades.get(i))) {
                        // Each badge is decoded from resources on every draw, centred horizontally
                        // on the point with its top one and a half bitmap heights above the point.
                        gradeBitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.grade_a0_bg);
                        bitmapWidth = gradeBitmap.getWidth();
                        bitmapHeight = gradeBitmap.getHeight();
                        canvas.drawBitmap(gradeBitmap, 40 + columnWidth * i + columnWidth - bitmapWidth / 2, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight - bitmapHeight * 3 / 2, mPaint);
                    } else if ("A".equals(grades.get(i))) {
                        gradeBitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.grade_a1_bg);
                        bitmapWidth = gradeBitmap.getWidth();
                        bitmapHeight = gradeBitmap.getHeight();
                        canvas.drawBitmap(gradeBitmap, 40 + columnWidth * i + columnWidth - bitmapWidth / 2, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight - bitmapHeight * 3 / 2, mPaint);
                    } else if ("B".equals(grades.get(i))) {
                        gradeBitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.grade_b_bg);
                        bitmapWidth = gradeBitmap.getWidth();
                        bitmapHeight = gradeBitmap.getHeight();
                        canvas.drawBitmap(gradeBitmap, 40 + columnWidth * i + columnWidth - bitmapWidth / 2, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight - bitmapHeight * 3 / 2, mPaint);
                    } else if ("C".equals(grades.get(i))) {
                        gradeBitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.grade_c_bg);
                        bitmapWidth = gradeBitmap.getWidth();
                        bitmapHeight = gradeBitmap.getHeight();
                        canvas.drawBitmap(gradeBitmap, 40 + columnWidth * i + columnWidth - bitmapWidth / 2, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight - bitmapHeight * 3 / 2, mPaint);
                    }
                }
                // A segment joins point i to point i + 1, except after the last point or when the
                // next value is -1, which leaves a gap.
                if (i < values.get(index).size() - 1 && values.get(index).get(i + 1) != -1) {
                    canvas.drawLine(40 + columnWidth * i + columnWidth, paddingTop + (rowCount - values.get(index).get(i) / (maxValue / rowCount)) * rowHeight, 40 + columnWidth * (i + 1) + columnWidth, paddingTop + (rowCount - values.get(index).get(i + 1) / (maxValue / rowCount)) * rowHeight, mPaint);
                }
            }
        }
    }

    /**
     * Repaints the whole frame from the current values; lockCanvas returns null when the surface
     * is not ready, and then nothing is drawn.
     */
    public void redraw() {
        if (holder == null) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0xfff5f5f5);
            drawAxes(canvas);
            drawData(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
