package com.obvitec.app.wordbang;

import android.support.v7.widget.RecyclerView;

import com.obvitec.app.wordbang.activity.BorrowRankActivity;
import com.obvitec.app.wordbang.bean.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: reading rank, the user's header and the list, for the country and the house tab. */
public class RankTest extends PersonTabBase {

    @Test
    public void rankHeaderAndListForBothTabs() throws Exception {
        User user = login("13900040401");
        BorrowRankActivity rank = openRow(openMeTab(), 0, BorrowRankActivity.class);
        RecyclerView list = rank.findViewById(R.id.borrowing_rank_recyclerview);
        // Waits until the header has loaded the user's name.
        waitFor(() -> user.username.equals(text(rank, R.id.borrow_rank_name)));
        assertTrue(text(rank, R.id.borrow_rank_ranking).matches("第\\d+名"));
        assertEquals("阅读：0", text(rank, R.id.borrow_rank_read));
        // The country figures depend on other users, so only their form is checked.
        assertTrue(text(rank, R.id.borrow_rank_desc).matches("您打败了全国\\d+%的用户"));
        assertEquals("1.", text(row(list, 0), R.id.item_rank_ranking));

        // the house tab: the user has opened no shelf yet, so the house is the user alone
        check(rank, R.id.include_common_lovebook_container, 1);
        // Both the text and the list count are waited on together, so neither is read stale.
        waitFor(() -> text(rank, R.id.borrow_rank_desc).equals("您打败了小区内100%的用户")
                && list.getAdapter().getItemCount() == 1);
        assertEquals("第1名", text(rank, R.id.borrow_rank_ranking));
        assertEquals(user.username, text(row(list, 0), R.id.item_rank_name));
    }
}
