/*
 * Runs a QR-code scanning screen. It opens the camera on the preview surface and receives decoded
 * text through handleDecode. It checks the text's host, age and shelf code, then asks the server
 * for the user's deposit and balance before opening the shelf screen or a top-up dialog. The
 * camera opens in onResume, or in surfaceCreated if the surface is not ready yet, and closes in
 * onStop; hasSurface and handler are the shared state that decide when a start is needed. Every
 * rejected scan goes through handleOpenGridFail, which shows a message and rebuilds the camera and
 * decoder.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.BookGridActivity;
import com.obvitec.app.wordbang.activity.ChargeActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.DepositAndCash;
import com.obvitec.app.wordbang.camera.CameraManager;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.ScanListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.decoding.CaptureActivityHandler;
import com.obvitec.app.wordbang.util.decoding.InactivityTimer;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;
import com.obvitec.app.wordbang.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ScanFragment extends BaseFragment implements SurfaceHolder.Callback, ScanListener {

    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    Unbinder unbinder;
    @BindView(R.id.include_common_title)
    CustomerTextView includeCommonTitle;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeCommonTopBack;
    /**
     * Owns the decode loop; null means no decoding is running. initCamera sets it only when it is
     * null, and onStop and handleOpenGridFail quit and clear it so that the next initCamera builds
     * a fresh one.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether the camera opens at
     * once or waits for the surface callback.
     */
    private boolean hasSurface;
    private boolean playBeep;
    private boolean vibrate;
    private String characterSet;
    private Vector<BarcodeFormat> decodeFormats;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // If the surface still exists, the camera opens now; otherwise this registers for
        // surfaceCreated, which opens the camera once the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These values are handed to the handler inside initCamera before this reset. Only null is
        // ever assigned to them in this class, so the handler receives null formats and a null
        // charset.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // 这里如果改成false去掉震动提醒
        vibrate = true;
    }

    /**
     * If openDriver throws IOException or RuntimeException, the method returns without creating a
     * handler, so no decoding starts and nothing is shown to the user. A second call while a
     * handler exists keeps that handler.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }

    //弹框回退
    private void handleOpenGridFail(String info) {
        // After showing the message, this rebuilds scanning as onStop and onResume would. The
        // handler is quit and nulled so that initCamera creates a new one, and the driver is
        // closed and then reopened on the current surface, or reopening waits for surfaceCreated
        // when there is no surface.
        customToast.setTextSucc(info);
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        //close相机
        CameraManager.get().closeDriver();
        //开启相机
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        //声音震动判断
        playBeep = true;
        AudioManager audioService = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;

    }

    private void initView() {
        // CameraManager.init must run before the first CameraManager.get(), which requestView
        // calls next and initCamera calls later.
        CameraManager.init(getContext());
        requestView();
        inactivityTimer = new InactivityTimer(getActivity());
        includeCommonTitle.setVisibility(View.VISIBLE);
        includeCommonTitle.setText(getResources().getString(R.string.scan_get_book));
    }

    private void requestView() {
        CameraManager.get().getFramingRect();

    }

    private void playBeepVibrate() {

        // Only vibration happens here, lasting VIBRATE_DURATION (200 ms). vibrate is set back to
        // true on every onResume and handleOpenGridFail.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
        unbinder.unbind();
        // A view made again starts a new timer.
        inactivityTimer.shutdown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume, which reopens the camera and creates a new handler when the
        // fragment is shown again.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
        // The timer lives from onCreateView to onDestroyView; stopping it again does nothing.
        inactivityTimer.shutdown();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The camera stays open until onStop. Clearing the flag makes the next onResume or
        // handleOpenGridFail wait for a new surface rather than opening on this holder.
        hasSurface = false;

    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(final String result) {
        // The result is re-posted to the main thread through a one-item Observable before any
        // toast, dialog or activity launch is done.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.d("result-->" + result);
                handleThisUrl(result);
            }
        });
    }

    //判断result
    private void handleThisUrl(String result) {
        // Every scan resets the inactivity timer and vibrates before its content is checked.
        inactivityTimer.onActivity();
        playBeepVibrate();//二维码会振动
        // contains matches the expected host prefix anywhere in the text, not only at the start.
        if (!result.contains("https://api.bookshelf.example/")) {
            handleOpenGridFail("二维码格式不正确");
        } else {
            // 末尾10位是生成二维码时的秒级时间戳
            int markTime;
            try {
                // Reads the last 10 characters as a timestamp in seconds: text ending in
                // 1000000000 gives markTime 1000000000. Any non-digit among them raises
                // NumberFormatException and rejects the scan.
                markTime = Integer.parseInt(result.substring(result.length() - 10, result.length()));
            } catch (NumberFormatException e) {
                handleOpenGridFail("二维码格式不正确");
                return;
            }
            int currTime = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
            int interTime = currTime - markTime;
            Logger.d("result-->currTime" + currTime + "--markTime-->" + markTime + "--interTime-->" + interTime);
            // With markTime 1000, a currTime of 1250 gives 250 and passes, while 1400 gives 400
            // and is rejected. A difference of exactly 300 still passes.
            if (interTime > 300) {
                Logger.d("二维码已过期，请重新扫描");
                handleOpenGridFail("二维码已过期，请重新扫描");
            } else {
                int i = result.indexOf("&");
                // The shelf code is the 10 characters just before the first '&'. indexOf returns
                // -1 when there is none, and an index below 10 leaves too few characters, so both
                // cases are rejected; with '&' at index 40, substring(30, 40) is used.
                if (i < 10) {
                    handleOpenGridFail("二维码格式不正确");
                    return;
                }
                result = result.substring(i - 10, i);
                Logger.d("result-->" + result);
                handleResult(result);
            }
        }

    }

    protected void handleResult(final String result) {
        // Fetches deposit and balance status on the io scheduler and handles the reply on the main
        // thread. Deposit is checked first, so an unpaid deposit shows the deposit dialog even
        // when the balance is also low.
        Observable<DepositAndCash> depositCashObservable = new ApiWrapper().queryUserDepositAmount();
        Subscription subscription = depositCashObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<DepositAndCash>() {
                    @Override
                    public void call(DepositAndCash depositAndCash) {
                        int cashStatus = depositAndCash.cashStatus;   //1:足够，0：不足
                        int depositStatus = depositAndCash.depositStatus; //1：已支付，0：未支付
                        if (depositStatus == 0) {//未支付
                            handleChargeDialog(0);
                        } else if (cashStatus == 0) {
                            handleChargeDialog(1);
                        } else {//跳到书格页面
                            Intent intent = new Intent(getContext(), BookGridActivity.class);
                            intent.putExtra("bookshelf", result);
                            startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        // A failed request rebuilds the camera and decoder so that another code
                        // can be read.
                        handleOpenGridFail("扫描失败，请重新扫描");
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    private void handleChargeDialog(int type) {
        // type 0 means the deposit is unpaid; any other value is treated as a low balance.
        String title = null;
        String content = null;
        if (type == 0) {
            title = "您还未支付押金";
            content = "马上开启智慧之旅！";
        } else {
            title = "您的余额不足";
            content = "哎呦！读了很多绘本哦！钱包君表示要继续支持！";
        }
        CommonDialog dialog = new CommonDialog(getContext(), new SimpleDialogOnClickLisener() {

            @Override
            public void confirm(Bundle data) {
                //去充值页面
                Intent intent = new Intent(getContext(), ChargeActivity.class);
                startActivity(intent);
            }

            @Override
            public void dismiss(Bundle data) {
                //换页面到首页
                MainActivity activity = (MainActivity) AppManager.
                        getAppManager().findActivity(MainActivity.class);
                // AppManager must hold a MainActivity for this cast and call to succeed.
                // Dismissing the dialog switches that activity to fragment index 0.
                activity.replaceFragment(0);
            }
        });
        dialog.setTitle(title).
                setContent(content).
                setConfirmContent("去充值")
                .setConfirmContentColor(getResources().getColor(R.color.common_orange))
                .setBanTouchKeyDown(true).show();
    }

    //收集心愿书单中已选中图书的ISBN
    private JSONArray getBooksArray() {
        JSONArray booksList = new JSONArray();
        HashMap<String, Book> booksMap = AppInstance.getInstance().wishBooks;
        for (Map.Entry<String, Book> entry : booksMap.entrySet()) {
            Book book = entry.getValue();
            if (book.hasSelect) {
                booksList.put(book.isbn);
            }
        }
        Logger.d(booksList.toString());
        return booksList;
    }
}
