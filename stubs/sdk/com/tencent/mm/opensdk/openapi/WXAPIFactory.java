// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory
// (WeChat is a billing, sign-in and share service that cannot be reached here).
// It answers unpaid: a PayReq is answered with a cancelled PayResp, delivered to the app's
// <package>.wxapi.WXPayEntryActivity as WeChat would. Only a test may make the next payment
// answer paid, by setting nextPayErrCode to 0. Every request sent (pay and share) is recorded
// in sentRequests and nothing is sent anywhere.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建微信接口
 */
public class WXAPIFactory {

    /** 下一次支付的结果码，用过后恢复为取消；只有测试可以把它设为 0（已支付） */
    public static volatile int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** 已发出的请求（支付和分享），供测试读取 */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    private static final String EXTRA_ERR_CODE = "wx_stand_in_pay_err_code";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            if (req instanceof PayReq) {
                int errCode = nextPayErrCode;
                nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                final Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                // 支付结果稍后由微信回到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
            }
            // Always true, even for a share. The WeChat SDK's sendReq returns false when its
            // checks on WeChat or on the request fail.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
