// Stand-in for MobTech MobLink (not served by any registry): chooses the activity that restores a scene.
package com.mob.moblink;

import android.app.Activity;

public interface RestoreSceneListener {
    Class<? extends Activity> willRestoreScene(Scene scene);

    void notFoundScene(Scene scene);

    void completeRestore(Scene scene);
}
