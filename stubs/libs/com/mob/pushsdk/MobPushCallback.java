// Stand-in for MobTech MobPush (not served by any registry): the answer to a MobPush query.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
