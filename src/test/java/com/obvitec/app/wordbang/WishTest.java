/*
 * Tests the wish tab (tab 3) against the current shelf. Two wishes are saved and one book is
 * borrowed and returned before the app starts, so the first load has wishes and history. The test
 * then checks how the select-all checkbox and each row's select icon stay in step with the
 * hasSelect flags in AppInstance.wishBooks. It also deletes a row through its swipe menu. Finally
 * it picks another shelf on the map and checks that the status labels and the history tab follow
 * that shelf. A second test checks that a logged-out user is sent to LoginActivity and no loading
 * dialog is left showing.
 */
package com.obvitec.app.wordbang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obvitec.app.wordbang.activity.LoginActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.MapActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.dialog.LoadingDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Job: the wish list and reading history of the current shelf, with the selection of wished books. */
public class WishTest extends BorrowFlow {

    /**
     * Two ISBNs used as keys both in the wish requests and in the wishBooks map.
     */
    private static final String GUESS = "9787500000011", SEA = "9787500000103";  // both on SH00000002, neither on SH00000003

    @Test
    public void wishListAndHistoryFollowTheShelfAndKeepTheSelection() throws Exception {
        login("13800000101");
        // The wishes are saved through HTTP before the app starts, so the tab's first load lists
        // them.
        http("POST", "wdb007/user/saveWishBook?isbn=" + GUESS);
        http("POST", "wdb007/user/saveWishBook?isbn=" + SEA);
        paidTopUp();
        // Borrowing and returning the grid's first book gives the history tab one returned entry.
        borrowAndReturn("SH00000002-03", server.gridIsbns("SH00000002-03").subList(0, 1));  // the history
        MainActivity activity = startMain();
        tab(3);
        View wish = activity.getSupportFragmentManager().findFragmentByTag("main_tab_3").getView();
        RecyclerView list = wish.findViewById(R.id.fragment_wish_recyclerview);
        // "可借阅" can only show for books found on the current shelf, SH00000002.
        waitFor(() -> texts(list).containsAll(Arrays.asList("海底两万里", "猜猜我有多爱你", "可借阅")));

        // The row icons and the select-all box both write hasSelect into this shared map, keyed by
        // ISBN.
        Map<String, Book> saved = AppInstance.getInstance().wishBooks;  // what the grid list asks for
        CheckBox all = wish.findViewById(R.id.fragment_wish_checkbox);
        // Both wishes start selected, with the box checked.
        assertTrue(all.isChecked() && saved.get(SEA).hasSelect && saved.get(GUESS).hasSelect);
        click(list.getChildAt(0).findViewById(R.id.item_love_watched_select));
        // Row 0 is 海底两万里. Clearing it alone leaves the box checked, because one of the two is
        // still selected.
        assertTrue(all.isChecked() && !saved.get(SEA).hasSelect && saved.get(GUESS).hasSelect);
        click(list.getChildAt(1).findViewById(R.id.item_love_watched_select));
        // The box clears only once no book is selected.
        assertFalse(all.isChecked());
        click(all);
        assertTrue(saved.get(SEA).hasSelect && saved.get(GUESS).hasSelect);
        // Clicking the box selects every book and a second click deselects every book, whatever
        // the rows held before.
        click(all);
        assertFalse(saved.get(SEA).hasSelect || saved.get(GUESS).hasSelect);

        // 海底两万里 deleted with its row's swipe menu: the row below moves up and still toggles
        View swiped = row(list, 0);
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(0);
        // Lets the smooth open of the right menu run on the main looper before the menu's button
        // is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        swiped.computeScroll();  // the menu's last frame
        // The first child of the swipe_right menu is the delete button.
        click(((ViewGroup) swiped.findViewById(R.id.swipe_right)).getChildAt(0));
        // Deleting a book removes it both from the adapter and from the shared map.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !saved.containsKey(SEA));
        // 猜猜我有多爱你 has moved up to row 0, and its icon must still toggle that book's flag.
        click(row(list, 0).findViewById(R.id.item_love_watched_select));
        assertTrue(saved.get(GUESS).hasSelect);
        ImageView shown = row(list, 0).findViewById(R.id.item_love_watched_select);
        // A selected row shows wishlist_all_sel.
        assertEquals(R.drawable.wishlist_all_sel, shadowOf(shown.getDrawable()).getCreatedFromResId());
        click(row(list, 0).findViewById(R.id.item_love_watched_select));
        assertFalse(saved.get(GUESS).hasSelect);

        // another shelf chosen on the map: the wish tab lists the books as found there
        tab(0);
        click(activity.getSupportFragmentManager().findFragmentByTag("main_tab_0").getView().findViewById(R.id.include_common_top_location));
        MapActivity map = next(MapActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.home_mapview)).getMap();
        // The markers are added only after the map's shelf data arrives, so the test waits for the
        // one at latitude 31.2010 before using it.
        waitFor(() -> aMap.getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().latitude == 31.2010));
        Marker huashan = aMap.getMapScreenMarkers().stream().filter(m -> m.getPosition().latitude == 31.2010).findFirst().get();
        // clickMarker stands in for a tap on the map, which has no touch handling.
        aMap.clickMarker(huashan);
        waitFor(() -> map.findViewById(R.id.map_top_bookshelf_container).getVisibility() == View.VISIBLE);
        // The entry button in the shelf card makes that shelf the current one, and the wish tab
        // reloads against it.
        click(map.findViewById(R.id.map_top_entry_bookshelf));
        tab(3);
        // Neither wished book is on the new shelf, so "可借阅" gives way to "未借阅".
        waitFor(() -> texts(list).contains("未借阅") && !texts(list).contains("可借阅"));

        // The group's second button switches the list to reading history.
        click(((RadioGroup) wish.findViewById(R.id.include_common_lovebook_container)).getChildAt(1));
        waitFor(() -> texts(list).contains("已归还"));
        // The new shelf's history holds one row, the returned book, which is not 海底两万里.
        assertTrue(list.getChildCount() == 1 && !texts(list).contains("海底两万里"));
    }

    /** Logged out, the wish list is refused (code 99): the login page opens and the tab is not left loading. */
    @Test
    public void loggedOutWishTabOpensLogin() {
        startMain();
        tab(3);
        started(LoginActivity.class);
        // Every dialog shown during the test is checked, not only the last one, so a loading
        // dialog still open from the refused request fails the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }
}
