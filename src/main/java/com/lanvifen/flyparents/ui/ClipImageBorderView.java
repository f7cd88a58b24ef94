/*
 * Overlay for image cropping: each draw darkens the four bands around a centered square whose side
 * is the view width minus twice the horizontal padding, then outlines that square in the border
 * color.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View
{
	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;

	private int clipWidth;
	private int verticalPadding;

	/**
	 * 边框的颜色，默认为透明
	 */
	private int borderColor = Color.parseColor("#00FFFFFF");
	/**
	 * 边框的宽度，初始为1dp，构造时换算成px
	 */
	private int borderStrokeWidth = 1;

	private Paint borderPaint;

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Converts the 1 dp default to pixels, truncated; at density 3 this gives 3 px.
		borderStrokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderStrokeWidth,
				getResources().getDisplayMetrics());

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Example: width 1080, height 1920 and padding 30 give clipWidth 1020 and verticalPadding
		// (1920 - 1020) / 2 = 450.
		clipWidth = getWidth() - 2 * horizontalPadding;
		verticalPadding = (getHeight() - clipWidth) / 2;

		// 绘制阴影部分
		borderPaint.setColor(Color.parseColor("#b3000000"));
		// One paint serves both passes, so color and style are set again before the shading and
		// again before the border.
		borderPaint.setStyle(Paint.Style.FILL);

		// 左边的阴影
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), borderPaint);
		// 右边的阴影
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
				getHeight(), borderPaint);
		// 上边的阴影
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				verticalPadding, borderPaint);
		// 下边的阴影
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
				getWidth() - horizontalPadding, getHeight(), borderPaint);

		// 绘制边框
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderStrokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth()
				- horizontalPadding, getHeight() - verticalPadding, borderPaint);


	}

	/**
	 * 设置水平padding
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		// Does not invalidate; the new padding is used on the next draw.
		this.horizontalPadding = mHorizontalPadding;
	}

}
