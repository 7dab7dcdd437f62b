/*
 * Lets the user pick a cabinet compartment for the selected books and drives the unlock until a
 * result screen takes over. onCreate loads the compartment list for the shelf code in the
 * "bookshelf" extra, together with the ISBNs of the selected books. A tap on a compartment sends
 * an open request with the user's location and then polls that compartment's state once a second.
 * The first outcome, from polling or from a failed confirm in the countdown dialog, sets
 * gridResultHandled and starts OpenGridResultActivity or BorrowSuccActivity. A five-minute timer
 * finishes the screen regardless, and the hardware back key is ignored.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.BookGridAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookGrid;
import com.obvitec.app.wordbang.bean.BookGridStatus;
import com.obvitec.app.wordbang.dialog.CountDownTimerDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.SpUtil;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BookGridActivity extends BaseActivity {
    /**
     * Set by the first outcome that openBookGridStatus or jumpToSucc handles; once true, later
     * status ticks and dialog callbacks change nothing, so only one result screen is started.
     */
    private boolean gridResultHandled;
    /**
     * Kept separately from mCompositeSubscription so that openBookGridStatus can stop polling as
     * soon as an outcome is known.
     */
    private Subscription requestBookGridSubscribe;
    private Future<WebSocket> websocket;
    private BookGridAdapter bookGridAdapter;
    private CountDownTimerDialog countDownTimerDialog;
    /**
     * Adapter position of the last tapped compartment; openBookGridStatus reads it back to pick
     * the grid it passes to the result screen.
     */
    private int selectedItemIndex;
    @BindView(R.id.book_grid_recyclerview)
    CustomerRecyclerView bookGridRecyclerview;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout topBackContainer;
    @BindView(R.id.include_common_title)
    CustomerTextView cusTvTitle;
    /**
     * Only the top back bar is given this listener, so any other id falls through to default.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * recyclerview itemclicklistener
     */
    MyItemClickListener myItemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // Recorded before the request so that openBookGridStatus later reports the compartment
            // the user actually tapped.
            selectedItemIndex = postion;
            requestOpenGrid(postion);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_grid);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // getGridList.
        String bookShelf = getIntent().getStringExtra("bookshelf");
        // Loading stays visible until requestData's success or error callback dismisses it.
        showLoading();
        initView();
        requestData(bookShelf);
        handleCountDown();
    }

    /**
     * 五分钟之后finish
     */
    private void handleCountDown() {
        // Observable.timer emits once after five minutes, so the screen closes then even while an
        // unlock is still pending.
        Subscription subscribe = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Logger.d("handleCountDown-->");
                        finish();
                    }
                });

        mCompositeSubscription.add(subscribe);
    }

    private void requestData(String bookShelf) {
        JSONArray isbnList = getBooksArray();
        Observable<List<BookGrid>> observable = new ApiWrapper().getGridList(bookShelf, isbnList);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<BookGrid>>() {
                    @Override
                    public void call(List<BookGrid> bookGrids) {
                        Logger.d(bookGrids.toString());
                        // The adapter's list is what requestOpenGrid and openBookGridStatus later
                        // index by position.
                        bookGridAdapter.refresh(bookGrids);
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the grid stays empty; the user can then leave only through
                        // the top back bar or the timeout.
                        showErrorTips(throwable);
                        dismissLoading();
                    }
                }, null));
    }

    /**
     * 获取所有选中的图书数组
     */
    private JSONArray getBooksArray() {
        JSONArray jsonArray = new JSONArray();
        HashMap<String, Book> wishBooks = AppInstance.getInstance().wishBooks;

        // Only books with hasSelect set contribute their ISBN; an empty map, or one with no
        // selected books, yields an empty array, which is still sent.
        for(Map.Entry<String, Book> wishBook : wishBooks.entrySet()){
            Book book = wishBook.getValue();
            if (book.hasSelect){
                jsonArray.put(book.isbn);
            }
        }
        Logger.d(jsonArray.toString());
        return jsonArray;
    }

    private void initView() {
        initRecyclerView();
        topBackContainer.setVisibility(View.VISIBLE);
        cusTvTitle.setVisibility(View.VISIBLE);
        // The title tells the user to choose a cabinet door to open.
        cusTvTitle.setText("选择柜门，开门");
        topBackContainer.setOnClickListener(noDoubleClickListener);
    }

    /**
     * recyclerview
     */
    private void initRecyclerView() {
        // Two columns, with item spacing set through the custom recycler view.
        bookGridRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        bookGridRecyclerview.setGridItmSpaceVertical(10,10);
        bookGridAdapter = new BookGridAdapter(this);
        bookGridRecyclerview.setAdapter(bookGridAdapter);
        bookGridAdapter.setOnItemClickListener(myItemClickListener);
    }

    private void requestOpenGrid(int postion) {
        // The position comes straight from the adapter click, so it indexes the list last passed
        // to refresh.
        BookGrid bookGrid = bookGridAdapter.getLists().get(postion);
        AppInstance.getInstance().currBookGrid = bookGrid.bookgrid_code;
        // Stored on this activity as well because the polling lambda reads
        // currBookGrid on every tick.
        currBookGrid = bookGrid.bookgrid_code;
        // The dialog is created before the request goes out, so both the error path and the
        // polling outcomes can dismiss it.
        showCountDownDialog();
        ApiWrapper apiWrapper = new ApiWrapper();
        // Longitude and latitude come from the user's stored location and are sent as decimal
        // strings; mUser and its aMapLocation must already be set when a compartment is tapped.
        Observable<String> observable = apiWrapper.requestBookOpen(String.valueOf(AppInstance.getInstance().mUser.aMapLocation.getLongitude())
                ,String.valueOf(AppInstance.getInstance().mUser.aMapLocation.getLatitude()),bookGrid.bookgrid_code);


        Subscription subscribe = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The content of the open reply is unused; its arrival only starts status
                        // polling.
                        requestBookGridStatus();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed open request dismisses the dialog but leaves gridResultHandled
                        // false, so the user can tap a compartment again.
                        showErrorTips(throwable);
                        dismissDownTimerDialog();
                    }
                }, null));

        mCompositeSubscription.add(subscribe);
    }


    private void showCountDownDialog() {
        countDownTimerDialog = new CountDownTimerDialog(this, new SimpleDialogOnClickLisener() {
            @Override
            public void confirm(Bundle bundle) {
                super.confirm(bundle);
                boolean state = bundle.getBoolean("state");
                // A false state from the dialog is treated as an unlock failure (type 1); a true
                // state does nothing here and leaves the outcome to polling.
                if (!state) {
                    openBookGridStatus(1);
                }
            }
        });
    }

    private void requestBookGridStatus() {
        Logger.d("requestBookGridStatus-->");
        // interval(0, 1 s) fires at once and then every second; flatMap starts a new state request
        // on each tick without waiting for the previous one, so slow replies can overlap and
        // arrive out of order.
        requestBookGridSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<?>>() {
                    @Override
                    public Observable<?> call(Long aLong) {
                        return new ApiWrapper().requestBookGridState(currBookGrid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<BookGridStatus>() {
                    @Override
                    public void call(BookGridStatus bookGridStatus) {
                        Logger.d("requestBookGridStatus-->aLong"+bookGridStatus.toString());
                        // Status 1 maps to success (type 0), status 2 to failure (type 1), and
                        // status 3 or 5 to the borrow-success screen; any other status is ignored
                        // and polling continues.
                        if (bookGridStatus.status.equals("1")){
                            Logger.d(bookGridStatus.toString());
                            openBookGridStatus(0);
                        }else if (bookGridStatus.status.equals("2")){
                            openBookGridStatus(1);
                        }else if (bookGridStatus.status.equals("3")||bookGridStatus.status.equals("5")){
                            jumpToSucc();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // In RxJava an error ends the interval stream, so polling stops after this
                        // tip and no outcome follows from it.
                        Logger.d("requestBookGridStatus-->throwable"+throwable.toString());
                        showErrorTips(throwable);
                    }
                }, null));

        // The same subscription is also held in requestBookGridSubscribe so that an outcome can
        // unsubscribe it early.
        mCompositeSubscription.add(requestBookGridSubscribe);
    }

    private void jumpToSucc() {
        // Shares the gridResultHandled guard with openBookGridStatus, so whichever outcome
        // arrives first wins.
        if (!gridResultHandled) {
            gridResultHandled = true;
            // Unlike openBookGridStatus, this path does not unsubscribe the polling itself; any
            // later ticks reach the guarded handlers and have no effect.
            if (countDownTimerDialog != null && countDownTimerDialog.isShowing()){
                countDownTimerDialog.cancelCountDownTimer();
                countDownTimerDialog.dismiss();
            }
            Intent intent = new Intent(this,BorrowSuccActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void requestWebSocket() {
        websocket = AsyncHttpClient.getDefaultInstance().websocket(webSocketUrl, "13", new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, WebSocket webSocket) {
                if (ex != null) {
                    ex.printStackTrace();
                } else {
                    webSocket.setStringCallback(new WebSocket.StringCallback() {
                        public void onStringAvailable(String s) {
                            Logger.d("handleWebSockets-->" + s);
                            try {
                                handleWebSockets(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void handleWebSockets(String data) throws JSONException {
        Logger.d("handleWebSockets--" + data);
        JSONObject jsonObject = new JSONObject(data);
        String messageAction = jsonObject.getString("action");
        switch (messageAction) {
            case "unlock_success":
                openBookGridStatus(0);
                break;
            case "unlock_failed":
                openBookGridStatus(1);
                break;
        }
    }

    /**
     * dismiss downtimedialog
     */
    private void dismissDownTimerDialog() {
        // The isShowing check makes the call a no-op when the dialog was never created or is
        // already gone.
        if (countDownTimerDialog != null && countDownTimerDialog.isShowing()) {
            countDownTimerDialog.cancelCountDownTimer();
            countDownTimerDialog.dismiss();
        }
    }

    /**
     * 0 success
     * 1 fail
     */
    private void openBookGridStatus(int type) {
        Logger.d("requestBookGridStatus-->type"+type);
        // Cleanup and navigation run only on the first call. For example, if polling reports
        // status 1 and the dialog later confirms with false, the second call returns at once.
        if (!gridResultHandled) {
            dismissDownTimerDialog();
            gridResultHandled = true;
            // Unsubscribing here stops further state requests once the result is known.
            if (requestBookGridSubscribe != null  && !requestBookGridSubscribe.isUnsubscribed()) {
                requestBookGridSubscribe.unsubscribe();
            }

            Intent intent = new Intent(this, OpenGridResultActivity.class);
            BookGrid bookGrid = bookGridAdapter.getLists().get(selectedItemIndex);

            if (bookGrid != null) {
                try {
                    // The grid is saved through SpUtil under BOOKGRID_BOOKS before navigating; an
                    // IOException is only printed, and the result screen still opens.
                    SpUtil.saveTagObjectInfo(this, SpUtil.BOOKGRID_BOOKS, bookGrid);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // OpenGridResultActivity receives type 0 for success or 1 for failure, along with the
            // grid itself.
            intent.putExtra("type", type);
            intent.putExtra("bookGrid", bookGrid);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's list, matching the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
        if (websocket != null && websocket.isDone()) {
            websocket.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming the back key keeps the user on this screen during an unlock; it closes only
        // through the top back bar, an outcome, or the five-minute timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
