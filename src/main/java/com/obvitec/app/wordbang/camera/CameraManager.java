/*
 * Owns the single camera used for code scanning. A screen calls init once, then openDriver with
 * its surface, then startPreview, then requestPreviewFrame whenever the decode side wants a frame.
 * Each request yields one message, after which the caller must ask again. stopPreview and
 * closeDriver undo these steps. getFramingRect gives the scan window in screen pixels, and
 * buildLuminanceSource turns a delivered frame into ZXing input.
 */
package com.obvitec.app.wordbang.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码相机：打开/关闭相机、预览、按需取一帧预览数据交给解码线程。
 */
public final class CameraManager {

    /**
     * Created by init; get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    /**
     * 一帧预览（NV21）连同预览尺寸作为 Message(what, arg1=宽, arg2=高, obj=数据) 发给请求者，只发一次。
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                // The handler is cleared after sending, so one request produces at most one
                // message.
                previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept so the singleton does not hold on to an activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开后置相机并把预览显示到 holder；已打开时只换显示。
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when the device has none, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // 竖屏显示
            camera.setDisplayOrientation(90);
        }
        // Runs on every call, so calling again with a new surface just retargets the preview.
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 屏幕中央的正方形取景框（屏幕坐标）。
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Example: on a 1080x1920 screen the side is 1080*5/8 = 675, left is (1080-675)/2 =
            // 202 and top is (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297). The result is
            // cached, so it keeps the first screen size.
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Dropping the handler means a request made before stopping gets no message.
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * 请求下一帧预览，送到 handler 的 what 消息。
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            // A one-shot callback receives only the next frame and is then unregistered by the
            // camera.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 整帧的亮度（Y）数据作为解码源。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Width and height are the preview size sent as arg1 and arg2. The luminance plane is the
        // first width*height bytes of an NV21 frame. The final false keeps the image unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
