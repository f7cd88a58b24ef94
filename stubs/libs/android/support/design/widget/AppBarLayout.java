// Stand-in for AppBarLayout of the support design library. com.android.support:design:28.0.0 is served on Maven
// Central but not used: its resources are an older Material Components under the same names as material 1.4.0's,
// and in the one resource table that aapt v1 builds they displace material's (its attr iconGravity has no textEnd,
// so material's layouts no longer compile); it would also bring appcompat-v7, cardview-v7 and transition 28.0.0
// beside their androidx twins. SmartRefreshLayout's kernel links to this class when it looks for an app bar around
// its content; no screen here uses one, so this is a plain vertical LinearLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
