package com.obvitec.app.wordbang;

import com.obvitec.app.wordbang.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the stand-in server on loopback, then the app as Android launches it:
 * MyApplication (Tinker) with SampleApplicationLike, and the launcher activity on its home tab.
 * Prints the texts of the screen and writes target/start.png.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The same spot as AppTestBase LAT and LON, set before the activity is built.
        setLocation(31.1885, 121.4405);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than eight visible texts is taken as the home tab having loaded.
        waitFor(() -> texts(activity.getWindow().getDecorView()).size() > 8);
        System.out.println("App started; backend stand-in at " + server.baseUrl());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Screen written to " + screenshot(activity, "start").getAbsolutePath());
    }
}
