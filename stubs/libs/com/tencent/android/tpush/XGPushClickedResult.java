// Stand-in for XG push (not served by any registry): the notification that launched an activity (there never is one here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
