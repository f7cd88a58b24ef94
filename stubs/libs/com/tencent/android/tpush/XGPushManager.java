// Stand-in for XG push (not served by any registry): no push service is reachable, so binding an account reports failure;
// the other calls are accepted and do nothing.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) callback.onFail(null, -1, "push service not available");
    }

    public static void setTag(Context context, String tagName) {
    }

    public static void cancelAllNotifaction(Context context) {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
