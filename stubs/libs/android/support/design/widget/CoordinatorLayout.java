// Stand-in for the support design library (com.android.support:design, not served by Maven Central):
// SmartRefreshLayout's kernel checks whether its content is one of these; here a plain FrameLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
