/*
 * Stacks a ClipZoomImageView and a ClipImageBorderView at full size and keeps one horizontal
 * padding in both, so the overlay square and the image view agree. Setting the image and clipping
 * are passed on to the image view.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 封装ZoomImageView，及裁剪框
 */
public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView imageView;
	private ClipImageBorderView borderView;

	/**
	 * 水平方向的边距，构造时按dp换算成px
	 */
	private int horizontalPadding = 0;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		imageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		RelativeLayout.LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		this.addView(imageView, lp);
		// Added after the image view, so the border overlay draws on top of it.
		this.addView(borderView, lp);
		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());

		// horizontalPadding is 0 before the dp conversion, so both children start with 0 px until
		// setHorizontalPadding is called.
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public void setImageBitmap(Bitmap bm) {
		imageView.setImageBitmap(bm);
	}

	/**
	 * 设置水平方向padding
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		// Takes pixels as given; unlike the constructor, it does not convert from dp.
		this.horizontalPadding = mHorizontalPadding;
		imageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap getClipBitmap() {
		return imageView.clip();
	}
}
