// Stand-in for Bugtags (not served by any registry): accepts the calls and keeps the invocation event; no reports are sent.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {
    private static int invocationEvent;

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void setInvocationEvent(int event) {
        invocationEvent = event;
    }

    public static int currentInvocationEvent() {
        return invocationEvent;
    }
}
