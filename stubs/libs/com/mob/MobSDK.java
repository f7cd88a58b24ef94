// Stand-in for MobTech MobSDK (not served by any registry): no MobTech service is reachable: init and the grant are accepted,
// and asking for the privacy policy reports failure.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }

    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        if (listener != null) listener.onFailure(new IllegalStateException("MobTech privacy policy not available"));
    }
}
