/*
 * Drives the app through MainActivity's bottom tabs and the plain screens reached from them,
 * asserting on the visible views. The first test switches tabs and reads each tab's fragment by
 * its tag. The second opens the help page from the me tab and the user-agreement page from the
 * login screen, and checks the URL each web view loaded. The third opens the map from the home
 * title bar and checks the intent its service button starts.
 */
package com.obvitec.app.wordbang;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obvitec.app.wordbang.activity.LoginActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.MapActivity;
import com.obvitec.app.wordbang.activity.ShowWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs, and the plain screens reached from them: web pages, customer service. */
public class StartTest extends AppTestBase {

    /** The title bar text of the fragment shown in a tab. */
    private static String tabTitle(MainActivity main, int tab) {
        // Tab fragments are found by the tag "main_tab_" plus the tab index: library is 1, me is
        // 4, home is 0. The visibility check makes sure the title is read from the fragment now
        // showing, not from a hidden one.
        View view = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + tab).getView();
        assertEquals(View.VISIBLE, view.getVisibility());
        return text(view, R.id.include_common_title);
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.main_tab_library));
        assertEquals("书库", tabTitle(main, 1));
        // This waits rather than asserts because the shelf's list fills some time after the click.
        waitFor(() -> shows(main, "人已订阅"));  // the shelf's books; home's are hidden now
        click(main.findViewById(R.id.main_tab_scan));
        // The scan tab is checked for visibility only, since no title is read from it; the wish
        // tab below is checked the same way.
        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag("main_tab_2").getView().getVisibility());
        click(main.findViewById(R.id.main_tab_wish));
        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView().getVisibility());
        click(main.findViewById(R.id.main_tab_me));
        assertEquals("我的", tabTitle(main, 4));
        assertTrue(shows(main, "未登录，点击登录"));
        // The home fragment is still attached with a view after the switch, but that view is GONE.
        assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView().getVisibility());
    }

    @Test
    public void helpAndProtocolPagesLoad() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.main_tab_me));
        // Row 4 of the me tab's list is the one that opens the help page.
        clickRow(main.findViewById(R.id.personal_recyclerview), 4);
        ShowWebViewActivity help = next(ShowWebViewActivity.class);
        assertEquals("使用帮助", text(help, R.id.include_common_title));
        assertEquals("https://api.bookshelf.example//app/help.html",
                shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());

        // This is back on MainActivity: the header row opens LoginActivity, whose protocol link
        // reuses ShowWebViewActivity with another title and URL.
        click(main.findViewById(R.id.personal_head_container));
        LoginActivity login = next(LoginActivity.class);
        click(login.findViewById(R.id.login_book_protocol));
        ShowWebViewActivity protocol = next(ShowWebViewActivity.class);
        assertEquals("用户协议", text(protocol, R.id.include_common_title));
        assertEquals("https://api.bookshelf.example//app/license.html",
                shadowOf((WebView) protocol.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void mapServiceButtonDialsCustomerService() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.include_common_top_location));
        MapActivity map = next(MapActivity.class);
        click(map.findViewById(R.id.service_container));
        // The click does not place a call: it starts an ACTION_DIAL intent carrying the service
        // number as a tel: URI.
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55500100", dial.getDataString());
    }
}
