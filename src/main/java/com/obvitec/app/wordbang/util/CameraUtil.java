package com.obvitec.app.wordbang.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照
 */
public class CameraUtil {

    /**
     * Starts the camera app writing to a new file in the external cache dir.
     *
     * @return the photo file path, decoded by the caller when the result arrives
     */
    public static String takeCamera(Activity activity, int requestCode) {
        // Falls back to internal cache when external storage is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The timestamp gives each call a new file name.
        File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is written to this file, so the caller reads it from
        // the returned path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }
}
