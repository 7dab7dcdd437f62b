package com.obvitec.app.wordbang;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvitec.app.wordbang.activity.ChargeActivity;
import com.obvitec.app.wordbang.activity.MyRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the wallet's expense records, and the deposit refund. */
public class WalletTest extends PersonTabBase {

    /**
     * Joins a row's texts with single spaces so one regex can match the whole row, such as type,
     * channel, date and amount ending "+10.00元".
     */
    private static String rowTexts(RecyclerView list, int position) {
        return String.join(" ", texts(row(list, position)));
    }

    @Test
    public void recordsListWithEmptyStateRefreshAndLoadMore() throws Exception {
        login("13900040201");
        MyRecordActivity wallet = openRow(openMeTab(), 1, MyRecordActivity.class);
        View empty = wallet.findViewById(R.id.record_account_no);
        // The empty view shows because this newly logged-in number has no records yet.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(wallet.findViewById(R.id.record_go_recharge));
        next(ChargeActivity.class);

        for (int i = 0; i < 10; i++) {
            paidTopUp();  // the first one with the deposit: 11 records
        }
        // Clicking the empty view reloads the list, now backed by the 11 records created above.
        click(empty);
        RecyclerView list = wallet.findViewById(R.id.record_recyclerview);
        // Page one holds 10 of the 11 records. Row 0 is a top-up and the deposit appears last, at
        // row 10, so the newest records come first.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(rowTexts(list, 0), rowTexts(list, 0).matches("充值 微信支付 {2}\\d{4}-.* \\+10\\.00元"));

        View pull = wallet.findViewById(R.id.smart_refresh_layout);
        row(list, 9);
        // Dragging from y 300 to y 100 is an upward pull at the end of the list, which loads page
        // two: 10 + 1 = 11 rows.
        drag(pull, 300, 100);  // up at the end: load more
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(rowTexts(list, 10).startsWith("押金 微信支付"));
        // Advances the main looper by one second so delayed work left over from the load-more runs
        // before the next drag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0);
        drag(pull, 100, 300);  // down at the top: refresh, page 1 again
        // Refreshing reloads only page one, so the count falls from 11 back to 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void refundDepositFromWallet() throws Exception {
        login("13900040202");
        paidTopUp();
        // The user is reloaded after the paid top-up so the wallet sees the deposit and shows the
        // refund icon.
        reloadUser();
        MyRecordActivity wallet = openRow(openMeTab(), 1, MyRecordActivity.class);
        View refund = wallet.findViewById(R.id.include_common_right_icon);
        assertEquals(View.VISIBLE, refund.getVisibility());
        click(refund);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退还押金", text(dialog.getWindow().getDecorView(), R.id.dialog_common_title));
        dialog.findViewById(R.id.dialog_common_confirm).performClick();
        waitFor(() -> "押金99.00元已退还，将原路退回".equals(toast()));
        assertEquals(0, standInUser().getDouble("deposit_amount"), 0);
    }
}
