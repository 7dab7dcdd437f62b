/*
 * Checks the borrow history screen, row 3 of the personal tab, after three rounds at grid
 * SH00000003-03: one book borrowed and returned, another borrowed and kept. The reading tab must
 * list only the kept book and the finished tab only the returned one, and a row of the finished
 * tab must open that book's detail page.
 */
package com.obvitec.app.wordbang;

import android.support.v7.widget.RecyclerView;

import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.BorrowHistoryActivity;
import com.obvitec.app.wordbang.adapter.BorrowHistoryAdapter;
import com.obvitec.app.wordbang.app.AppInstance;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: borrow history, "我在读" and "读完了", a row opens the book's detail. */
public class HistoryTest extends PersonTabBase {

    /** The ISBN behind the first row (the list's adapter is wrapped by the swipe menu). */
    private static String firstIsbn(BorrowHistoryActivity history) {
        // The private adapter field is read because the list's own adapter is the swipe menu's
        // wrapper.
        BorrowHistoryAdapter adapter = ReflectionHelpers.getField(history, "borrowHistoryAdapter");
        // Null unless exactly one row is loaded, so each wait passes only when its tab holds its
        // single book.
        return adapter.getItemCount() == 1 ? adapter.getLists().get(0).isbn : null;
    }

    @Test
    public void readingAndReturnedTabsOpenBookDetail() throws Exception {
        login("13900040301");
        paidTopUp();
        List<String> isbns = server.gridIsbns("SH00000003-03");
        String returned = isbns.get(0), reading = isbns.get(1);
        unlock("SH00000003-03");
        shut("SH00000003-03", List.of(returned));  // borrowed
        unlock("SH00000003-03");
        shut("SH00000003-03", List.of(), returned);  // returned
        unlock("SH00000003-03");
        shut("SH00000003-03", List.of(reading));  // borrowed

        BorrowHistoryActivity history = openRow(openMeTab(), 3, BorrowHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.borrow_history_recyclerview);
        waitFor(() -> reading.equals(firstIsbn(history)));
        // A book borrowed the same day counts as one day.
        assertEquals("已借阅：1天", text(row(list, 0), R.id.item_borrow_history_end));

        // Choice 1 of the tab group switches to the returned books.
        check(history, R.id.include_common_lovebook_container, 1);
        waitFor(() -> returned.equals(firstIsbn(history)));
        String title = text(row(list, 0), R.id.item_borrow_history_title);
        // A returned row shows its return time; only the leading 20 is checked.
        assertTrue(text(row(list, 0), R.id.item_borrow_history_end).startsWith("归还时间：20"));
        clickRow(list, 0);
        // The tap stores the book in AppInstance.currBook before the detail page opens.
        assertEquals(returned, AppInstance.getInstance().currBook.isbn);
        BookDetailActivity detail = next(BookDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(title));
    }
}
