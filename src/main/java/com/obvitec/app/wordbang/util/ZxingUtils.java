/*
 * Resolves a Uri to a file path, reading file Uris directly and asking the content resolver for
 * the media DATA column for content Uris.
 */
package com.obvitec.app.wordbang.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public class ZxingUtils {

    /**
     * file Uri: its path; content Uri: the media DATA column; otherwise null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A null cursor falls through to the final null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor, or a result without the DATA column, also yields null.
                    if (cursor.moveToFirst() && column >= 0) {
                        return cursor.getString(column);
                    }
                } finally {
                    // Runs on the early return too, so the cursor is closed on every path.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
