/*
 * Tests the grid list of a scanned shelf and what tapping a grid does. The first test checks each
 * grid's book and wish counts, the wish count fed by the wish tab, then follows a good unlock: a
 * countdown dialog, OpenGridResultActivity started with type 0 and the chosen BookGrid, and the
 * list finishing. The second holds SH00000001-02 open under one user, logs in as another, and goes
 * through a busy grid, a jammed lock that starts the failed-door screen, and two doors shut before
 * the app polls them.
 */
package com.obvitec.app.wordbang;

import android.content.Intent;

import com.obvitec.app.wordbang.activity.BookGridActivity;
import com.obvitec.app.wordbang.activity.BorrowSuccActivity;
import com.obvitec.app.wordbang.activity.OpenGridResultActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.BookGrid;
import com.obvitec.app.wordbang.dialog.CountDownTimerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: choose a grid of the scanned shelf and open its door; the outcomes of the unlock. */
public class GridTest extends BorrowFlow {

    @Test
    public void choosingAGridUnlocksItAndOpensTheDoorScreen() throws Exception {
        login("13800000301");
        paidTopUp();
        String wished = server.gridIsbns("SH00000003-01").get(0);
        http("POST", "wdb007/user/saveWishBook?isbn=" + wished);
        startMain();
        tab(3);  // the wish tab ticks it
        waitFor(() -> AppInstance.getInstance().wishBooks.containsKey(wished));

        BookGridActivity grids = gridList("SH00000003");
        // Grid 01 counts its books on the server and the one wished book; grid 02 has no wished
        // book.
        assertTrue(texts(grids.getWindow().getDecorView()).containsAll(Arrays.asList("选择柜门，开门", "柜门：SH00000003-01",
                "在柜图书：" + server.gridIsbns("SH00000003-01").size() + "本", "心愿图书：1本", "柜门：SH00000003-02", "心愿图书：0本")));
        tapGrid(grids, 0);
        // The countdown dialog shows right after the tap, before the door screen starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountDownTimerDialog && ShadowDialog.getLatestDialog().isShowing());

        Intent door = started(OpenGridResultActivity.class);
        // The default passed differs from the expected value (1 here, 0 below), so a missing extra
        // fails the check.
        assertEquals(0, door.getIntExtra("type", 1));
        BookGrid grid = (BookGrid) door.getSerializableExtra("bookGrid");
        assertEquals("SH00000003-01", grid.bookgrid_code);
        // The grid passed on lists only the wished ISBN, not every book in the grid.
        assertEquals(Collections.singletonList(wished), grid.isbn_list);
        // The chosen grid code is kept in AppInstance.currBookGrid.
        assertEquals("SH00000003-01", AppInstance.getInstance().currBookGrid);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(grids.isFinishing());
    }

    @Test
    public void refusedFailedAndAlreadyShutUnlocks() throws Exception {
        login("13800000302");
        paidTopUp();
        // The first user's open door makes grid 02 busy for the user logged in next.
        unlock("SH00000001-02");  // held open by another user
        login("13800000303");
        paidTopUp();
        startMain();

        BookGridActivity grids = gridList("SH00000001");
        tapGrid(grids, 1);
        // A busy grid just toasts: no dialog stays up and the list stays open.
        waitFor(() -> "该柜门正在使用中，请选择其他柜门".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(grids.isFinishing());

        server.jamLock("SH00000001-03");  // status "2"
        tapGrid(grids, 2);
        // The jammed lock sends the door screen type 1, the failed layout.
        assertEquals(1, started(OpenGridResultActivity.class).getIntExtra("type", 0));

        tapGrid(gridList("SH00000001"), 0);
        shutBeforeTheFirstPoll("SH00000001-01");  // status "3"
        next(BorrowSuccActivity.class);

        tapGrid(gridList("SH00000001"), 2);
        shutBeforeTheFirstPoll("SH00000001-03");
        http("GET", "wdb007/bookgrid/queryStatus?grid_code=SH00000001-03");  // "3" seen, now "5"
        next(BorrowSuccActivity.class);
    }

    /** The door is shut as soon as the stand-in has opened it; the main looper is not run meanwhile. */
    private void shutBeforeTheFirstPoll(String grid) throws Exception {
        // shut throws IllegalStateException until the server has opened the door; it is retried
        // every 20 ms for up to 15 s of real time without idling the main looper, so the app's
        // first status poll already sees the door shut.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                shut(grid, Collections.emptyList());
                return;
            } catch (IllegalStateException notOpenYet) {
                if (System.currentTimeMillis() > end) {
                    // After the deadline the last failure is rethrown and fails the test.
                    throw notOpenYet;
                }
                Thread.sleep(20);
            }
        }
    }
}
