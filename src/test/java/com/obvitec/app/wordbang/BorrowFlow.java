package com.obvitec.app.wordbang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvitec.app.wordbang.activity.BookGridActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.activity.OpenGridResultActivity;
import com.obvitec.app.wordbang.camera.CameraManager;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.fragment.ScanFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the wish / scan / grid / borrow tests: screens opened as Android opens them, grids,
 * scans and the app's dialogs. Grid contents are read from the stand-in, which starts fresh for each test.
 */
abstract class BorrowFlow extends AppTestBase {

    /**
     * Every screen started through open(). The main screen's controller is added only at teardown,
     * so destroy(true) during a test never closes it.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** The screens still open are closed, as Android does when the task goes (their polls stop). */
    @After
    public void closeScreens() {
        // Added here so the main screen is closed with the others. It may be null when a test
        // never started it, which destroy skips.
        opened.add(mainController);
        destroy(false);
    }

    /**
     * When finishedOnly is true, only screens that called finish() are closed. When false, every
     * screen is closed. A screen already destroyed is skipped, so no screen runs its lifecycle
     * twice.
     */
    private void destroy(boolean finishedOnly) {
        for (ActivityController<? extends Activity> screen : opened) {
            if (screen != null && !screen.get().isDestroyed() && (screen.get().isFinishing() || !finishedOnly)) {
                // Pause, stop and destroy run in the order Android moves a leaving screen through.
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
        // The list counts as loaded only once three grid rows are laid out. A shelf with any other
        // number of grids never meets this wait.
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

    /** The books taken out of the grid and brought straight back: one yuan a book. */
    protected void borrowAndReturn(String grid, List<String> books) throws Exception {
        unlock(grid);
        shut(grid, books);
        unlock(grid);
        // The second shut takes nothing out and puts the same books back, so every book borrowed
        // above is returned.
        shut(grid, new ArrayList<>(), books.toArray(new String[0]));
    }

    protected void spendBalance() throws Exception {
        // Each pass borrows and returns the grid's books until the deposit query no longer reports
        // cashStatus 1.
        while (http("GET", "wdb007/user/queryUserDepositAmount").contains("\"cashStatus\":1")) {
            // With an empty grid nothing is borrowed, the balance never drops and the loop would
            // not end, so this fails first.
            assertFalse(server.gridIsbns("SH00000001-03").isEmpty());
            borrowAndReturn("SH00000001-03", server.gridIsbns("SH00000001-03"));
        }
    }

    /** The camera of the scan tab sees a frame showing a QR code of the text. */
    protected void scan(String text) throws Exception {
        ScanFragment fragment = (ScanFragment) mainController.get().getSupportFragmentManager().findFragmentByTag("main_tab_2");
        // The surface callback is run by hand so the fragment opens the camera. The
        // CameraManager's camera field is only read after that.
        fragment.surfaceCreated(((SurfaceView) fragment.getView().findViewById(R.id.preview_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        // NV21 at 640x480: 307200 luma bytes plus half as many interleaved chroma bytes, 460800 in
        // all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luma 255 makes the whole frame white.
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                if (qr.get(x, y)) {
                    // The 360x360 code is centred: (640-360)/2 = 140 across and (480-360)/2 = 60
                    // down. Its dark modules set luma to 0.
                    frame[(y + 60) * 640 + x + 140] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Back on the main screen from another page (MainActivity stopped and resumed), then a scan. */
    protected void rescan(String text) throws Exception {
        // A full stop/restart cycle, so whatever the main screen does on restart and resume
        // happens before the frame arrives.
        mainController.pause().stop().restart().start().resume();
        scan(text);
    }

    /** Waits for the app's CommonDialog with this title and returns it. */
    protected static Dialog commonDialog(String title) {
        // Only the latest dialog is checked. It must be a CommonDialog, still showing and with
        // this exact title, so an older or other dialog never matches.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_common_title)));
        return ShadowDialog.getLatestDialog();
    }
}
