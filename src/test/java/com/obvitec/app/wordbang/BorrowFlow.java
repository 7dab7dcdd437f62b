package com.obvitec.app.wordbang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvitec.app.wordbang.activity.BookGridActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.OpenGridResultActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.camera.CameraManager;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.fragment.ScanFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the wish / scan / grid / borrow tests. The stand-in lives for the whole test JVM,
 * so every test leaves the grids it opened shut and reads grid contents from the stand-in.
 */
abstract class BorrowFlow extends AppTestBase {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** The screens still open are closed, as Android does when the task goes (their polls stop). */
    @After
    public void closeScreens() {
        opened.add(mainController);
        destroy(false);
    }

    private void destroy(boolean finishedOnly) {
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen != null && !screen.get().isDestroyed() && (screen.get().isFinishing() || !finishedOnly)) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Taps tab i of the main screen (0 home, 2 scan, 3 wish). */
    protected void tab(int i) {
        click(((RadioGroup) mainController.get().findViewById(R.id.main_tab_group)).getChildAt(i));
    }

    protected static RadioButton checkedTab(MainActivity activity) {
        return activity.findViewById(((RadioGroup) activity.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
    }

    /** A screen started with the intent, as Android starts it; finished screens are destroyed first. */
    @Override
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        destroy(true);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The grid list of a shelf, as a good scan opens it, once the stand-in's grids show. */
    protected BookGridActivity gridList(String shelf) {
        BookGridActivity grids = open(new Intent(app, BookGridActivity.class).putExtra("bookshelf", shelf), BookGridActivity.class);
        waitFor(() -> ((RecyclerView) grids.findViewById(R.id.book_grid_recyclerview)).getChildCount() == 3);
        return grids;
    }

    protected static void tapGrid(BookGridActivity grids, int i) {
        ((RecyclerView) grids.findViewById(R.id.book_grid_recyclerview)).getChildAt(i).performClick();
    }

    /** Grid i of the shelf chosen and unlocked: the door screen the app opens then. */
    protected OpenGridResultActivity openDoor(String shelf, int i) {
        tapGrid(gridList(shelf), i);
        return next(OpenGridResultActivity.class);
    }

    /** The user orders a top-up of 10 yuan (plus the deposit when unpaid) and the provider reports it paid. */
    protected void pay() throws Exception {
        http("POST", "wdb007/charge/placeOrder?chargeamount=C10&channel=1");
        server.markPaid(AppInstance.getInstance().mUser.userid);
    }

    /** Opens a grid at the stand-in as the app does (bookgrid/unlock). */
    protected void unlock(String grid) throws Exception {
        http("POST", "wdb007/bookgrid/unlock?user_longitude=121.4405&user_latitude=31.1885&grid_code=" + grid);
    }

    /** The open grid's door shut with the books it holds, without some and with others. */
    protected static void shut(String grid, List<String> without, String... with) {
        List<String> books = server.gridIsbns(grid);
        books.removeAll(without);
        books.addAll(Arrays.asList(with));
        server.closeGrid(null, grid, books);
    }

    /** The books taken out of the grid and brought straight back: one yuan a book. */
    protected void borrowAndReturn(String grid, List<String> books) throws Exception {
        unlock(grid);
        shut(grid, books);
        unlock(grid);
        shut(grid, new ArrayList<>(), books.toArray(new String[0]));
    }

    protected void spendBalance() throws Exception {
        while (http("GET", "wdb007/user/queryUserDepositAmount").contains("\"cashStatus\":1")) {
            assertFalse(server.gridIsbns("SH00000001-03").isEmpty());
            borrowAndReturn("SH00000001-03", server.gridIsbns("SH00000001-03"));
        }
    }

    /** The camera of the scan tab sees a frame showing a QR code of the text. */
    protected void scan(String text) throws Exception {
        ScanFragment fragment = (ScanFragment) mainController.get().getSupportFragmentManager().findFragmentByTag("main_tab_2");
        fragment.surfaceCreated(((SurfaceView) fragment.getView().findViewById(R.id.preview_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                if (qr.get(x, y)) {
                    frame[(y + 60) * 640 + x + 140] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Back on the main screen from another page (MainActivity stopped and resumed), then a scan. */
    protected void rescan(String text) throws Exception {
        mainController.pause().stop().restart().start().resume();
        scan(text);
    }

    /** Waits for the app's CommonDialog with this title and returns it. */
    protected static Dialog commonDialog(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_common_title)));
        return ShadowDialog.getLatestDialog();
    }

    /** Draws a dialog's window into target/&lt;name&gt;.png. */
    protected static void screenshot(Dialog dialog, String name) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        if (decor.getWidth() == 0) {  // shown but not laid out yet
            DisplayMetrics screen = dialog.getContext().getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the action, then waits until the stand-in's console (its log of what it was asked) shows the text. */
    protected static void waitForConsole(String text, Runnable action) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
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
            System.setOut(stdout);
        }
    }
}
