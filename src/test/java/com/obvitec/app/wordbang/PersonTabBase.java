package com.obvitec.app.wordbang;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.User;

import org.json.JSONObject;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the "me" tab and the screens it leads to (t4's tests). */
public abstract class PersonTabBase extends AppTestBase {

    /** The user as the stand-in has it now (user/getUserInfo). */
    protected static JSONObject standInUser() throws Exception {
        // The user's current record, the "detail" object of the server's getUserInfo reply.
        return new JSONObject(http("GET", "wdb007/user/getUserInfo")).getJSONObject("detail");
    }

    protected static User reloadUser() throws Exception {
        // Replaces the app's user with the server's copy, so changes made outside the app, such as
        // balance or books, show up.
        AppInstance.getInstance().mUser.setData(new Gson().fromJson(standInUser().toString(), User.class), true);
        return AppInstance.getInstance().mUser;
    }

    /** Launches the app, waits for the home shelf, then opens the "me" tab; returns its view. */
    protected View openMeTab() {
        // Option 4 of the tab group is the "me" tab.
        check(startMain(), R.id.main_tab_group, 4);
        // The fragment tagged "main_tab_4" is only found once the main looper has run its
        // transaction.
        shadowOf(getMainLooper()).idle();
        return mainController.get().getSupportFragmentManager().findFragmentByTag("main_tab_4").getView();
    }

    /** Taps row of the "me" page's grid: the screen it opens. */
    protected <T extends Activity> T openRow(View me, int row, Class<T> cls) {
        clickRow(me.findViewById(R.id.personal_recyclerview), row);
        return next(cls);
    }

    /** Checks the option-th radio button of a group. */
    protected static void check(Activity activity, int groupId, int option) {
        ((RadioGroup) activity.findViewById(groupId)).getChildAt(option).performClick();
    }

    /** A finger drag on the view from y to y (a pull on the SmartRefreshLayout). */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and follow 50 ms apart. x stays at 100, so only the
        // vertical move counts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
