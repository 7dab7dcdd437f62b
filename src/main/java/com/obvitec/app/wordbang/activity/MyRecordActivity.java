/*
 * Shows the user's expense records as a paged pull-to-refresh list, offers a top-right action that
 * asks for the deposit back, and links to the charge screen. onCreate sets the layout, binds the
 * views, wires the click handlers and then loads page 1. A pull-down reloads page 1 through
 * refresh, and a pull-up fetches the page held in nextPageIndex through loadMore; both call
 * ApiWrapper on io threads and handle the result on the main thread. The two share nextPageIndex
 * and the adapter: refresh replaces the list and resets the index, while loadMore appends and
 * advances it. When page 1 is empty, the list is hidden behind an empty-state view that retries
 * when tapped.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.CustomRecordAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Record;
import com.obvitec.app.wordbang.bean.ReturnDeposit;
import com.obvitec.app.wordbang.dialog.CommonDialog;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyRecordActivity extends BaseActivity {
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;//返回
    @BindView(R.id.include_common_title)
    CustomerTextView includeTopTitle;//标题
    @BindView(R.id.include_common_right_icon)
    ImageView imagRightIcon;//右侧按钮
    /**
     * Holds the record list; its layout manager and adapter are attached in initData.
     */
    @BindView(R.id.record_recyclerview)
    CustomerRecyclerView reecordRecyclerview;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Empty-state container: hidden at start, shown in place of the refresh layout when page 1
     * comes back empty, and tapping it reloads.
     */
    @BindView(R.id.record_account_no)
    LinearLayout RecordNoCon;
    @BindView(R.id.record_go_recharge)
    CustomerTextView cusTvCharge;

    /**
     * Created in initData before the first refresh, because every success callback writes into it.
     */
    private CustomRecordAdapter customRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before ButterKnife.bind, which looks the views up in the
        // window; initView and initData then use those bound fields, and initData starts the first
        // request.
        setContentView(R.layout.activity_record);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // The adapter must exist before refresh is called, because refresh's success callback
        // calls customRecordAdapter.refresh.
        customRecordAdapter = new CustomRecordAdapter(this);
        reecordRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        reecordRecyclerview.setAdapter(customRecordAdapter);
        refresh();
    }

    private void initView() {
        // Stays hidden until the first result shows whether the list is empty.
        RecordNoCon.setVisibility(View.GONE);
        initRefreshView();
        includeTopBack.setVisibility(View.VISIBLE);
        includeTopTitle.setVisibility(View.VISIBLE);
        includeTopTitle.setText(getResources().getString(R.string.person_wallet));
        imagRightIcon.setImageResource(R.drawable.purse_refunds);
        // noDoubleClickListener is set by a field initializer, so it already exists when onCreate
        // runs; all four views share it.
        includeTopBack.setOnClickListener(noDoubleClickListener);
        imagRightIcon.setOnClickListener(noDoubleClickListener);
        cusTvCharge.setOnClickListener(noDoubleClickListener);
        RecordNoCon.setOnClickListener(noDoubleClickListener);
        initSmartRefreshLayout(smartRefreshLayout);
    }

    private void initRefreshView() {
        // The refund icon appears only when isHasPledge finds a nonzero deposit on the cached
        // user.
        imagRightIcon.setVisibility(isHasPledge() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        // A pull-down always restarts from page 1 through refresh; a pull-up asks for the next
        // page through loadMore.
        super.initSmartRefreshLayout(smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    private void refresh() {
        showLoading();
        // The second argument is the page number, fixed to "1" here; the first argument is "10" in
        // both this call and loadMore.
        Observable<List<Record>> observable = new ApiWrapper().getExpenseRecord("10", "1");
        // The request runs on an io scheduler and the callbacks run on the main thread, so they
        // can touch views directly.
        Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(

                new Action1<List<Record>>() {
                    @Override
                    public void call(List<Record> records) {
                        // An empty first page swaps the list for the empty-state view. The refresh
                        // layout is then hidden and can't be pulled, so tapping the empty view is
                        // the way to retry.
                        if (records.size() == 0){
                            RecordNoCon.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        }else {
                            RecordNoCon.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        customRecordAdapter.refresh(records);
                        // After page 1 the next page to fetch is 2. nextPageIndex has to be reset
                        // here, or load-more would continue from the old position after a
                        // pull-to-refresh.
                        nextPageIndex = 2;
                        smartRefreshLayout.finishRefresh(refreshTime);
                        dismissLoading();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the spinner and loading indicator are cleared, but the
                        // current list and the visibility of both views are left as they were.
                        smartRefreshLayout.finishRefresh(refreshTime);
                        dismissLoading();
                    }
                }, null
        ));
        // Registered in mCompositeSubscription, like every request in this activity.
        mCompositeSubscription.add(subscription);
    }

    private boolean isHasPledge() {
        // The amount comes from the user cached in AppInstance, so it reflects the last loaded
        // user state rather than a fresh request.
        double Deposit = AppInstance.getInstance().mUser.deposit_amount;
        Logger.d(Deposit + "");
        // The cast truncates toward zero: 0.5 becomes 0 and reports no deposit, while 99.0 becomes
        // 99 and reports one.
        int number = (int) Deposit;
        Logger.d(number + "");
        return number == 0 ? false : true;
    }

    private void loadMore() {
        // nextPageIndex is advanced only when a page comes back non-empty. An empty page or a failed
        // request retries the same page on the next pull.
        Observable<List<Record>> observable = new ApiWrapper().getExpenseRecord("10", String.valueOf(nextPageIndex));
        // Unlike refresh, no loading dialog is shown; only the load-more footer is finished when
        // the reply arrives.
        Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(

                new Action1<List<Record>>() {
                    @Override
                    public void call(List<Record> records) {
                        // An empty page shows the data_empty toast and leaves the list unchanged.
                        if (records.size() == 0)
                            customToast.setTextSucc(getResources().getString(R.string.data_empty));
                        else {
                            nextPageIndex++;
                            // insertFoot appends the rows after the existing ones instead of
                            // replacing them.
                            customRecordAdapter.insertFoot(records);
                        }
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure shows the error tips and stops the footer animation.
                        showErrorTips(throwable);
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null
        ));
        mCompositeSubscription.add(subscription);
    }

    private void returnPledge() {
        // Asks the server to return the deposit; it runs only from the confirm callback of the
        // dialog below.
        Observable<ReturnDeposit> observable = new ApiWrapper().requestPledgeReturn();
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(
                new Action1<ReturnDeposit>() {
                    @Override
                    public void call(ReturnDeposit returnDeposit) {
                        Logger.d(returnDeposit.toString());
                        // The toast shows the server's detail text; neither the right-hand icon
                        // nor the cached deposit amount is updated here.
                        customToast.setTextSucc(returnDeposit.detail);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null
        ));
        mCompositeSubscription.add(subscribe);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches by id among the four views wired in initView; any other id falls through
            // and does nothing.
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.include_common_right_icon:
                    // The dialog warns that the account will be locked once the deposit is
                    // returned; only its confirm callback calls returnPledge.
                    new CommonDialog(MyRecordActivity.this, new SimpleDialogOnClickLisener() {
                        @Override
                        public void confirm(Bundle bundle) {
                            //申请退还押金
                            returnPledge();
                        }
                    })
                            .setTitle("退还押金")
                            .setContent("押金确认退还后，账户将处于锁定状态，请确认是否还款押金。")
                            .setConfirmContent("确认")
                            .setContentSize(getResources().getDimension(R.dimen.common_big))
                            .setConfirmContentColor(getResources().getColor(R.color.common_orange))
                            .show();
                    break;
                case R.id.record_go_recharge:
                    // Opens ChargeActivity on top of this screen without finishing it.
                    Intent intent = new Intent(MyRecordActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.record_account_no:
                    // Tapping the empty-state view retries page 1.
                    refresh();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate for this activity's entry in AppManager.
        AppManager.getAppManager().finishActivity(this);
    }
}
