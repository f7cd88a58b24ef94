// Stand-in for MobTech MobLink (not served by any registry): no deep-link service is reachable, so no scene ever arrives; the calls are accepted.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public class MobLink {
    public static void setRestoreSceneListener(RestoreSceneListener listener) {
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
