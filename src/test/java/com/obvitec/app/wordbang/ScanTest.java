package com.obvitec.app.wordbang;

import android.app.Dialog;

import com.obvitec.app.wordbang.activity.BookGridActivity;
import com.obvitec.app.wordbang.activity.ChargeActivity;
import com.obvitec.app.wordbang.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Jobs: scan a shelf's QR code behind the deposit and balance gate; the QR checks. */
public class ScanTest extends BorrowFlow {

    @Test
    public void scanPassesTheDepositAndBalanceGate() throws Exception {
        login("13800000201");
        MainActivity activity = startMain();
        tab(2);
        scan(server.qrText("SH00000001"));
        Dialog dialog = commonDialog("您还未支付押金");
        // With no deposit paid, confirming leads to the charge screen.
        click(dialog.findViewById(R.id.dialog_common_confirm));
        started(ChargeActivity.class);

        // Scanning stopped at the dialog, so a new scan is needed.
        rescan(server.qrText("SH00000001"));
        click(commonDialog("您还未支付押金").findViewById(R.id.dialog_common_cancel));
        // Cancelling the gate returns to the home tab.
        assertEquals(R.id.main_tab_home, checkedTab(activity).getId());

        paidTopUp();  // deposit 99 and 10 yuan, then the 10 yuan spent
        // The deposit stays paid but the balance drops to 0, so the next gate is "您的余额不足".
        spendBalance();
        tab(2);  // scanning starts again when the tab is shown
        scan(server.qrText("SH00000001"));
        click(commonDialog("您的余额不足").findViewById(R.id.dialog_common_cancel));

        // A second top-up restores the balance. The deposit is still paid, so the shelf opens.
        paidTopUp();
        tab(2);
        scan(server.qrText("SH00000003"));
        assertEquals("SH00000003", started(BookGridActivity.class).getStringExtra("bookshelf"));
    }

    @Test
    public void expiredAndForeignCodesAreRefusedAndScanningGoesOn() throws Exception {
        login("13800000202");
        startMain();
        tab(2);
        scan("hello");
        waitFor(() -> "二维码格式不正确".equals(toast()));

        String qr = server.qrText("SH00000001");
        // The code ends in a 10-digit time in seconds. One 301 s old is refused as expired.
        scan(qr.substring(0, qr.length() - 10) + (System.currentTimeMillis() / 1000 - 301));
        waitFor(() -> "二维码已过期，请重新扫描".equals(toast()));
        scan(qr.substring(0, qr.length() - 10) + "abcdefghij");  // no time at the end
        waitFor(() -> "二维码格式不正确".equals(toast()));
        // Toasts are cleared so the earlier "二维码格式不正确" cannot satisfy the next wait.
        ShadowToast.reset();
        scan(qr.replace("&", ""));  // no shelf code before an '&'
        waitFor(() -> "二维码格式不正确".equals(toast()));

        // After three refusals a valid code still reaches the deposit gate.
        scan(server.qrText("SH00000001"));  // decoded again after each refusal
        commonDialog("您还未支付押金");
    }
}
