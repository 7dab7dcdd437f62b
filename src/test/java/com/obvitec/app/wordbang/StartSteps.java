package com.obvitec.app.wordbang;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.app.AppInstance;

import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the Start, Session and Push tests: the launcher start, taps, the next screen. */
public abstract class StartSteps extends AppTestBase {

    /** The launcher activity on its home tab, near shelf SH00000002, once a home page shows. */
    protected MainActivity startMain() {
        setLocation(31.1885, 121.4405);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppInstance.getInstance().currBookShelf != null && shows(main, "人已订阅"));
        return main;
    }

    /** Whether a visible text of the activity contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps a view, after the 1 s in which NoDoubleClickListener ignores a second tap. */
    protected static void tap(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row at position of the list. */
    protected static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the activity the given one started, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Idles the main looper for a while of real time, so answers still on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
