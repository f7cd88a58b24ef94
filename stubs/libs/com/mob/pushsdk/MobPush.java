// Stand-in for MobTech MobPush (not served by any registry): no push service is reachable: receivers and the alias are
// accepted, and no registration id ever comes.
package com.mob.pushsdk;

public class MobPush {

    public static void addPushReceiver(MobPushReceiver receiver) {
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
    }

    public static void setAlias(String alias) {
    }
}
