/*
 * Shows the outcome of a borrow or return at a book grid. It polls the grid's status once a second
 * until the server reports status "5", then fetches the borrow/return summary once and fills in
 * the counts, the amount and the list. A loading indicator covers the wait and is cleared on the
 * first success or on a polling error. A stockSuccHandled flag makes the summary fetch happen only
 * once, whether success arrives from polling or from the websocket message handler. Buttons and
 * the back key leave through jump2NextPage, which closes leftover activities and switches
 * MainActivity's fragment before finishing.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.BorrowSuccAdapter;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.BookGridStatus;
import com.obvitec.app.wordbang.bean.BorrowReturn;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.view.CustomerLinearLayout;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 借阅成功
 */
public class BorrowSuccActivity extends BaseActivity {
	@BindView(R.id.borrow_succ_borrow_book)
	CustomerTextView borrowSuccBorrowBook;		//借阅本数
	@BindView(R.id.borrow_succ_return_book)
	CustomerTextView borrowSuccReturnBook;		//归还本数
	@BindView(R.id.borrow_succ_to_service)
	LinearLayout borrowSuccToService;			//联系客服
	@BindView(R.id.borrow_succ_recyclerview)
	CustomerRecyclerView borrowSuccRecyclerview;
	@BindView(R.id.borrow_succ_to_scan)
	CustomerTextView borrowSuccToScan;
	@BindView(R.id.empty_container)
	LinearLayout emptyContainer;
	@BindView(R.id.borrow_succ_borrow_book_back)
	CustomerLinearLayout borrowSuccBorrowBookBack;		//点击返回首页
	@BindView(R.id.borrow_succ_borrow_book_total_cash)
	CustomerTextView borrowSuccBorrowBookTotalCash;		//交易金额
	
	private BorrowSuccAdapter borrowSuccAdapter;
	private Future<WebSocket> websocket;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_succ);
        // Binding must come before initView, which dereferences the bound views. Registering with
        // AppManager is what lets onDestroy later remove this activity from the same list.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
        // Polling starts last, so the adapter already exists when a later showDatas refreshes it.
        requestBookGridState();
	}
	
	private void initView() {
		initRecyclerView();
		// One shared listener handles all three clickable views and dispatches on view id. It is a
		// field initialised at construction, so it is already non-null here.
		borrowSuccToService.setOnClickListener(noDoubleClickListener);
		borrowSuccToScan.setOnClickListener(noDoubleClickListener);
		borrowSuccBorrowBookBack.setOnClickListener(noDoubleClickListener);
	}
	
	private void initRecyclerView() {
		borrowSuccRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        borrowSuccRecyclerview.setGridItmSpaceVertical(10,0);
        borrowSuccAdapter = new BorrowSuccAdapter(this);
        borrowSuccRecyclerview.setAdapter(borrowSuccAdapter);
	}
	
	private void requestWebSocket() {
		websocket = AsyncHttpClient.getDefaultInstance().websocket(webSocketUrl, "13", new AsyncHttpClient.WebSocketConnectCallback(){
	        @Override
	        public void onCompleted(Exception ex, WebSocket webSocket) {
	            if (ex != null) {
	                ex.printStackTrace();
	                return;
	            }
	            
	            // Each text frame goes to handleWebSockets. Malformed JSON, or a frame without
	            // "action", is caught here and only logged, so it never reaches onBookStockSucc.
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
	    });
	}
	
	/**
	 * Kept apart from the composite subscription so onDestroy can stop polling explicitly.
	 */
	private Subscription requestGridStateSus;
    /**
     * Guard for onBookStockSucc. It is false until the first success and then true for the
     * activity's lifetime, because polling keeps ticking after success and a websocket message can
     * also report it.
     */
    private boolean stockSuccHandled;
	private void requestBookGridState() {
		showLoading();
		 // interval(0, 1s) fires the first tick at once and then every second. flatMap starts a
		 // fresh status request on each tick without waiting for the previous one, so replies from
		 // slow requests can interleave. Success does not stop the ticks.
		 requestGridStateSus = Observable
        .interval(0, 1, TimeUnit.SECONDS)	//每隔一秒执行一次
        .flatMap(new Func1<Long, Observable<?>>() {
            @Override
            public Observable<?> call(Long aLong) {
                ApiWrapper apiWrapper = new ApiWrapper();
                return apiWrapper.requestBookGridState(currBookGrid);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(newSubscriber(new Action1<BookGridStatus>() {
            @Override
            public void call(BookGridStatus bookGridStatus) {
            	Logger.d("BookGridStatus-->"+bookGridStatus.toString());
            	// Status "5" hands off to onBookStockSucc. Status "1" is only logged and polling
            	// continues. Any other value is ignored until a later tick.
            	if(bookGridStatus.status.equals("5"))
            		onBookStockSucc();
            	else if(bookGridStatus.status.equals("1")) // 舱门已打开
            	{
            		Logger.d("status has opened");
            	}
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            	// An error answer ends the interval stream (a network drop only skips a tick), so
            	// polling stops here and only the loading indicator is cleared.
            	dismissLoading();
            }
        }, null));

        // Also tracked in mCompositeSubscription alongside the summary request.
        mCompositeSubscription.add(requestGridStateSus);
    }

	private void handleWebSockets(String data) throws JSONException {
		Logger.d("handleWebSockets--"+data);
		JSONObject jsonObject = new JSONObject(data);
		// getString throws JSONException when "action" is missing, and that exception propagates
		// to the websocket callback. Actions other than "stocktaking_success" are ignored.
		String action = jsonObject.getString("action");
		switch (action) {
		case "stocktaking_success":
			onBookStockSucc();
			break;

		default:
			break;
		}
	}
	
	private void onBookStockSucc() {
		Logger.d("data-->stockSuccHandled" + stockSuccHandled);
		// Example: a poll reply with status "5" on tick 3 dismisses loading and fetches the
		// summary. The same reply on tick 4, or a later websocket success, is only logged here.
		if(!stockSuccHandled) {
			dismissLoading();
			stockSuccHandled = true;
			requestBookInfo();
		}
		
		
	}
	
	private void requestBookInfo() {
		Observable<BorrowReturn> observable = new ApiWrapper().requestBorrowReturn();
		// A single request on the io scheduler, delivered on the main thread so showDatas may
		// touch views.
		Subscription subscribe = observable.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(newSubscriber(new Action1<BorrowReturn>() {
			@Override
			public void call(BorrowReturn model) {
				Logger.d(model.toString());
				showDatas(model);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		}, null));
		
		mCompositeSubscription.add(subscribe);
	}
	
	private void showDatas(BorrowReturn borrowReturn) {
		int borrowCount = borrowReturn.borrowCount;
		int returnCount = borrowReturn.returnCount;
		// transAmount arrives as a string and is parsed to float, so "10" is shown as "共计：¥10.0"
		// and "12.5" as "共计：¥12.5". A non-numeric value makes parseFloat throw
		// NumberFormatException.
		float transAmount = Float.parseFloat(borrowReturn.transAmount);
		// The empty placeholder is hidden when either count is non-zero, for example 2 borrowed
		// and 0 returned. When both counts are zero, its visibility is left as it was.
		if(borrowCount!=0 || returnCount!=0) // 说明借阅或归还了书
			emptyContainer.setVisibility(View.GONE);
		
		borrowSuccBorrowBook.setText("借阅图书："+borrowCount+"本");
		borrowSuccReturnBook.setText("归还图书："+returnCount+"本");
		borrowSuccBorrowBookTotalCash.setText("共计：¥"+transAmount);
		
		borrowSuccAdapter.refresh(borrowReturn.list);
		
		
	}
	
	NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
		
		@Override
		protected void onNoDoubleClick(View v) {
			// The back row goes to fragment 0 and the scan button to fragment 2, per
			// jump2NextPage's flags. The service row delegates to WdbUtil.handlerService and stays
			// on this screen.
			switch (v.getId()) {
			case R.id.borrow_succ_borrow_book_back:
				jump2NextPage(0);
				break;
			case R.id.borrow_succ_to_service:
				WdbUtil.handlerService(BorrowSuccActivity.this);
				break;
			case R.id.borrow_succ_to_scan:
				jump2NextPage(2);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * @param jumpFlag 0-主页   2-扫码归还
	 */
	private void jump2NextPage(int jumpFlag) {
		// Closes screens that may still sit below this one in the flow before returning to
		// MainActivity.
		AppManager.getAppManager().finishActivity(ExceptionSubmitActivity.class);	//遗留下来的异常页面
		AppManager.getAppManager().finishActivity(OpenGridResultActivity.class);
		MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
		// If MainActivity is not in AppManager's list, this screen still finishes without
		// switching any fragment.
		if(mainActivity!=null) {
			mainActivity.replaceFragment(jumpFlag);
			mainActivity.refreshFragmentDataExcept(null);
		}
			
		finish();
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
		// Removes this activity from AppManager's list so later lookups do not find a destroyed
		// screen.
		AppManager.getAppManager().finishActivity(this);
		if(websocket!=null && websocket.isDone())
			websocket.cancel();
		
		// Stops the once-a-second poll if it is still running, and nulling the field drops the
		// reference.
		if(requestGridStateSus!=null && !requestGridStateSus.isUnsubscribed()) {
			requestGridStateSus.unsubscribe();
			requestGridStateSus = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean ret = false;
		// Back goes through jump2NextPage(0) instead of the default handling, so it also switches
		// MainActivity to fragment 0. Other keys keep their default behaviour.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			jump2NextPage(0);
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
