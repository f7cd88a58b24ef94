package com.lanvifen.flyparents.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its items inside a scrolling parent instead of scrolling itself.
 */
public class ScrollViewWithGridView extends GridView {
			public ScrollViewWithGridView(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			// 以AT_MOST测量高度，让网格按全部子项展开
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
			}
}
