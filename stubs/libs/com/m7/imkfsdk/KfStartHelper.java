// Stand-in for the 7moor customer-service SDK (not served by any registry): no customer-service server is reachable, so the chat is never
// opened; the settings are accepted. The SDK's names here are inferred from how the app calls it.
package com.m7.imkfsdk;

import android.app.Activity;

public class KfStartHelper {
    public KfStartHelper(Activity activity) {
    }

    public void initSdk() {
    }

    public void setUserIcon(String iconUrl) {
    }

    public KfStartHelper setShowEmoji(boolean show) {
        return this;
    }

    public KfStartHelper setShowVoice(boolean show) {
        return this;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
    }
}
