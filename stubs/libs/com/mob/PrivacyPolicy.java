// Stand-in for MobTech MobSDK (not served by any registry): MobTech's privacy policy text.
package com.mob;

public class PrivacyPolicy {
    private String content;

    public String getContent() {
        return content;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy data);

        void onFailure(Throwable t);
    }
}
