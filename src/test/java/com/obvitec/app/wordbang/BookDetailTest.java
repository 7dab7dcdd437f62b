package com.obvitec.app.wordbang;

import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.CommentActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.util.ImageLoaderUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookDetailTest extends HomeFlow {

    /**
     * The URL the detail page is expected to load and to share. It is compared exactly, so any
     * change in how the app builds it fails both the load check and the share check.
     */
    static final String PAGE = "https://api.readerapp.example//app/html/book_detail.html"
            + "?ln=121.4405&la=31.1885&shelf_code=SH00000002&book_isbn=9787500000011";

    /** Home's first book, 猜猜我有多爱你 (9787500000011), opened on the 宜山路 shelf. */
    private BookDetailActivity openFirstBook() {
        // The location fix must be in place before the main activity starts, so the home page can
        // resolve the nearby shelf.
        setLocation(LAT, LON);
        MainActivity main = startMain("宜山路书架 上海市徐汇区宜山路2号小区南门");
        click(row(main.findViewById(R.id.fragment_home_recyclerview), 1));
        return next(BookDetailActivity.class);
    }

    /** Job 4: the detail page loads the book's page and, logged in, shows the stand-in's wish flag. */
    @Test
    public void detailLoadsPageAndWishFlag() throws Exception {
        // Logs in before saving the wish, so the saveWishBook request carries this user's
        // credentials and the flag belongs to the user the page later checks.
        login("13900000401");
        http("POST", "wdb007/user/saveWishBook?isbn=9787500000011");
        BookDetailActivity detail = openFirstBook();
        WebView web = detail.findViewById(R.id.book_detail_webview);
        // Reads the URL from the WebView shadow, so the check needs no page to actually load.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("猜猜我有多爱你", text(detail, R.id.include_common_title));
        // The wish flag arrives only after a network round trip, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> "已加入心愿单".equals(text(detail, R.id.book_detail_join_wish_text)));
    }

    /** Job 6: a comment posted on the detail page is listed; the comment screen refuses empty text. */
    @Test
    public void commentsArePostedAndListed() throws Exception {
        login("13900000601");
        BookDetailActivity detail = openFirstBook();
        // Taps the comment entry first, then sets the text directly on the submit field, with no
        // key events.
        click(detail.findViewById(R.id.book_detail_edittext));
        ((EditText) detail.findViewById(R.id.book_detail_submit_edittext)).setText("很温暖的故事");
        click(detail.findViewById(R.id.book_detail_submit_btn));
        // Posting runs off the main thread, so the test waits for the success toast.
        waitFor(() -> "评论成功".equals(toast()));

        CommentActivity comments = next(CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.comment_recyclerview);
        // The row's visible texts in layout order: the nickname, the relative time and the content
        // of the single posted comment.
        assertEquals(List.of("书友0601", "刚刚", "很温暖的故事"), texts(row(list, 0)));

        EditText box = comments.findViewById(R.id.comment_content_edittext);
        // Whitespace-only text must be refused with a toast. The toast is asserted right after the
        // click, with no wait, so the refusal has to happen on the main thread before any request.
        box.setText("   ");
        click(comments.findViewById(R.id.book_detail_submit_btn));
        assertEquals("评论内容不能为空", toast());
        box.setText("孩子每晚都要听");
        click(comments.findViewById(R.id.book_detail_submit_btn));
        // The second comment is expected at position 0, which means the list shows the newest
        // comment first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("孩子每晚都要听", texts(row(list, 0)).get(2));
        assertTrue(http("GET", "wdb007/bookgrid/queryComments?isbn=9787500000011").contains("孩子每晚都要听"));
    }

    /** Job 7: sharing to WeChat needs WeChat; with it, the request carries the title and page. */
    @Test
    public void shareToWeChat() throws Exception {
        BookDetailActivity detail = openFirstBook();
        // The right title-bar icon opens the share popup, whose buttons are reached through
        // popup().
        click(detail.findViewById(R.id.include_common_right_icon));
        click(popup().findViewById(R.id.share_wechat));
        // With no WeChat package installed, the app must show a toast instead of sending a
        // request.
        assertEquals("您还没有安装微信", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under WeChat's package name so the app's installed check now passes.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Takes the count before the tap, because sentRequests is a static list and may keep
        // entries from earlier tests.
        int sent = WXAPIFactory.sentRequests.size();
        click(popup().findViewById(R.id.share_wechat));
        assertEquals(sent + 1, WXAPIFactory.sentRequests.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(sent);
        assertEquals("猜猜我有多爱你", req.message.title);
        assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // share_wechat targets a chat session, while share_friend below targets the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);

        ImageLoaderUtil.getImageLoaderInstance().clearMemoryCache();  // offline, the cover not kept
        ImageLoaderUtil.getImageLoaderInstance().clearDiskCache();
        server.stop();
        click(detail.findViewById(R.id.include_common_right_icon));
        click(popup().findViewById(R.id.share_friend));
        // Index sent + 1 is the request from this second share, which follows the one checked
        // above.
        req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(sent + 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // No cover reached the app, so thumbData stays null, yet the request was still sent.
        assertNull(req.message.thumbData);
    }
}
