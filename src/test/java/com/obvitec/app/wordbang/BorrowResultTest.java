/*
 * Drives one borrow and return through the app and checks the result screen it ends on. A first
 * unlock and shut leaves one book of grid SH00000003-01 out under the user, so the door opened
 * later from the grid list can take one book and receive that one back. The result screen is
 * compared with the server's borrow/return record, then its two exits are tested: back to the home
 * tab and on to the scan tab.
 */
package com.obvitec.app.wordbang;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.obvitec.app.wordbang.activity.BorrowSuccActivity;
import com.obvitec.app.wordbang.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the result of a borrow and return, as the stand-in works it out from the books in the shut grid. */
public class BorrowResultTest extends BorrowFlow {

    @Test
    public void resultShowsBorrowedAndReturnedBooksAndLeadsHomeOrToScan() throws Exception {
        login("13800000501");
        paidTopUp();
        List<String> books = server.gridIsbns("SH00000003-01");
        // back is borrowed during setup and returned below, taken is borrowed in the flow under
        // test; the grid must hold at least two books.
        String back = books.get(0), taken = books.get(1);
        unlock("SH00000003-01");
        shut("SH00000003-01", Collections.singletonList(back));  // borrowed earlier
        MainActivity activity = startMain();

        // Index 0 of the shelf's grid list is expected to be SH00000003-01, the grid shut just
        // below.
        openDoor("SH00000003", 0);
        shut("SH00000003-01", Collections.singletonList(taken), back);  // one taken out, one put back
        BorrowSuccActivity result = next(BorrowSuccActivity.class);
        // The wait is on the total line; 1.0 is one borrowed book at one yuan.
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("共计：¥1.0"));
        // The same record read from the server gives the two book names, so the check does not
        // depend on their order.
        JSONArray moved = new JSONObject(http("GET", "wdb007/bookgrid/borrowreturnv2")).getJSONObject("detail").getJSONArray("list");
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("借阅图书：1本", "归还图书：1本", "借阅", "归还", "费用：¥1.00",
                moved.getJSONObject(0).getString("bookname"), moved.getJSONObject(1).getString("bookname"))));
        assertEquals(View.GONE, result.findViewById(R.id.empty_container).getVisibility());

        // The back key finishes the result and leaves the main screen on the home tab.
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(result.isFinishing());
        assertEquals(R.id.main_tab_home, checkedTab(activity).getId());

        // Opened inside offline(...), yet the wait below still expects the same total.
        BorrowSuccActivity again = offline(() -> open(new Intent(app, BorrowSuccActivity.class), BorrowSuccActivity.class));
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("共计：¥1.0"));
        // The scan button finishes this screen and switches the main screen to the scan tab.
        click(again.findViewById(R.id.borrow_succ_to_scan));
        assertTrue(again.isFinishing());
        assertEquals(R.id.main_tab_scan, checkedTab(activity).getId());
    }
}
