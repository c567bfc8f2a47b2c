// Stand-in for the Alipay SDK's PayTask (billing): there is no Alipay here, so every payment answers unpaid, resultStatus "6001" (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks in the real SDK, so callers run it off the main thread.
     *
     * @param orderInfo the server-signed order string
     * @return resultStatus, result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
