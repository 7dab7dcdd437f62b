/*
 * Tests the charge screen reached from row 2 of the personal tab, paying by WeChat or Alipay.
 * Before each test the WeChat package is installed and the recorded WeChat requests are cleared,
 * so index 0 is that test's request. The first test lets both payments end unpaid and checks the
 * order left on the server. The second pays by WeChat, checks the success page and the user's
 * deposit and cash, then opens the screen again to find only a top-up left and pays it by Alipay.
 */
package com.obvitec.app.wordbang;

import android.content.pm.PackageInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.obvitec.app.wordbang.activity.ChargeActivity;
import com.obvitec.app.wordbang.activity.PaySuccActivity;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: charge and deposit payment, with the deposit rule (MoneyPayAdapter / getChargeType). */
public class ChargeTest extends PersonTabBase {

    @Before
    public void weChatInstalled() {
        // Registering this package with the shadow package manager makes WeChat appear installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // sentRequests is static, so it is cleared here to keep an earlier test's request out of
        // index 0.
        WXAPIFactory.sentRequests.clear();
    }

    private static View amountCell(ChargeActivity charge, int position) {
        return row(charge.findViewById(R.id.left_money_recyclerview), position);
    }

    @Test
    public void weChatAndAlipayEndUnpaid() throws Exception {
        login("13900040101");
        ChargeActivity charge = openRow(openMeTab(), 2, ChargeActivity.class);
        // Cell 1 joins a 20-yuan top-up with the 99-yuan deposit, so the Alipay order below is for
        // 20 + 99 = 119.00.
        assertEquals(Arrays.asList("20元", "含押金 ", "99元"), texts(amountCell(charge, 1)));
        amountCell(charge, 1).performClick();

        click(charge.findViewById(R.id.left_money_charge_btn));
        // nextPayErrCode is not set in this test, and the WeChat result page toasts 支付未完成 and
        // finishes.
        WXPayEntryActivity weChat = next(WXPayEntryActivity.class);
        assertTrue(((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId.startsWith("wxWB"));
        assertEquals("支付未完成", toast());
        assertTrue(weChat.isFinishing());

        // Radio 1 selects Alipay; no result status is set, and the app reports a cancel by the
        // user.
        check(charge, R.id.left_money_radiogroup, 1);
        click(charge.findViewById(R.id.left_money_charge_btn));
        waitFor(() -> "用户中途取消".equals(toast()));
        // The order stays on the server unpaid, status 0, for the combined 119.00.
        JSONObject order = new JSONObject(http("POST", "wdb007/charge/queryPayStatus")).getJSONObject("detail");
        assertEquals("0", order.getString("status"));
        assertEquals("119.00", order.getString("cash"));
    }

    @Test
    public void paidWeChatShowsAmountAndReloadsDeposit() throws Exception {
        User user = login("13900040102");
        ChargeActivity charge = openRow(openMeTab(), 2, ChargeActivity.class);
        // Cell 0 is only read, not tapped, so the default choice stays; its success amount below,
        // 109.00, is a 10-yuan top-up plus the 99 deposit.
        amountCell(charge, 0);
        // Code 0 makes the next WeChat result a success.
        WXAPIFactory.nextPayErrCode = 0;
        click(charge.findViewById(R.id.left_money_charge_btn));
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        // The order is marked paid only after the request has gone out, so the app's status check
        // finds it paid.
        server.markPaid(user.userid);
        WXPayEntryActivity weChat = next(WXPayEntryActivity.class);
        PaySuccActivity paid = next(PaySuccActivity.class);
        // user is the logged-in User the app reloads after payment: deposit 99 and cash 10 split
        // the 109.
        waitFor(() -> "109.00元".equals(text(paid, R.id.pay_succ_amount)) && user.deposit_amount == 99);
        assertEquals(10, user.cash_amount, 0);
        click(paid.findViewById(R.id.pay_succ_accomplish));
        assertTrue(weChat.isFinishing() && paid.isFinishing());

        // deposit paid: no deposit row, top-up only; paid by Alipay this time
        ChargeActivity again = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // With the deposit paid, cell 0 offers only the 10-yuan top-up.
        assertEquals(Arrays.asList("10元"), texts(amountCell(again, 0)));
        check(again, R.id.left_money_radiogroup, 1);
        // This status is expected to count as paid: the charge screen finishes and the success
        // page follows.
        PayTask.nextResultStatus = "9000";
        click(again.findViewById(R.id.left_money_charge_btn));
        waitFor(again::isFinishing);
        server.markPaid(user.userid);
        PaySuccActivity topUp = next(PaySuccActivity.class);
        // Cash goes from 10 to 20 after the 10.00 top-up.
        waitFor(() -> "10.00元".equals(text(topUp, R.id.pay_succ_amount)) && user.cash_amount == 20);
    }
}
