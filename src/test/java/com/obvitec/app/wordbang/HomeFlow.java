package com.obvitec.app.wordbang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.adapter.base.BaseRecyclerViewAdapter;
import com.obvitec.app.wordbang.bean.Book;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the Home, Map, Library and BookDetail tests: start at a shelf, popups, book lists. */
public abstract class HomeFlow extends AppTestBase {

    /** The launcher activity, waiting until the home tab shows a shelf's location text. */
    protected MainActivity startMain(String locationText) {
        // setup() takes the screen through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> locationText.equals(text(main, R.id.include_common_location_text)));
        return main;
    }

    /** Idles the main looper for a while of real time, so answers still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        // waitFor keeps running the main looper until 1.5 s of real time have passed.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The window on top, e.g. a popup just shown. */
    protected static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The most recently added window is the last in the list.
        return windows.get(windows.size() - 1);
    }

    /** The book names a list holds (its adapter's rows, shown or scrolled off). */
    @SuppressWarnings("unchecked")
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The swipe list wraps the adapter, so the original is taken. An adapter of any other kind
        // yields an empty list.
        RecyclerView.Adapter<?> adapter = list instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            for (Book book : ((BaseRecyclerViewAdapter<Book>) adapter).getLists()) {
                out.add(book.bookname);
            }
        }
        return out;
    }
}
