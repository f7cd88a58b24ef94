/*
 * GridView that measures itself tall enough for all its items, so it can show every row inside a
 * scrolling parent.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridVeiw extends GridView {

	public CustomGridVeiw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridVeiw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 高度参数使用“Integer.MAX_VALUE >> 2”与“View.MeasureSpec.AT_MOST”，
	 * 使GridView根据子项有多少来确定自己的大小，从而显示全部内容。
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits MeasureSpec leaves for size;
		// Integer.MAX_VALUE itself would spill into the mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
