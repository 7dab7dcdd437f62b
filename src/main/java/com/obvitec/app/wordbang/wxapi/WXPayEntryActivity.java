/*
 * Receives the pay result that the WeChat SDK delivers to this activity. onCreate registers the
 * activity with AppManager and passes its launch intent to the shared API object, which calls back
 * onResp. A successful pay response opens PaySuccActivity and does not finish this activity here.
 * Any other response type or error code shows a toast and finishes.
 */
package com.obvitec.app.wordbang.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obvitec.app.wordbang.activity.BaseActivity;
import com.obvitec.app.wordbang.activity.PaySuccActivity;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.WxApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调：支付成功打开充值成功页面（由它关闭本页面），否则提示并关闭
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // handleIntent dispatches the launch intent with this activity as the handler, which is
        // how onResp gets called.
        WxApi.getInstance(this).getIWAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d("onPayFinish, errCode = " + resp.errCode);
        // Both checks must pass: a response of another type counts as not completed, even when its
        // errCode is ERR_OK.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            startActivity(new Intent(this, PaySuccActivity.class));
        } else {
            customToast.setTextSucc("支付未完成");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so AppManager does not keep tracking a
        // destroyed activity.
        AppManager.getAppManager().finishActivity(this);
    }
}
