/*
 * Takes one user through three outcomes of the door of grid SH00000003-02. A book in that grid is
 * wished and the wish tab opened, so the app's wish map holds it and the door screen can name it.
 * The first door is shut in time and leads to the result screen. The second is left open past five
 * minutes to reach the timeout state and the fault report, whose submission shows in the server's
 * console. The third is an OpenGridResultActivity started directly with type 1, the failed-door
 * layout, whose home button leads back to the home tab.
 */
package com.obvitec.app.wordbang;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obvitec.app.wordbang.activity.BorrowSuccActivity;
import com.obvitec.app.wordbang.activity.ExceptionSubmitActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.OpenGridResultActivity;
import com.obvitec.app.wordbang.app.AppInstance;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the open door's countdown, its timeout, the failed door, and the fault report. */
public class GridDoorTest extends BorrowFlow {

    @Test
    public void doorCountdownTimeoutFailureAndFaultReport() throws Exception {
        login("13800000401");
        paidTopUp();
        String wished = server.gridIsbns("SH00000003-02").get(0);
        // The wish is saved on the server directly; opening the wish tab loads it into
        // AppInstance.wishBooks.
        http("POST", "wdb007/user/saveWishBook?isbn=" + wished);
        MainActivity activity = startMain();
        tab(3);
        waitFor(() -> AppInstance.getInstance().wishBooks.containsKey(wished));

        // Index 1 of the grid list is expected to be SH00000003-02.
        OpenGridResultActivity door = openDoor("SH00000003", 1);
        offline(() -> door);  // one poll of the door's state fails; the next ones find it shut
        // The door screen shows the 5-minute limit, the can't-open link and the name of the wished
        // book in this grid.
        assertTrue(texts(door.getWindow().getDecorView()).containsAll(Arrays.asList("5分钟", "柜门打不开？",
                AppInstance.getInstance().wishBooks.get(wished).bookname)));
        shut("SH00000003-02", Collections.emptyList());
        next(BorrowSuccActivity.class);

        OpenGridResultActivity late = openDoor("SH00000003", 1);
        // The clock moves 301 seconds, one past 300, and due tasks run until the server's console
        // reports the grid still open.
        waitForConsole("SH00000003-02 still open after", () -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(301));
            shadowOf(getMainLooper()).idle();
        });
        assertEquals("您已超时！\n请尽快关闭书柜柜门", text(late, R.id.open_grid_circle_title));
        click(late.findViewById(R.id.open_grid_unopen));
        click(commonDialog("柜门无法关闭").findViewById(R.id.dialog_common_cancel));  // 报修
        // The report screen carries the grid code of the timed-out door.
        ExceptionSubmitActivity report = next(ExceptionSubmitActivity.class);
        assertTrue(texts(report.getWindow().getDecorView()).contains("书格编号：SH00000003-02"));
        // An empty submission is refused with a toast.
        click(report.findViewById(R.id.exception_submit));
        assertEquals("内容不能为空", toast());
        ((EditText) report.findViewById(R.id.exception_edit_content)).setText("柜门关不上");
        click(report.findViewById(R.id.exception_submit));
        Dialog thanks = commonDialog("温馨提示");
        // The console line pairs the grid code with the typed content.
        waitForConsole("SH00000003-02: 柜门关不上", () -> click(thanks.findViewById(R.id.dialog_common_confirm)));
        // Both the report and the timed-out door screen finish.
        waitFor(() -> report.isFinishing() && late.isFinishing());

        OpenGridResultActivity failed = open(new Intent(app, OpenGridResultActivity.class).putExtra("type", 1), OpenGridResultActivity.class);
        assertEquals("开门失败", text(failed, R.id.open_grid_circle_title));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.open_grid_guarantee_container).getVisibility());
        // On the failed layout the can't-open link is INVISIBLE, hidden but keeping its space.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.open_grid_unopen).getVisibility());
        // Home finishes the screen and selects the home tab.
        click(failed.findViewById(R.id.open_grid_home));
        assertTrue(failed.isFinishing());
        assertEquals(R.id.main_tab_home, checkedTab(activity).getId());
    }
}
