package com.obvitec.app.wordbang.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class Util {

    /**
     * Bitmap to JPEG bytes (a 150x150 thumbnail stays under WeChat's 32 KB limit).
     *
     * @param needRecycle recycle bmp after compressing
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG quality 85 of 100; alpha is lost.
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            // Recycled only after compress has read the pixels. The caller must not use bmp
            // afterwards when needRecycle is true.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
