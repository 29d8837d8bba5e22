// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). It NEVER reports a payment as made:
// every payV2 answers what the real SDK answers when the user cancels in the Alipay cashier
// (resultStatus "6001", memo "用户取消", result ""), so nothing is ever paid through it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called off the main thread, as with the real SDK. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
