// Stand-in for the Alipay payment SDK (com.alipay.sdk), not served. It pays through the Alipay app or
// Alipay's servers, neither of which is here: every payment answers unpaid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's code for "the order was not paid". */
    private static final String FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** @return resultStatus, result and memo, as Alipay answers; here always unpaid */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
