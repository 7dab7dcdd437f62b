/*
 * Shows the result of opening a bookshelf grid door. In state 0 it runs a countdown pie with a
 * minutes or seconds readout, lists the grid's books and polls the server for the grid status; in
 * state 1 it shows the failure view at once. onCreate reads the intent extras, then initView sets
 * visibility and the list, and initData starts the timer and polling. A poll status of "3" or "5"
 * goes through onBookGridLockSucc, which stops polling and moves on once to the borrow success
 * screen; if the countdown ends first, the timeout view is shown and the server is told. The back
 * key is swallowed, and onDestroy stops polling and the timer.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.BooksAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookGrid;
import com.obvitec.app.wordbang.bean.BookGridStatus;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.DensityUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.Screen;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.ProgressPieView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OpenGridResultActivity extends BaseActivity {

    @BindView(R.id.open_grid_recyclerview)
    CustomerRecyclerView openGridRecyclerview;
    @BindView(R.id.open_grid_progressPieView)
    ProgressPieView openGridProgressPieView;
    @BindView(R.id.open_grid_circle_title)
    CustomerTextView openGridCircleTitle;
    @BindView(R.id.open_grid_circle_content)
    CustomerTextView openGridCircleContent;
    @BindView(R.id.open_grid_unopen)
    CustomerTextView openGridUnopen;
    @BindView(R.id.open_grid_guarantee)
    CustomerTextView openGridGuarantee;
    @BindView(R.id.open_grid_home)
    CustomerTextView openGridHome;
    @BindView(R.id.open_grid_guarantee_container)
    RelativeLayout openGridGuaranteeContainer;
    @BindView(R.id.open_grid_center_container)
    LinearLayout centerContainer;

    private BooksAdapter booksAdapter;
    /**
     * In state 0 initData starts the countdown, polling and book list; in state 1 it shows the
     * failure view; any other value makes initData do nothing.
     */
    private int openGridState;

    /**
     * Fallback countdown length in milliseconds: 60 * 5 * 1000 = 300000, five minutes, used when
     * the intent has no "leftTime" extra.
     */
    private int defaultTime = 60 * 5 * 1000;

    /**
     * 剩余时间
     */
    private int totalTime;

    private BookGrid bookGrid;
    /**
     * Set on the first call of onBookGridLockSucc so that later poll results cannot open the
     * success screen a second time.
     */
    private boolean lockSuccHandled;
    private Subscription requestGridStateScription;
    /**
     * Set to null by displayOpenGridTimeOut after the timer finishes, so onDestroy only cancels a
     * timer that may still be running.
     */
    private CountDownTimer countDownTimer;
    private Future<WebSocket> websocket;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_grid);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // A missing "type" extra counts as 1, the failure view.
        openGridState =  getIntent().getIntExtra("type",1);
        // Only whether the "leftTime" extra exists is checked. Without it the countdown is
        // defaultTime; with it the user's remainseconds is parsed as an integer and multiplied by
        // 1000, so "90" gives 90000 ms. A non-numeric value makes parseInt throw.
        totalTime = getIntent().getStringExtra("leftTime") == null?defaultTime:Integer.parseInt(AppInstance.getInstance().mUser.remainseconds)*1000;
        // May be null; insertData then treats the grid as having no books.
        bookGrid = (BookGrid) getIntent().getSerializableExtra("bookGrid");
        // initView must run before initData, because insertData refreshes the adapter that
        // initRecyclerView creates.
        initView();
        initData();
    }

    private void initView(){
        showView();
        setRecyclerviewLocation();
        initRecyclerView();
        // The same field listener serves all three buttons. It is built when the object is
        // constructed, so it already exists here.
        openGridUnopen.setOnClickListener(noDoubleClickListener);
        openGridGuarantee.setOnClickListener(noDoubleClickListener);
        openGridHome.setOnClickListener(noDoubleClickListener);
    }


    /**
     * Pushes the book list down by the status bar height and leaves the other margins at 0; the
     * cast requires the list's parent to be a RelativeLayout.
     */
    private void setRecyclerviewLocation(){
        RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) openGridRecyclerview.getLayoutParams();
        int statusHeight = Screen.getStatusBarHeightByReflaction(this);
        recyclerParams.setMargins(0, statusHeight, 0, 0);
        openGridRecyclerview.setLayoutParams(recyclerParams);
    }

    /**
     * Sets the first layout from openGridState. State 1 hides the countdown text and book list,
     * and shows the failure title and guarantee buttons. Any other state keeps the guarantee area
     * invisible and shows the unopen button. INVISIBLE, unlike GONE, keeps the hidden view's space
     * in the layout.
     */
    private void showView(){
        if (openGridState == 1){
            openGridGuaranteeContainer.setVisibility(View.VISIBLE);
            openGridUnopen.setVisibility(View.INVISIBLE);
            openGridCircleContent.setVisibility(View.GONE);
            openGridRecyclerview.setVisibility(View.GONE);
            openGridCircleTitle.setText(getResources().getString(R.string.open_grid_fail));
        }else {
            openGridGuaranteeContainer.setVisibility(View.INVISIBLE);
            openGridUnopen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A horizontal list whose adapter is filled later by insertData.
     */
    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        openGridRecyclerview.setLayoutManager(linearLayoutManager);
        booksAdapter = new BooksAdapter(this);
        openGridRecyclerview.setAdapter(booksAdapter);
    }



    /**
     * With no grid or no ISBNs, hides the list and moves the center block 100 dp down;
     * requestLayout is needed because the margins are changed on the existing params object.
     * Otherwise each ISBN is looked up in the app's wish book map in list order, so ISBNs [a, b]
     * give [wishBooks.get(a), wishBooks.get(b)]. An ISBN missing from the map adds a null entry to
     * the adapter's list.
     */
    private void insertData(){
        if (bookGrid == null || bookGrid.isbn_list.size() ==0){
            openGridRecyclerview.setVisibility(View.GONE);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerContainer.getLayoutParams();
            centerParams.setMargins(0, DensityUtil.dip2px(this,100), 0, 0);
            centerContainer.requestLayout();
        }else {
            List<Book> books = new ArrayList<Book>();
            HashMap<String,Book> bookHashMap = AppInstance.getInstance().wishBooks;
            for (int i =0;i<bookGrid.isbn_list.size();i++){
                String isbn = bookGrid.isbn_list.get(i);
                Book book =  bookHashMap.get(isbn);
                books.add(book);
            }
            booksAdapter.refresh(books);
        }

    }

    /**
     * Only state 0 starts anything. The pie's maximum is totalTime so that its progress can be
     * counted in elapsed milliseconds; then the countdown, polling and book list begin. State 1
     * repeats the failure view.
     */
    private void initData(){
        if (openGridState == 0){
            // handleTime sets the progress color again right after this, from a resolved color
            // value.
            openGridProgressPieView.setProgressColor(R.color.common_black);
            openGridProgressPieView.setMax(totalTime);
            openGridProgressPieView.setProgress(0);
            handleTime();
            postGridState();
            insertData();
        }else if(openGridState == 1){
            displayOpenGridFail();
        }
    }



    /**
     * 开始定时器轮询请求书柜状态
     */
    private void postGridState(){
        // Polls at once and then every 3 seconds until it is unsubscribed in onBookGridLockSucc or
        // onDestroy.
        requestGridStateScription = Observable.interval(0,3, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<?>>(){
                    // Each tick issues a new grid status request. flatMap merges the replies, so a
                    // slow reply can arrive after a later one.
                    @Override
                    public Observable<?> call(Long tick) {
                        return new ApiWrapper().requestBookGridState(currBookGrid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<BookGridStatus>() {
                    @Override
                    public void call(BookGridStatus bookGridStatus) {
                        Logger.d(bookGridStatus.toString());
                       // Statuses "3" and "5" both lead to the success screen; any other status
                       // keeps polling.
                       if (bookGridStatus.status.equals("3")){//进入借取成功页面
                           onBookGridLockSucc();
                       }else if (bookGridStatus.status.equals("5")){//进入借取成功页面
                           onBookGridLockSucc();
                       }
                    }
                }, new Action1<Throwable>() {
                    // Errors are ignored here, but in RxJava an error that reaches the subscriber
                    // ends the interval stream, so one failed request stops all further polling.
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, null));
        // Also held by the inherited composite subscription.
        mCompositeSubscription.add(requestGridStateScription);
    }


    private void requestWebSocket(){
         websocket = AsyncHttpClient.getDefaultInstance().websocket(webSocketUrl, "13", new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception ex, WebSocket webSocket) {
                if (ex != null) {
                    ex.printStackTrace();
                }else {
                    webSocket.setStringCallback(new WebSocket.StringCallback() {
                        public void onStringAvailable(String s) {
                            Logger.d("I got a string: " + s);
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
    private void handleWebSockets(String msg) throws JSONException {
        Logger.d("handleWebSockets>"+msg);
        String action = new JSONObject(msg).getString("action");
        switch (action){
            case "lock_success":
                onBookGridLockSucc();
                break;
        }
    }

    /**
     * Runs at most once per activity. It stops polling, opens BorrowSuccActivity and finishes this
     * screen, whose onDestroy then cancels the countdown.
     */
    private void onBookGridLockSucc(){

        if (!lockSuccHandled){
            lockSuccHandled = true;
            if (requestGridStateScription != null && !requestGridStateScription.isUnsubscribed()){
                requestGridStateScription.unsubscribe();
            }
            Intent intent = new Intent(this, BorrowSuccActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Counts down over totalTime with a 1 ms tick interval, so the readout and pie are redrawn on
     * every tick the main thread delivers. onFinish switches to the timeout view. A totalTime of 0
     * or less goes straight to onFinish.
     */
    private void handleTime(){
        openGridProgressPieView.setProgressColor(getResources().getColor(R.color.progress_pieview_progress));
        countDownTimer =  new CountDownTimer(totalTime,1) {
            @Override
            public void onTick(long millisUntilFinished) {
                change2ElectClock(millisUntilFinished);
            }
            @Override
            public void onFinish() {
               displayOpenGridTimeOut();
            }
        };
        countDownTimer.start();
    }

    /**
     * Both the unopen button and the guarantee button open the same door dialog. The home button
     * switches the main screen and closes this one.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.open_grid_unopen:
                case R.id.open_grid_guarantee:
                    showDoorCannotCloseDialog();
                    break;
                case R.id.open_grid_home:
                    // Requires a MainActivity registered with AppManager; replaceFragment(0)
                    // selects its fragment index 0 before this screen finishes.
                    MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                    mainActivity.replaceFragment(0);
                    finish();
                    break;
                default:
                    break;
            }
        }

        // The dismiss callback opens ExceptionSubmitActivity. The confirm callback dials the
        // number found under the bundle's "content" key. ACTION_CALL places the call directly, and
        // Android allows that only with the CALL_PHONE permission.
        private void showDoorCannotCloseDialog() {
            new CommonDialog(OpenGridResultActivity.this, new SimpleDialogOnClickLisener() {
                @Override
                public void dismiss(Bundle bundle) {
                    super.dismiss(bundle);
                    Intent intent = new Intent(OpenGridResultActivity.this, ExceptionSubmitActivity.class);
                    startActivity(intent);
                }

                @Override
                public void confirm(Bundle bundle) {
                    super.confirm(bundle);
                    String telephone = bundle.getString("content");
                    Intent intentphone = new Intent();
                    intentphone.setAction(Intent.ACTION_CALL);
                    intentphone.setData(Uri.parse("tel:" + telephone));
                    startActivity(intentphone);
                }
            }).setTitle("柜门无法关闭")
                    .setContent("021-55500100")
                    .setCancelContent("报修")
                    .setConfirmContent("拨打")
                    .setConfirmContentColor(getResources().getColor(R.color.common_orange))
                    .show();
        }
    };


    /**
     * 显示开门失败界面
     */
    private void displayOpenGridFail(){
        // Clears the pie and shows the guarantee buttons; for state 1, showView has already set
        // the title and hidden the other views.
        openGridProgressPieView.setProgress(0);
        openGridGuaranteeContainer.setVisibility(View.VISIBLE);
        openGridUnopen.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示开门超时界面
     */
    private void displayOpenGridTimeOut(){
        // Empties the pie and replaces the countdown text with a timeout title. Polling keeps
        // running, so a later status of "3" or "5" still opens the success screen.
        openGridProgressPieView.setProgress(0);
        openGridCircleContent.setVisibility(View.GONE);
        openGridCircleTitle.setText("您已超时！\n请尽快关闭书柜柜门");
        // The finished timer needs no cancel in onDestroy.
        countDownTimer = null;
        requestServiceTimeOut();
    }
    /**
     * 通知服务器开门超时
     */
    private void requestServiceTimeOut(){
        // Fire-and-forget: the reply and any error are both ignored, and the view stays on the
        // timeout text either way.
        Observable<String> observable = new ApiWrapper().getUnlockOvertime();
        Subscription subscribe = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                },null));
        mCompositeSubscription.add(subscribe);
    }

    /**
     * 将进度转换为电子表
     */
    private void change2ElectClock(long remainTime){

        // Elapsed milliseconds drive the pie, which grows from 0 to totalTime as the time runs
        // out.
        int alreadyTimeMillis = (int)(totalTime- remainTime);

        // At 0 ms left, the text keeps its last value and only the pie updates.
        if (remainTime>0) {

            // Example: 125000 ms left gives second 125, minute 2 and remainingSecond 5, shown as
            // "3分钟"; 45300 ms gives minute 0 and "45秒".
            int second = (int)(remainTime / 1000);
            int minute = second / 60;
            int remainingSecond = second - minute * 60;

            if (minute < 1) {
                openGridCircleContent.setText(remainingSecond + "秒");
            } else {
                //分钟数向上取整显示
                openGridCircleContent.setText((minute + 1) + "分钟");
            }
        }

        openGridProgressPieView.setProgress(alreadyTimeMillis);
    }



    /**
     * Unregisters from AppManager, stops the polling if it is still live and cancels a running
     * countdown, so no tick or timeout runs against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        if (requestGridStateScription != null && !requestGridStateScription.isUnsubscribed()){
            requestGridStateScription.unsubscribe();
            requestGridStateScription = null;
        }
        if (websocket != null && websocket.isDone()){
            websocket.cancel();
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }



    /**
     * Consumes the back key so that back never closes this screen; all other keys keep the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
