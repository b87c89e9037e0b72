// Stand-in for the Alipay SDK (not served): the pay service is not here, so an order is answered unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks until the pay service answers, so it runs off the main thread; "4000": not paid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", orderInfo == null || orderInfo.length() == 0 ? "4001" : "4000");
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
