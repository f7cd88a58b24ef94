/*
 * ListView that expands to the full height of all its rows, so it can sit inside a ScrollView
 * without scrolling on its own.
 */
package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewWithListView extends ListView {
			public ScrollViewWithListView(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			// 以AT_MOST测量高度，让列表按全部子项展开
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Shifting keeps the size inside MeasureSpec's 30 size bits.
				int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
			}
}
