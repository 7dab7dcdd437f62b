// Stand-in for Alipay's com.alipay.sdk.app.PayTask (Alipay is a billing service that cannot be
// reached here). It answers unpaid: resultStatus "6001" (the user cancelled). Only a test may
// make the next payment answer paid, by setting nextResultStatus to "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class PayTask {

    /** 下一次支付的结果状态，用过后恢复为 "6001"（取消）；只有测试可以把它设为 "9000"（已支付） */
    public static volatile String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * @return resultStatus、memo、result
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo is ignored; the real SDK pays that signed order.
        String status = nextResultStatus;
        nextResultStatus = "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
