package com.obvitec.app.wordbang;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/** Steps shared by the Start, Session and Push tests: rows tapped as they show, and a settled screen. */
public abstract class StartSteps extends AppTestBase {

    /** Taps the row at position of the list. */
    protected static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Idles the main looper for a while of real time, so answers still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
