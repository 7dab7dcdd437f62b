package com.obvitec.app.wordbang.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩及编码
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 480;

    /**
     * 按比例缩小, so that the longer side is at most 480 px; smaller bitmaps are returned as is.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        // The same object is returned here, so recycling the input also recycles the result.
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 1920x1080 gives scale 0.25 and a 480x270 result; the aspect ratio is kept.
        float scale = (float) MAX_SIDE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * JPEG的Base64字符串 (no line breaks)
     */
    public static String getImagePathStrByStreamBase64(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG quality 80 of 100; any alpha is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }
}
