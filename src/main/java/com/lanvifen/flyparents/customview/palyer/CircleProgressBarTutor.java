/*
 * Draws a circular progress indicator as a filled disc, a full track ring, a clockwise progress
 * arc starting at the top and a white percentage label in the centre. The constructors read
 * colours and create one rect and one paint, and onDraw works out all geometry from the current
 * size on every frame. Callers set maxProgress and then push progress values, each of which
 * triggers a redraw, either directly or from a background thread.
 */
package com.lanvifen.flyparents.customview.palyer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvifen.flyparents.R;
import com.lanvifen.flyparents.utils.Logger;

public class CircleProgressBarTutor extends View {

	/**
	 * 进度最大值
	 */
	private int maxProgress = 100;
	/**
	 * 进度position
	 */
	private int progress = 0;
	/**
	 * 进度条的厚度
	 */
	private int strokeWidth = 2;

	/**
	 * 背景蒙版 颜色
	 */
	private int fillColor =0;
	/**
	 * 环型底部 颜色
	 */
	private int trackColor =0xff848484;
	/**
	 * 环型进度 颜色
	 */
	private int progressColor =-1;


	public CircleProgressBarTutor(Context context) {
		super(context);
		//初始化
		initDrawObjects();
	}

	public CircleProgressBarTutor(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Values are taken by index within the CircleProgressBar styleable: index 1 sets the fill,
		// 0 the track and 2 the progress colour, so reordering those attributes changes which
		// colour each one gets.
		TypedArray theAttrs = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
		fillColor = theAttrs.getInt(1,0);
		trackColor = theAttrs.getInt(0,0xff848484);
		progressColor= theAttrs.getInt(2,-1);
		theAttrs.recycle();
		initDrawObjects();

	}

	//绘制对象及绘制范围
	RectF arcRect;
	Paint paint;
	/**
	 * Allocated once here so that onDraw reuses them instead of creating objects on every frame.
	 */
	private void initDrawObjects() {
		arcRect = new RectF();
		paint = new Paint();
	}

	//绘制背景圆、进度圆环和百分比文字
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int theWidth = getWidth();
		int theHeight = getHeight();
		//此处，实际使用时最好传入宽高为实际大小，否则会造成进度条显示不完整等问题
		if(theWidth!=theHeight){
			theWidth = Math.min(theWidth,theHeight);
			theHeight =theWidth;
		}
		// Inset by half the stroke so the stroke, which is centred on the rect edge, stays inside
		// the view; with strokeWidth 2 and side 100 the rect runs from 1 to 99.
		arcRect.left 	= 	strokeWidth/2;
		arcRect.top		=	strokeWidth/2;
		arcRect.right	=	theWidth-strokeWidth/2;
		arcRect.bottom	=	theHeight-strokeWidth/2;

		//绘制背景
		canvas.drawColor(0x00000000);
		paint.setAntiAlias(true);
		paint.setColor(fillColor);
		// The radius is half the side minus a full stroke width, so the disc sits inside the ring.
		canvas.drawCircle(theWidth/2, theHeight/2, theWidth/2-strokeWidth, paint);

		//绘制一圈灰色弧形作为背景颜色
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(trackColor);
		paint.setColor(getResources().getColor(R.color.color_FF848484));
		canvas.drawArc(arcRect, -90, 360, false, paint);
		//绘制进度圆弧 ， -90:开始角度， progress/maxProgress：当前进度圆弧占总的比例 ，false:画的是圆弧而不是扇形。
		paint.setColor(progressColor);
		// The sweep is the progress fraction of 360 degrees, clockwise from -90 (the top);
		// progress 25 of 100 gives 90 degrees, a quarter ring ending at the right.
		canvas.drawArc(arcRect,
				-90,
				((float)progress/(float)maxProgress)*360f,
				false, paint);

		paint.setStrokeWidth(1);

		//绘制文本
		String thePercentText = progress+"%";
		// The text size is a quarter of the side, and the baseline is pushed down by half that
		// size so the digits sit near the centre; side 100 gives size 25 and baseline 62.
		int theSize = theHeight/4;
		paint.setTextSize(theSize);
		int theTextWidth = (int)paint.measureText(thePercentText, 0, thePercentText.length());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffffff);
		//绘制图中的文字
		canvas.drawText(thePercentText, theWidth/2 - theTextWidth/2, theHeight/2+theSize/2, paint);

	}

	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * 设置最大进度
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}


	/**
	 * Meant for the UI thread, where invalidate schedules onDraw with the new value.
	 */
	public void setProgress(int theProgress) {
		Logger.e("download","setPopProgress==========4==========>"+theProgress);
		this.progress = theProgress;
		//当progress发生变化的时候，改变正圈的范围，同时重新刷新view
		invalidate();
	}


	/**
	 * postInvalidate queues the redraw on the UI thread, so this variant can be called from a
	 * worker thread.
	 */
	public void setProgressNotInUiThread(int theProgress) {
		this.progress = theProgress;
		this.postInvalidate();
	}


}
