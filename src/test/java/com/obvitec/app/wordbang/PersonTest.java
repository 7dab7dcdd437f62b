/*
 * Drives the me tab through the shared helpers in two states. Logged out, the header invites a
 * login and opens the login screen. After a login, a paid top-up and one book taken from a shelf
 * grid, the tab shows the user's name, credit, book counts, balance and score once the cached user
 * is refreshed.
 */
package com.obvitec.app.wordbang;

import android.view.View;

import com.obvitec.app.wordbang.activity.LoginActivity;

import org.junit.Test;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the "me" page, logged out and logged in. */
public class PersonTest extends PersonTabBase {

    @Test
    public void mePageShowsLoginOrUser() throws Exception {
        View me = openMeTab();
        assertEquals("未登录，点击登录", text(me, R.id.personal_nickname));
        click(me.findViewById(R.id.personal_head_container));
        next(LoginActivity.class);

        // logged in (as LoginActivity does), with a top-up and a book out
        login("13900040501");
        paidTopUp();
        unlock("SH00000003-01");
        shut("SH00000003-01", server.gridIsbns("SH00000003-01").subList(0, 1));
        // reloadUser copies the server's current user into the app's user object, and the pause
        // and resume that follow let the tab show it before the six values are read.
        reloadUser();
        mainController.pause().resume();
        assertEquals(Arrays.asList("书友0501", "信用分 100", "1本", "1本", "10.0元", "10"),
                Arrays.asList(text(me, R.id.personal_nickname), text(me, R.id.personal_credit),
                        text(me, R.id.personal_book_total), text(me, R.id.personal_book_borrowing),
                        text(me, R.id.personal_score_balance), text(me, R.id.personal_score)));
        shadowOf(getMainLooper()).idle();
    }
}
