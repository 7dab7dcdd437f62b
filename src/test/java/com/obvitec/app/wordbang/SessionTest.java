/*
 * Covers logging in with an SMS code and the saved login. A code requested and typed on the login
 * screen logs the user in, restarts main and saves the user's id and token. A short number or a
 * missing or wrong code is refused. After a simulated process restart, a saved login is restored
 * only while the server still accepts its token. A token replaced by a login elsewhere sends the
 * user from a server call to the login screen and clears the saved user.
 */
package com.obvitec.app.wordbang;

import android.widget.EditText;

import com.obvitec.app.wordbang.activity.LoginActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.MyRecordActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.util.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by SMS code, the login kept over a restart, and an expired login. */
public class SessionTest extends AppTestBase {

    /** The login screen as the me tab's header opens it. */
    private LoginActivity openLogin(MainActivity main) {
        click(main.findViewById(R.id.main_tab_me));
        click(main.findViewById(R.id.personal_head_container));
        return next(LoginActivity.class);
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    /** The same phone logs in on another device: the stand-in gives it a new token. */
    private static void loginElsewhere(String phone) throws Exception {
        // Requesting a code and logging in with it gives this phone a new token, so the token the
        // app saved is refused on later calls.
        http("GET", "wdb007/user/getRegisterCode?mobile_no=" + phone);
        http("POST", "wdb007/user/login?mobile_no=" + phone + "&verify_code=" + server.lastCode(phone));
    }

    /** A new process: the app's singletons are gone and Android creates the application again. */
    private void restartApp() {
        // Clearing the static instance makes the next getInstance build a new one, as in a fresh
        // process. onCreate then reruns the application's start-up, which reads the saved login.
        ReflectionHelpers.setStaticField(AppInstance.class, "appInstance", null);
        app.onCreate();
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        MainActivity main = startMain();
        LoginActivity login = openLogin(main);
        type(login, R.id.login_phone_text, "13900010001");
        click(login.findViewById(R.id.login_request_pass));
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        type(login, R.id.login_phone_password, server.lastCode("13900010001"));
        click(login.findViewById(R.id.login_confirm));
        // The login screen finishes only after the server answers. It has then started a new
        // MainActivity and finished the old one, as checked next.
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        User user = AppInstance.getInstance().mUser;
        assertTrue(user.isLogin);
        assertEquals("书友0001", user.username);
        // The saved user_info JSON must carry the live user's id and token, since the restart test
        // restores the login from it.
        JSONObject saved = new JSONObject(SpUtil.getTagSPInfo(app, "user_info"));
        assertEquals(user.userid, saved.getString("userid"));
        assertEquals(user.usertoken, saved.getString("usertoken"));
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = openLogin(startMain());
        type(login, R.id.login_phone_text, "1390001");
        click(login.findViewById(R.id.login_request_pass));
        assertEquals("请输入正确的手机号", toast());
        // No code is held for the seven-digit number, so the request never reached the server.
        assertNull(server.lastCode("1390001"));

        type(login, R.id.login_phone_text, "13900010002");
        click(login.findViewById(R.id.login_confirm));
        // A valid number with an empty code is refused at once, so the toast is read without
        // waiting.
        assertEquals("请输入验证码", toast());

        type(login, R.id.login_phone_password, "0000");
        click(login.findViewById(R.id.login_confirm));
        // A wrong code is checked by the server, so this toast arrives later, and the screen stays
        // open with no user logged in.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(AppInstance.getInstance().mUser.isLogin);
    }

    @Test
    public void restoredLoginSurvivesRestart() throws Exception {
        String userid = login("13900010003").userid;
        restartApp();
        User user = AppInstance.getInstance().mUser;
        // The name is awaited because the restored user fills in after the restart rather than at
        // once.
        waitFor(() -> "书友0003".equals(user.username));
        assertTrue(user.isLogin);
        assertEquals(userid, user.userid);

        loginElsewhere("13900010003");
        restartApp();
        User stale = AppInstance.getInstance().mUser;
        // The saved token is refused this time, so start-up logs the user out and empties
        // user_info.
        waitFor(() -> !stale.isLogin);
        assertEquals("", SpUtil.getTagSPInfo(app, "user_info"));
    }

    @Test
    public void expiredLoginGoesToLoginPage() throws Exception {
        login("13900010004");
        loginElsewhere("13900010004");
        MainActivity main = startMain();
        click(main.findViewById(R.id.main_tab_me));
        // Row 1 of the me grid opens the wallet records, whose server call with the stale token
        // leads to the login screen.
        clickRow(main.findViewById(R.id.personal_recyclerview), 1);
        MyRecordActivity wallet = next(MyRecordActivity.class);
        waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppInstance.getInstance().mUser.isLogin);
        assertEquals("", SpUtil.getTagSPInfo(app, "user_info"));
    }

    @Test
    public void expiredLoginOnWishHeartGoesToLoginPage() throws Exception {
        login("13900010005");
        loginElsewhere("13900010005");
        MainActivity main = startMain();
        click(main.findViewById(R.id.main_tab_library));
        // Wish hearts exist only once the library list has rows, so the first one is awaited
        // before it is tapped.
        waitFor(() -> main.findViewById(R.id.item_library_book_collect) != null);
        main.findViewById(R.id.item_library_book_collect).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppInstance.getInstance().mUser.isLogin);
    }
}
