// Stand-in for MobTech MobPush (not served by any registry): a custom (silent) push message.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
