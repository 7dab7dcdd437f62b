/*
 * The constructor sets the decode hints, starts the decode thread and the camera preview, and
 * requests the first frame, so the loop runs as soon as the handler exists. Frames go to
 * decodeHandler on the private thread, and outcomes come back as messages on the main looper.
 * After a success no new frame is requested here, so the loop stops at the first result. The
 * decode thread keeps running until quitSynchronously ends it.
 */
package com.obvitec.app.wordbang.util.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obvitec.app.wordbang.camera.CameraManager;
import com.obvitec.app.wordbang.inter.ScanListener;
import com.obvitec.app.wordbang.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码循环：主线程上取帧，解码线程上解码；成功交给 listener.handleDecode，失败取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE is handled on the decode thread; DECODE_SUCCEEDED and DECODE_FAILED come back to this
     * handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final ScanListener listener;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Hints are set in the constructor before the thread starts; after that the reader is used
     * only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public CaptureActivityHandler(ScanListener listener, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ViewfinderView viewfinderView) {
        // The main looper keeps the listener callbacks on the UI thread.
        super(Looper.getMainLooper());
        this.listener = listener;

        Vector<BarcodeFormat> formats = new Vector<>();
        // QR_CODE is always searched for, alongside any formats the caller adds.
        formats.add(BarcodeFormat.QR_CODE);
        if (decodeFormats != null) {
            formats.addAll(decodeFormats);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    // The frame arrives as the message object, with its width and height in arg1
                    // and arg2.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        listener.drawViewfinder();
    }

    /**
     * 解码线程上执行。
     */
    private void decode(byte[] data, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                CameraManager.get().buildLuminanceSource(data, width, height)));
        Result result = null;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 本帧没有二维码
        } finally {
            // Clears the reader's state after every frame, hit or miss, before the next decode.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                listener.handleDecode((String) message.obj);
                break;
            case DECODE_FAILED:
                // Asks for one more frame, which comes back to decodeHandler as DECODE.
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    /**
     * 停止预览和解码线程，丢弃未处理的结果。
     */
    public void quitSynchronously() {
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits for a decode in progress, so it cannot post a result after the removals below.
            decodeThread.join();
        } catch (InterruptedException e) {
            // 继续退出
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
