/*
 * Sends the broadcast a tapped push notification produces and checks which activities the app's
 * receiver starts from the extras JSON. A web push starts a web page screen as well as the main
 * screen. A book push, sent while main is already running, starts only the book detail. Each
 * started intent must carry the new-task flag, since the application context starts it.
 */
package com.obvitec.app.wordbang;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.ShowWebViewActivity;
import com.obvitec.app.wordbang.app.AppInstance;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a pushed notification: JPush's broadcast to the manifest's receiver. */
public class PushTest extends AppTestBase {

    /** The broadcast JPush sends when the user taps a notification, with the app's extras JSON. */
    private void openNotification(String extras) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast and runs the work the receiver posts,
        // before the started intents are read.
        shadowOf(getMainLooper()).idle();
    }

    /** The activity the application context started last (Robolectric hands them out newest first). */
    private Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = started(expected);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void webNotificationStartsMainThenPage() throws Exception {
        openNotification("{\"push_type\":0,\"url\":\"https://api.bookshelf.example/app/event.html\",\"name\":\"读书节\"}");
        // The newest started intent is the web page, so reading it first shows that MainActivity
        // was started before it.
        Intent pageIntent = nextStarted(ShowWebViewActivity.class);
        nextStarted(MainActivity.class);
        ShowWebViewActivity page = open(pageIntent, ShowWebViewActivity.class);
        assertEquals("读书节", text(page, R.id.include_common_title));
        assertEquals("https://api.bookshelf.example/app/event.html",
                shadowOf((WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void bookNotificationOpensBookDetail() throws Exception {
        startMain();
        openNotification("{\"push_type\":1,\"isbn\":\"9787500000028\",\"bookname\":\"好饿的毛毛虫\"}");
        Intent intent = nextStarted(BookDetailActivity.class);
        // With main already started, the book push starts nothing besides the detail screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, intent.getIntExtra("entryType", 0));
        BookDetailActivity detail = open(intent, BookDetailActivity.class);
        // The book named in the push becomes the app's current book.
        assertEquals("好饿的毛毛虫", AppInstance.getInstance().currBook.bookname);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.book_detail_webview)).getLastLoadedUrl()
                .endsWith("?book_isbn=9787500000028"));
    }
}
