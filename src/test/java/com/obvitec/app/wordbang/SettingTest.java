/*
 * Tests the settings screen opened from row 5 of the me grid. It checks the push switch, the cache
 * size and its clearing, the version row opening a store page, and the feedback and about rows. It
 * also checks logging out through a confirm dialog, and the feedback form's empty check, counter
 * and sending. Results are read from the UI, from saved preferences and, for logout, from the
 * server.
 */
package com.obvitec.app.wordbang;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvitec.app.wordbang.activity.AboutUsActivity;
import com.obvitec.app.wordbang.activity.FeedBackActivity;
import com.obvitec.app.wordbang.activity.SettingActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.util.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9 and 10: settings rows, log out, feedback. */
public class SettingTest extends PersonTabBase {

    /**
     * Reads the cache size shown in row 1, which must have two decimals and an M suffix, as a
     * number: 0.30M gives 0.30.
     */
    private static double cacheShown(RecyclerView rows) {
        String size = text(row(rows, 1), R.id.include_setting_item_content);
        assertTrue(size, size.matches("\\d+\\.\\d\\dM"));
        return Double.parseDouble(size.replace("M", ""));
    }

    @Test
    public void pushSwitchCacheStoreFeedbackAndAboutRows() throws Exception {
        login("13900040701");
        File junk = new File(app.getCacheDir(), "t4-junk.bin");
        // Writes 300 × 1024 bytes of zeros, which is at least 0.29M whether M means 1,000,000 or
        // 1,048,576 bytes, hence the bound below.
        Files.write(junk.toPath(), new byte[300 * 1024]);
        String market = "market://details?id=" + app.getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.market";
        store.activityInfo.name = "com.example.market.Details";
        // Registers a store activity for the market URI, so a view intent for it resolves and can
        // be started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);

        SettingActivity settings = openRow(openMeTab(), 5, SettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.setting_recyclerview);
        clickRow(rows, 4);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("关于我们", "版本 1.2.1")));
        double before = cacheShown(rows);
        assertTrue(before >= 0.29);
        assertEquals("V1.2.1", text(row(rows, 2), R.id.include_setting_item_content));

        CheckBox push = row(rows, 0).findViewById(R.id.include_setting_item_checkbox);
        assertTrue(push.isChecked());
        // Turning push off saves true under book_grid and turning it on saves false, so the flag
        // records that push is off.
        push.performClick();
        assertEquals("已关闭推送功能", toast());
        assertTrue(SpUtil.getTagBooleanState(app, "book_grid"));
        push.performClick();
        assertEquals("已开启推送功能", toast());
        assertFalse(SpUtil.getTagBooleanState(app, "book_grid"));

        clickRow(rows, 1);
        waitFor(() -> "缓存已清除".equals(toast()));
        assertFalse(junk.exists());
        // Clearing removes the junk file, and the size shown afterwards is below the earlier
        // reading.
        assertTrue(cacheShown(rows) < before);

        // Row 2, the version row, opens the store page through the market URI registered above.
        clickRow(rows, 2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(market, opened.getDataString());
        clickRow(rows, 3);
        next(FeedBackActivity.class);
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        User user = login("13900040702");
        http("POST", "wdb007/user/saveWishBook?isbn=9787500000011");
        String credentials = "?userid=" + user.userid + "&usertoken=" + user.usertoken;
        View me = openMeTab();
        // Opening tab 3 loads the wished ISBN into the app's wish map, so the logout below has
        // something to clear.
        check(mainController.get(), R.id.main_tab_group, 3);  // the wish tab keeps the wished books
        waitFor(() -> AppInstance.getInstance().wishBooks.containsKey("9787500000011"));
        check(mainController.get(), R.id.main_tab_group, 4);
        SettingActivity settings = openRow(me, 5, SettingActivity.class);
        assertEquals("退出登录", text(settings, R.id.setting_exit_btn));
        click(settings.findViewById(R.id.setting_exit_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出登录吗？", text(dialog.getWindow().getDecorView(), R.id.dialog_common_content));
        // The latest dialog is the one the exit tap opened, and its confirm button performs the
        // logout.
        dialog.findViewById(R.id.dialog_common_confirm).performClick();
        waitFor(settings::isFinishing);
        assertFalse(user.isLogin);
        assertTrue(AppInstance.getInstance().wishBooks.isEmpty());  // no other user's wishes go with a grid
        assertEquals("", SpUtil.getTagSPInfo(app, "user_info"));
        // The old id and token, sent explicitly, now get code 99 from the server.
        assertEquals("99", new JSONObject(http("GET", "wdb007/user/getUserInfo" + credentials)).getString("code"));
        // Once logged out, reopened settings offers 登录 in place of the exit label.
        assertEquals("登录", text(openRow(me, 5, SettingActivity.class), R.id.setting_exit_btn));
    }

    @Test
    public void feedbackRefusesEmptyThenSends() throws Exception {
        User user = login("13900040703");
        clickRow(openRow(openMeTab(), 5, SettingActivity.class).findViewById(R.id.setting_recyclerview), 3);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.feedback_submit);
        click(submit);
        // Empty content is refused at once, with no request sent.
        assertEquals("请输入反馈内容", toast());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多一些科普书");
        // The counter shows the characters left: the text has 8, so 500 − 8 = 492.
        assertEquals("492/500", text(feedback, R.id.feedback_text_count));
        // Runs the click and waits until the server prints this user's feedback, which proves the
        // text arrived.
        waitForConsole("Feedback from " + user.userid + ": 希望多一些科普书", () -> click(submit));
        waitFor(() -> "感谢您的反馈，提交成功".equals(toast()));
        assertTrue(feedback.isFinishing());
    }
}
