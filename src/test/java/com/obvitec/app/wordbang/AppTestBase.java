package com.obvitec.app.wordbang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.camera.CameraManager;
import com.obvitec.app.wordbang.server.BackendStandIn;
import com.obvitec.app.wordbang.util.WxApi;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;



import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started for each test on a
 * loopback port; the app's own singletons are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /** Near the 宜山路 shelf (SH00000002, about 70 m); 徐家汇 (SH00000001) is about 800 m away. */
    protected static final double LAT = 31.1885, LON = 121.4405;

    protected static BackendStandIn server;
    protected Application app;
    /** The launcher activity of startMain. */
    protected ActivityController<MainActivity> mainController;

    /** A fresh stand-in for each test, so no test sees another's users, books or grids. */
    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port.
        server = BackendStandIn.start(0);
        // The app takes its API base from this property, so it has to be set before any activity
        // starts.
        System.setProperty("wordbang.api", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetSingletons() {
        // The static fields are cleared by name, so the next test builds fresh singletons.
        // Renaming one of these fields in the app makes this step fail.
        server.stop();
        ReflectionHelpers.setStaticField(AppInstance.class, "appInstance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
        ReflectionHelpers.setStaticField(WxApi.class, "wxApi", null);
    }

    /** Idles the main looper until the condition holds, waiting for io-thread work; 15 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round idles the main looper before checking, so callbacks posted by io threads
            // have run.
            shadowOf(getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                // Gives io threads time to progress between rounds.
                Thread.sleep(20);
            } catch (AssertionError e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The launcher activity as Android starts it, near shelf SH00000002, once a location fix is in and the home page shows. */
    protected MainActivity startMain() {
        // The location is in place before the activity is built, so it is there from the
        // activity's first read.
        setLocation(LAT, LON);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Ready means a shelf is chosen, the user has a location fix and "人已订阅" is on screen.
        waitFor(() -> AppInstance.getInstance().currBookShelf != null && AppInstance.getInstance().mUser.aMapLocation != null
                && shows(main, "人已订阅"));
        return main;
    }

    /** A user's tap: more than a second after the last one, as NoDoubleClickListener wants, then the looper idled. */
    protected static void click(View view) {
        // Moving the clock on one second clears the double-click guard left by the previous tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the app to start the next activity and checks its class. */
    protected Intent started(Class<? extends Activity> type) {
        // Peeks first so the wait does not consume the intent. getNextStartedActivity then removes
        // it, so each call checks the following start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity the app starts, which must be of this class, created as Android would. */
    protected <T extends Activity> T next(Class<T> type) {
        return open(started(type), type);
    }

    /** An activity started with the intent, created as Android would. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row view at the adapter position, once the list has it. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measures and lays the list out at its current size so that holders exist. Without this,
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the adapter position, once the list has it. */
    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether a visible text of the activity contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Logs a new user in at the stand-in and makes it the app's user, as LoginActivity does. */
    protected User login(String phone) throws Exception {
        http("GET", "wdb007/user/getRegisterCode?mobile_no=" + phone);
        JSONObject detail = new JSONObject(http("POST", "wdb007/user/login?mobile_no=" + phone
                + "&verify_code=" + server.lastCode(phone))).getJSONObject("detail");
        User user = AppInstance.getInstance().mUser;
        user.setData(new Gson().fromJson(detail.toString(), User.class), true);
        // Also saved locally, as the app does after a login.
        user.saveData2Local(app);
        return user;
    }

    /** A request to the stand-in; the app's user credentials are added when logged in. */
    protected static String http(String method, String pathAndQuery) throws Exception {
        User user = AppInstance.getInstance().mUser;
        // Credentials are added only when logged in, so the login requests above go without them.
        if (user.isLogin) {
            pathAndQuery += (pathAndQuery.contains("?") ? "&" : "?") + "userid=" + user.userid
                    + "&usertoken=" + user.usertoken;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        // Responses with status 400 and up are read from the error stream and returned as text,
        // not thrown.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter reads the whole body as one token; an empty body gives "".
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * The network is down while the action runs: the app's requests reach no server and fail. Once
     * the first of them has failed, the stand-in is reachable again.
     */
    protected static <T> T offline(Callable<T> action) throws Exception {
        // The socket is bound but does not accept during the action, so the app's connections wait
        // in its backlog.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("wordbang.api", "http://127.0.0.1:" + down.getLocalPort() + "/");
            T result = action.call();
            down.setSoTimeout(15000);
            // Accepting and closing the first waiting connection fails that request. If no request
            // came within 15 s, this throws.
            down.accept().close();
            return result;
        } finally {
            System.setProperty("wordbang.api", server.baseUrl());
        }
    }

    /** The user orders a top-up of 10 yuan (with the deposit when none is paid, as the app asks) and it is paid. */
    protected static void paidTopUp() throws Exception {
        String chargeType = new JSONObject(http("GET", "wdb007/charge/getChargeAmountList")).getJSONObject("detail").getString("charge_type");
        http("POST", "wdb007/charge/placeOrder?chargeamount=C10&channel=1&chargetype=" + chargeType);
        server.markPaid(AppInstance.getInstance().mUser.userid);
    }

    /** Opens a grid at the stand-in as the app does (bookgrid/unlock). */
    protected static void unlock(String grid) throws Exception {
        // Same coordinates as LAT and LON.
        http("POST", "wdb007/bookgrid/unlock?user_longitude=121.4405&user_latitude=31.1885&grid_code=" + grid);
    }

    /** The open grid's door shut with the books it holds, without some and with others. */
    protected static void shut(String grid, List<String> without, String... with) {
        // removeAll and addAll change this list in place, so gridIsbns has to return a modifiable
        // list.
        List<String> books = server.gridIsbns(grid);
        books.removeAll(without);
        books.addAll(Arrays.asList(with));
        server.closeGrid(null, grid, books);
    }

    /** Runs the action, then waits until the stand-in's console (its log of what it was asked) shows the text. */
    protected static void waitForConsole(String text, Runnable action) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Everything printed still goes to the real stdout, and a copy is kept for searching.
        System.setOut(new PrintStream(copy, true, StandardCharsets.UTF_8) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                stdout.write(buf, off, len);
            }
        });
        try {
            action.run();
            waitFor(() -> copy.toString(StandardCharsets.UTF_8).contains(text));
        } finally {
            // Restored even when the wait times out.
            System.setOut(stdout);
        }
    }

    /** The device's position, as the location provider reports it. */
    protected void setLocation(double latitude, double longitude) {
        // Granted up front so the app's location, camera and phone features work without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the last known GPS fix is set; a new one replaces it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // INVISIBLE and GONE subtrees are both skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped. The walk is depth-first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window into target/&lt;name&gt;.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // At least 1 px, because createBitmap rejects 0 when the window has no size yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
