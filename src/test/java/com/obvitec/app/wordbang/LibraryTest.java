/*
 * Tests the library tab and wishing from it. The first test sets a location at the shelf holding
 * all twelve books, pages through them with a drag, narrows them by age and topic, sorts them, and
 * switches grid to list. The second wishes the first book with its heart, then checks the icon,
 * the server's flag, the wish tab and AppInstance.wishBooks, unwishes it on the detail page and
 * checks that the server flag, wish tab and heart follow. heartIs compares icons and loadMore
 * makes the load-more drag.
 */
package com.obvitec.app.wordbang;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.app.AppInstance;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends HomeFlow {

    /** 陆家嘴书架 (SH00000004) holds all 12 books: two pages of 10. */
    static final double LAT4 = 31.2300, LON4 = 121.5490;
    /**
     * startMain waits for this location text once the home tab has picked this shelf.
     */
    static final String LUJIAZUI = "陆家嘴书架 上海市浦东新区世纪大道4号小区西门";

    /**
     * Job 3: the library lists the shelf's books page by page; age, topic and sort filters narrow
     * and order them as the stand-in does; the grid/list toggle keeps the rows.
     */
    @Test
    public void libraryFiltersSortsAndPages() throws Exception {
        setLocation(LAT4, LON4);
        MainActivity main = startMain(LUJIAZUI);
        click(main.findViewById(R.id.main_tab_library));
        RecyclerView books = main.findViewById(R.id.fragment_book_recyclerview_content);
        // The first page holds 10 of the 12 books.
        waitFor(() -> names(books).size() == 10);
        assertEquals("猜猜我有多爱你", texts(row(books, 0)).get(0));

        // The second page adds the last two: 10 + 2 = 12.
        loadMore(main, books);
        waitFor(() -> names(books).size() == 12);
        assertEquals(List.of("小王子", "一粒种子的旅行"), names(books).subList(10, 12));
        // A third drag finds nothing more: a toast, and the count stays 12.
        loadMore(main, books);
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, names(books).size());

        RecyclerView ages = main.findViewById(R.id.fragment_book_recyclerview_title);
        assertEquals(List.of("0-3岁"), texts(row(ages, 1)));
        click(row(ages, 1));
        // The 0-3岁 age filter leaves four books, in the server's order.
        waitFor(() -> names(books).equals(List.of("好饿的毛毛虫", "母鸡萝丝去散步", "逃家小兔", "小蓝和小黄")));

        click(main.findViewById(R.id.fragment_book_theme));
        // The topic list lives in the popup window just shown.
        RecyclerView topics = popup().findViewById(R.id.popwindow_library_theme_recyclerview);
        assertEquals(List.of("科普百科"), texts(row(topics, 1)));
        click(row(topics, 1));
        // The topic filter applies on top of the age filter: 4 books become 2.
        waitFor(() -> names(books).equals(List.of("好饿的毛毛虫", "小蓝和小黄")));

        click(main.findViewById(R.id.fragment_book_screen));
        // The sort popup uses the same list id as the topic popup.
        RecyclerView sorts = popup().findViewById(R.id.popwindow_library_theme_recyclerview);
        assertEquals(List.of("最新上架"), texts(row(sorts, 3)));
        click(row(sorts, 3));
        // Sorting by newest swaps the two remaining books.
        waitFor(() -> names(books).equals(List.of("小蓝和小黄", "好饿的毛毛虫")));
        // Grid layout is the starting mode.
        assertEquals(GridLayoutManager.class, books.getLayoutManager().getClass());

        click(main.findViewById(R.id.fragment_book_show_type_container));
        waitFor(() -> names(books).equals(List.of("小蓝和小黄", "好饿的毛毛虫")));
        // After the toggle the same two rows stay, now in list rows that show the author.
        assertEquals(LinearLayoutManager.class, books.getLayoutManager().getClass());
        assertTrue(texts(row(books, 0)).contains("作者：李欧·李奥尼"));
    }

    /**
     * Job 5: a book wished with the library grid's heart shows as wished (icon, stand-in, wish tab,
     * the local wish map the grid choice reads) and is unwished on its detail page.
     */
    @Test
    public void wishBookFromGridHeartAndDetail() throws Exception {
        login("13900000501");
        setLocation(LAT, LON);
        MainActivity main = startMain("宜山路书架 上海市徐汇区宜山路2号小区南门");
        // Opening the wish tab first creates its list, so it can be watched after switching to the
        // library tab.
        click(main.findViewById(R.id.main_tab_wish));
        RecyclerView wishes = main.findViewById(R.id.fragment_wish_recyclerview);
        click(main.findViewById(R.id.main_tab_library));
        RecyclerView books = main.findViewById(R.id.fragment_book_recyclerview_content);
        // The home shelf lists 6 books.
        waitFor(() -> names(books).size() == 6);
        assertEquals("猜猜我有多爱你", texts(row(books, 0)).get(0));

        row(books, 0).findViewById(R.id.item_library_book_collect).performClick();
        waitFor(() -> "成功加入心愿单".equals(toast()));
        // The server's wish flag for the first book's ISBN is now 1.
        assertTrue(http("GET", "wdb007/user/getIsbnWishFlag?isbn=9787500000011").contains("\"favorite\":1"));
        assertTrue(heartIs(row(books, 0), R.drawable.library_collect_sel));
        waitFor(() -> names(wishes).contains("猜猜我有多爱你"));
        assertTrue(AppInstance.getInstance().wishBooks.containsKey("9787500000011"));

        click(row(books, 0));
        BookDetailActivity detail = next(BookDetailActivity.class);
        // The detail page reflects the wish already made.
        waitFor(() -> "已加入心愿单".equals(text(detail, R.id.book_detail_join_wish_text)));
        click(detail.findViewById(R.id.book_detail_join_wish_imag));
        waitFor(() -> "成功移除心愿单".equals(toast()));
        assertEquals("加入心愿单", text(detail, R.id.book_detail_join_wish_text));
        assertTrue(http("GET", "wdb007/user/getIsbnWishFlag?isbn=9787500000011").contains("\"favorite\":0"));
        // After unwishing, the wish list drops the book and the grid's heart turns back.
        waitFor(() -> !names(wishes).contains("猜猜我有多爱你") && heartIs(row(books, 0), R.drawable.library_collect_no));
    }

    static boolean heartIs(View row, int drawable) {
        ImageView heart = row.findViewById(R.id.item_library_book_collect);
        // ConstantState is compared rather than the Drawable objects, which differ for each load
        // of a resource.
        return heart.getDrawable().getConstantState().equals(heart.getContext().getDrawable(drawable).getConstantState());
    }

    /** A user's upward drag at the end of the list. */
    static void loadMore(MainActivity main, RecyclerView books) {
        // A second of pending main-looper work runs before the drag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling to the last row puts the drag at the end of the list.
        books.scrollToPosition(books.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        View layout = main.findViewById(R.id.smart_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y=300, then move and up at y=100: a 200-pixel upward drag at x=100, all stamped
        // with the same time.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
            layout.dispatchTouchEvent(event);
            // Each obtained event is recycled after dispatch.
            event.recycle();
        }
        // The work the drag posted runs here.
        shadowOf(getMainLooper()).idle();
    }
}
