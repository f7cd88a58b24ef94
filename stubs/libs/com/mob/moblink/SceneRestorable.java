// Stand-in for MobTech MobLink (not served by any registry): an activity that can restore a deep-link scene.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
