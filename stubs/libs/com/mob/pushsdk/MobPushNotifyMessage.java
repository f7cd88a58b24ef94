// Stand-in for MobTech MobPush (not served by any registry): a notification push message.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
