/*
 * Shows a ranking screen with two scopes chosen by a radio group: a header with the current user's
 * own rank and a paged ranking list below it. Both come from ApiWrapper calls that run on an IO
 * thread and deliver on the main thread, with dataType (the checked child index) sent as the
 * scope. Refreshing the list loads page 1 and resets the inherited nextPageIndex to 2, and each
 * load-more appends that page and advances it. All requests are added to mCompositeSubscription,
 * and a tab switch clears it before it reloads.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.RankAdapter;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.UserRank;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CircleImageView;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BorrowRankActivity extends BaseActivity {

    @BindView(R.id.borrowing_rank_recyclerview)
    CustomerRecyclerView borrowingRankRecyclerview;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeTopBack;
    @BindView(R.id.borrow_rank_headimage)
    CircleImageView headImag;
    @BindView(R.id.borrow_rank_name)
    CustomerTextView cusTvName;
    @BindView(R.id.borrow_rank_ranking)
    CustomerTextView cusTvRanking;
    @BindView(R.id.borrow_rank_read)
    CustomerTextView cusTvReadCount;
    @BindView(R.id.borrow_rank_time)
    CustomerTextView cusTvTime;
    @BindView(R.id.borrow_rank_desc)
    CustomerTextView cusTvRankDesc;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.include_common_lovebook_container)
    RadioGroup radioGroupContainer;
    @BindView(R.id.empty_container)
    LinearLayout emptyContainer;

    private RankAdapter userRankAdapter;
    /**
     * Index of the checked radio button. It is 0 at start, to match the first button checked in
     * initRadioGroup, and it also selects the wording in setUserData.
     */
    private int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_rank);
        // ButterKnife fills the fields from the layout just set, so it must run before initView
        // touches any of them.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    /**
     * Tab changes cancel the other tab's requests still in flight and reload both the user header
     * and page 1 of the list, while pull-to-refresh reloads only the list.
     */
    private void initData() {
        refreshUserRankData();
        refreshRankData();
    }

    /**
     * Loads only the header, with no loading indicator. On failure a tip is shown and the header
     * keeps whatever values it had before.
     */
    private void refreshUserRankData() {
        Observable<UserRank> observable = new ApiWrapper().getUserRank(String.valueOf(dataType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<UserRank>() {
                                             @Override
                                             public void call(UserRank userRank) {
                                                 Logger.d(userRank.toString());
                                                 setUserData(userRank);
                                             }
                                         }, new Action1<Throwable>() {
                                             @Override
                                             public void call(Throwable throwable) {
                                                 showErrorTips(throwable);
                                             }
                                         }, null));
        mCompositeSubscription.add(subscription);
    }

    private void setUserData(UserRank userRank) {
        cusTvName.setText(userRank.user_name);
        // The numbers are placed into fixed text; for example, a rank_num of 5 produces "第5名". Any
        // value returned is shown unchanged, including null.
        cusTvRanking.setText("第" + userRank.rank_num + "名");
        cusTvReadCount.setText("阅读：" + userRank.book_count);
        cusTvTime.setText("累计时间：" + userRank.cumulative_time);
        // The wording follows dataType; a tab switch cancels the request still in flight, so the
        // data is always of the tab shown.
        if (dataType == 0) {
            // rank_percentage is inserted as it arrives, with no formatting added, so any percent
            // sign must already be in the server's value.
            cusTvRankDesc.setText("您打败了全国" + userRank.rank_percentage + "的用户");
        } else {
            cusTvRankDesc.setText("您打败了小区内" + userRank.rank_percentage + "的用户");
        }
        imageLoader.displayImage(userRank.imgurl, headImag, optionHead);
    }

    private void initView() {
        includeTopBack.setVisibility(View.VISIBLE);
        radioGroupContainer.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRadioGroup();
        initSmartRefreshLayout(smartRefreshLayout);
        includeTopBack.setOnClickListener(noDoubleClickListener);
        emptyContainer.setOnClickListener(noDoubleClickListener);
        // The listener is attached after initRadioGroup checks the first button, so that check
        // does not repeat the loads onCreate starts through initData.
        radioGroupContainer.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initRadioGroup() {
        // The group must have at least two RadioButton children, or getChildAt returns null or the
        // cast throws.
        RadioButton radioButton1 = (RadioButton) radioGroupContainer.getChildAt(0);
        RadioButton radioButton2 = (RadioButton) radioGroupContainer.getChildAt(1);
        radioButton1.setText(getResources().getString(R.string.rank_all_country));
        radioButton2.setText(getResources().getString(R.string.rank_all_house));
        radioButton1.setChecked(true);
    }

    private void initRecyclerView() {
        borrowingRankRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        userRankAdapter = new RankAdapter(this);
        borrowingRankRecyclerview.setAdapter(userRankAdapter);
    }

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout);
        // Pull-down refreshes only the list; the header is reloaded only by onCreate and by tab
        // switches.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshRankData();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Requests page nextPageIndex with page size 10; the counter advances only when a page returns
     * rows, so an empty page is requested again on the next pull.
     */
    private void loadMore() {
        Observable<List<UserRank>> observable = new ApiWrapper().getRankList(String.valueOf(nextPageIndex),
                "10", String.valueOf(dataType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<UserRank>>() {
                    @Override
                    public void call(List<UserRank> userRanks) {
                        // The toast tells the user the list has ended, and the existing rows stay
                        // in place.
                        if (userRanks.size() == 0) {
                            customToast.setTextSucc(getResources().getString(R.string.data_empty));
                        } else {
                            nextPageIndex++;
                            userRankAdapter.insert(userRanks);
                        }
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        // On failure nextPageIndex stays unchanged, so the next pull asks for the
                        // same page.
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    /**
     * Replaces the list with page 1 of the current scope, using a page size of "10".
     */
    private void refreshRankData() {
        showLoading();
        Observable<List<UserRank>> observable = new ApiWrapper().getRankList("1", "10", String.valueOf(dataType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<UserRank>>() {
                    @Override
                    public void call(List<UserRank> userRanks) {
                        // The list area and the empty view are swapped, so exactly one of them is
                        // visible after each successful load.
                        if (userRanks.size() == 0) {
                            smartRefreshLayout.setVisibility(View.GONE);
                            emptyContainer.setVisibility(View.VISIBLE);
                        } else {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            emptyContainer.setVisibility(View.GONE);
                        }
                        // The adapter is refreshed even with an empty result, so rows from the
                        // other scope are cleared.
                        userRankAdapter.refresh(userRanks);
                        // next page to request when loading more
                        nextPageIndex = 2;
                        smartRefreshLayout.finishRefresh(refreshTime);
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Closing the header and the loading indicator here, as well as on
                        // success, keeps the screen from being left in the loading state.
                        showErrorTips(throwable);
                        smartRefreshLayout.finishRefresh(refreshTime);
                        dismissLoading();
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // If no child id matches, index stays 0, and the first scope is loaded.
            int index = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                int id = group.getChildAt(i).getId();
                if (checkedId == id) {
                    index = i;
                    break;
                }
            }
            dataType = index;
            // clear() unsubscribes the pending requests but keeps the composite usable for the
            // requests initData adds next.
            mCompositeSubscription.clear();
            // A load-more cancelled above will never call its own finishLoadmore, so the footer is
            // closed here.
            smartRefreshLayout.finishLoadmore(refreshTime);
            initData();
        }
    };

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.empty_container:
                    // Tapping the empty view retries the list only; it does not reload the header.
                    refreshRankData();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
