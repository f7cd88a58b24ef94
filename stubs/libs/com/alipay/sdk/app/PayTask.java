// Stand-in for the Alipay SDK (not served by any registry): no payment can be made here, so every
// order answers unpaid (resultStatus 4000, payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        return result;
    }
}
