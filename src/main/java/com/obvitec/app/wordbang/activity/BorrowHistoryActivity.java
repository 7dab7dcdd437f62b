/*
 * Shows the user's borrowed books as a paged list, split into two tabs by a radio group whose
 * checked index becomes dataType. Each request goes through ApiWrapper.getBorrowList on an IO
 * thread, and the result is delivered on the main thread to a BorrowHistoryAdapter. A refresh
 * loads page 1 and resets the inherited nextPageIndex to 2, and each load-more asks for that page
 * and advances it. Every request is added to the inherited mCompositeSubscription, so a tab switch
 * can cancel pending requests before it reloads. Tapping a row hands the book over through
 * AppInstance and opens BookDetailActivity.
 */
package com.obvitec.app.wordbang.activity;

import android.content.Intent;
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
import com.obvitec.app.wordbang.adapter.BorrowHistoryAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BorrowHistoryActivity extends BaseActivity {

    @BindView(R.id.borrow_history_recyclerview)
    SwipeMenuRecyclerView borrowHistoryRecyclerview;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeCommonTopBack;
    @BindView(R.id.include_common_lovebook_container)
    RadioGroup includeCommonLovebookContainer;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fragment_wish_empty_container)
    LinearLayout fragmentWishEmptyContainer;

    /**
     * Labels applied to the radio buttons in child order, so child i shows titles[i].
     */
    private final String[] titles = {"我在读", "读完了"};
    private BorrowHistoryAdapter borrowHistoryAdapter;
    /**
     * Index of the checked radio button, starting at 0 to match the first button checked in
     * initRadioGroup. It is sent as the type argument of every list request and is also passed to
     * the adapter on refresh.
     */
    private int dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_history);
        AppManager.getAppManager().addActivity(this);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, because the response callbacks use the adapter and the views that
        // initView sets up.
        requestData();
    }

    private void requestData() {
        refresh();
    }

    private void initView() {
        includeCommonTopBack.setVisibility(View.VISIBLE);
        includeCommonLovebookContainer.setVisibility(View.VISIBLE);
        initRadioGroup();
        initSmartRefreshLayout(smartRefreshLayout);
        initRecyclerView();
        // The listener is attached only after initRadioGroup has checked the first button, so that
        // check does not start a second refresh on top of the one onCreate already issues.
        includeCommonLovebookContainer.setOnCheckedChangeListener(onCheckedChangeListener);
        includeCommonTopBack.setOnClickListener(noDoubleClickListener);
    }

    private void initRecyclerView() {
        borrowHistoryRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        borrowHistoryAdapter = new BorrowHistoryAdapter(this);
        borrowHistoryRecyclerview.setAdapter(borrowHistoryAdapter);
        borrowHistoryAdapter.setOnItemClickListener(myItemClickListener);
    }

    private void initRadioGroup() {
        // Every child must be a RadioButton, and there can be no more children than titles
        // entries; otherwise the cast or titles[i] throws.
        for (int i = 0; i < includeCommonLovebookContainer.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) includeCommonLovebookContainer.getChildAt(i);
            radioButton.setText(titles[i]);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Reloads the first page of the current tab, showing the loading indicator until the request
     * succeeds or fails.
     */
    private void refresh() {
        showLoading();
        // The page is "1" and the size "10", and the type is the tab index as text; for example,
        // the second tab sends "1".
        Observable<List<Book>> observable = new ApiWrapper()
                .getBorrowList("1", "10",String.valueOf(dataType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Book>>() {
                    @Override
                    public void call(List<Book> books) {
                        Logger.d(books.toString());
                        // next page to request when loading more
                        nextPageIndex = 2;
                        // An empty first page swaps the list for the empty-state view and still
                        // clears the adapter, so rows from the previous tab do not remain
                        // underneath.
                        if (books.size() == 0) {
                            fragmentWishEmptyContainer.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.GONE);
                            borrowHistoryAdapter.refresh(new ArrayList<Book>(), dataType);
                        } else {
                            fragmentWishEmptyContainer.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                            borrowHistoryAdapter.refresh(books, dataType);
                        }
                        dismissLoading();
                        // Both paths end the pull-to-refresh header, whether the refresh was
                        // started by a pull or by a tab switch.
                        smartRefreshLayout.finishRefresh(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure nextPageIndex and the adapter keep their previous values, and
                        // only the tip and the cleared indicators show the error.
                        showErrorTips(throwable);
                        dismissLoading();
                        smartRefreshLayout.finishRefresh(refreshTime);
                    }
                }, null));
        // Tracking the subscription here is what lets onCheckedChanged cancel this request with
        // mCompositeSubscription.clear().
        mCompositeSubscription.add(subscription);
    }

    /**
     * Requests page nextPageIndex; e.g. after a refresh it asks for page 2, and each non-empty page
     * moves it to 3, 4, and so on.
     */
    private void loadMore() {
        Observable<List<Book>> observable = new ApiWrapper().getBorrowList(String.valueOf(nextPageIndex),
                "10", String.valueOf(dataType));
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Book>>() {
                    @Override
                    public void call(List<Book> books) {
                        Logger.d(books.toString());
                        // An empty page shows a toast and leaves nextPageIndex unchanged, so the next
                        // pull asks for the same page again.
                        if (books.size() == 0) {
                            customToast.setTextSucc(getResources().getString(R.string.data_empty));
                        } else {
                            nextPageIndex++;
                            // New rows are appended after the existing ones, while refresh
                            // replaces the whole list.
                            borrowHistoryAdapter.insert(books);
                        }
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        // A failed page leaves nextPageIndex unchanged, so the next pull retries
                        // the same page.
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null));
        mCompositeSubscription.add(subscription);

    }

    /**
     * The clicked position indexes into the adapter's current list, so it must be read before any
     * later refresh replaces that list.
     */
    MyItemClickListener myItemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Intent intent = new Intent(BorrowHistoryActivity.this, BookDetailActivity.class);
            Book book = borrowHistoryAdapter.getLists().get(postion);
            // The chosen book is handed over through the shared AppInstance field rather than as
            // an Intent extra.
            AppInstance.getInstance().currBook = book;
            startActivity(intent);
        }
    };

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout);
        // A pull-down reloads page 1 of the current tab, and a pull-up appends the next page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }}).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Maps the checked id to its child index, which becomes dataType; an unmatched id falls back
     * to 0. Switching tabs cancels the other tab's requests still in flight and reloads from page 1.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            int index = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                int id = group.getChildAt(i).getId();
                if (checkedId == id) {
                    index = i;
                    break;
                }
            }
            Logger.d("index-->" + index);
            dataType = index;
            // clear() unsubscribes every pending request but leaves the composite usable, so the
            // refresh below can still add its own subscription.
            mCompositeSubscription.clear();
            // A load-more cancelled by clear() will never run its callback, so the footer is
            // closed here instead.
            smartRefreshLayout.finishLoadmore(refreshTime);
            refresh();
        }
    };

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Only the back view uses this listener, and it closes the screen.
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity registration made in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
