/*
 * Tests the profile edit screen opened from the me tab. The form is filled through chained picker
 * dialogs. A head image is chosen through a content provider registered under the media authority.
 * The submit is checked both against the user record read back from the server and on the me page.
 * A second case opens the form offline and still submits it.
 */
package com.obvitec.app.wordbang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitec.app.wordbang.activity.UpdatePersonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: profile edit, submitted to the stand-in and shown on the "me" page. */
public class ProfileTest extends PersonTabBase {

    /** Android's media store, holding one image: the album.jpg of the cache folder. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row whose DATA column holds the cache file's path, whatever the URI,
            // projection or selection, so any media id resolves to album.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), "album.jpg").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG, matching the file the test writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The test needs no writes, so insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks an item of the next picker dialog shown after before; returns that dialog. */
    private static AlertDialog pick(AlertDialog before, int item) {
        // Waits until a dialog newer than before is the latest one, so the picker opened by the
        // last tap is clicked and not an older dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(item);
        return picker;
    }

    /** Checks that the next picker dialog after before starts on the given name, and picks it. */
    private static AlertDialog pickChosen(AlertDialog before, String name) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The checked position is the entry the picker preselects, and this assertion proves the
        // picker opens on the expected value before that value is picked.
        assertEquals(name, list.getItemAtPosition(list.getCheckedItemPosition()));
        // Passing the same before still works, because the new picker is already the latest
        // dialog.
        return pick(before, list.getCheckedItemPosition());
    }

    /** Taps the row and picks an item of the picker it shows; returns that picker. */
    private static AlertDialog choose(View row, int item) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(row);
        return pick(before, item);
    }

    @Test
    public void editProfileAndSubmit() throws Exception {
        login("13900040601");
        View me = openMeTab();
        click(me.findViewById(R.id.include_common_right_icon));
        UpdatePersonActivity edit = next(UpdatePersonActivity.class);
        TextView age = edit.findViewById(R.id.item_update_person_baby_age);
        waitFor(() -> "0岁".equals(age.getText().toString()));

        ((EditText) edit.findViewById(R.id.update_person_nickname)).setText("小书虫");
        AlertDialog sex = choose(edit.findViewById(R.id.item_update_person_sex), 1);  // 女
        click(edit.findViewById(R.id.item_update_person_location));
        // Location uses three pickers in a row. Each pickChosen waits for the dialog after the one
        // it is given, so province, city and district are confirmed in order, each on its
        // preselected value.
        pickChosen(pickChosen(pickChosen(sex, "上海市"), "上海市"), "徐汇区");
        choose(edit.findViewById(R.id.item_update_person_baby_sex), 0);    // 男
        choose(age, 5);                                                     // born 5 years ago
        assertEquals("上海市徐汇区", text(edit, R.id.item_update_person_location));
        assertEquals("5岁", age.getText().toString());

        // Registers Album under the media authority so MediaStore content URIs resolve to it. The
        // JPEG it points to is written next, before the album is picked.
        Robolectric.setupContentProvider(Album.class, "media");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "album.jpg"))) {
            // A blank 600 by 400 bitmap saved at quality 90 gives the upload real JPEG bytes.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(edit.findViewById(R.id.update_person_change_headimag));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_album));
        // The album intent is never run. receiveResult hands back a media URI with id 1, which
        // Album maps to album.jpg.
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));

        // Main stays paused through the submit and is resumed only after the server check, so the
        // me page's nickname is read after a resume.
        mainController.pause();
        click(edit.findViewById(R.id.update_person_submit));
        waitFor(() -> "信息修改成功".equals(toast()));
        assertTrue(edit.isFinishing());
        JSONObject saved = new JSONObject(http("GET", "wdb007/user/getUser")).getJSONObject("detail");
        // The fields are joined into one string so a single assertion shows them all. Gender 1 and
        // baby_gender 0 follow picker items 1 and 0 chosen above.
        assertEquals("小书虫 1 上海市徐汇区 0 5", saved.getString("username") + " " + saved.getString("gender") + " "
                + saved.getString("user_addr") + " " + saved.getString("baby_gender") + " " + saved.getInt("baby_age"));
        assertTrue(saved.getString("imgurl").contains("/img/u/"));  // the uploaded JPEG, not the default avatar
        mainController.resume();
        assertEquals("小书虫", text(me, R.id.personal_nickname));
    }

    /** The profile did not load (no network on a first visit): the form is empty and submits. */
    @Test
    public void submitWhenTheProfileDidNotLoad() throws Exception {
        login("13900040602");
        click(openMeTab().findViewById(R.id.include_common_right_icon));
        // Only the opening of the edit screen runs offline, so the profile load fails while the
        // later submit reaches the server.
        UpdatePersonActivity edit = offline(() -> next(UpdatePersonActivity.class));
        // An empty baby age shows the form stayed unfilled, unlike the 0岁 of a loaded profile.
        assertEquals("", text(edit, R.id.item_update_person_baby_age));
        mainController.pause();
        click(edit.findViewById(R.id.update_person_submit));
        waitFor(() -> "信息修改成功".equals(toast()));
    }
}
