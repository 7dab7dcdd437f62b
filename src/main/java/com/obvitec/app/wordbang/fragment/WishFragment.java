/*
 * Shows one bookshelf's books for the selected radio tab as a paged list with swipe-to-delete and
 * one select-all checkbox. The tab index becomes dataType, which is sent with currBookShelf.code
 * to queryWishList. refresh() loads page 1 and resets nextPageIndex, and loadMore() appends later
 * pages. The select-all state is kept per dataType in AppInstance.loveAllSelectIndexState: it is
 * written on checkbox taps and read back after each refresh, while the adapter can also set the
 * checkbox itself. A delete first calls the server, and only on success drops the row and calls
 * MainActivity.refreshFragmentDataExcept.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MainActivity;
import com.obvitec.app.wordbang.adapter.LoveAndWatchedBookAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.DensityUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WishFragment extends BaseFragment {
    Unbinder unbinder;
    private LoveAndWatchedBookAdapter loveAndWatchedBookAdapter;
    @BindView(R.id.include_common_lovebook_container)
    RadioGroup includeCommonLovebookContainer;
    @BindView(R.id.fragment_wish_checkbox)
    CheckBox fragmentWishCheckbox;
    @BindView(R.id.fragment_wish_recyclerview)
    SwipeMenuRecyclerView fragmentWishRecyclerview;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.fragment_wish_empty_container)
    LinearLayout fragEmptyContainer;
    @BindView(R.id.fragment_wish_empty_content)
    CustomerTextView cusTvEmptyContent;
    /**
     * Also used as the index into AppInstance.loveAllSelectIndexState and sent as the query's type
     * string.
     */
    private int dataType;//标识当前显示数据类型，0心愿单，1阅读历史
    /**
     * Mirrors onHiddenChanged; while true, refresh() reloads without showing the loading dialog.
     */
    private boolean currFragmentPageHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish, container, false);
        // Binding must come before initView, which touches every bound view; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        Logger.d("onCreateView");
        // This dialog is closed by refresh(), either at once when there is no bookshelf or when
        // the first page request finishes.
        showLoading();
        initView();
        initData();
        return view;
    }

    private void initData() {
        refresh();
    }

    private void initView() {
        // The first radio button is checked before the change listener is attached below, so it
        // doesn't trigger a second load; initData makes the only initial request, with dataType
        // still 0.
        initRadioButton();
        initCheckBox();
        initSmartRefreshLayout(smartRefreshLayout);
        initRecyclerView();
        includeCommonLovebookContainer.setVisibility(View.VISIBLE);
        fragEmptyContainer.setOnClickListener(noDoubleClickListener);
        includeCommonLovebookContainer.setOnCheckedChangeListener(onCheckedChangeListener);
        // A click listener rather than a check-change listener: it fires only on user taps, so the
        // setChecked calls from the adapter callback and from displayAllSelectState don't write
        // back to the stored state.
        fragmentWishCheckbox.setOnClickListener(onClickListener);
    }

    private void initCheckBox() {
        fragmentWishCheckbox.setChecked(true);
    }

    private void initRecyclerView() {
        fragmentWishRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        loveAndWatchedBookAdapter = new LoveAndWatchedBookAdapter(getContext());
        fragmentWishRecyclerview.setSwipeMenuCreator(swipeMenuCreator);
        fragmentWishRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) fragmentWishRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        fragmentWishRecyclerview.setSwipeMenuItemClickListener(swipeItemClickListener);
        fragmentWishRecyclerview.setAdapter(loveAndWatchedBookAdapter);
        fragmentWishRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a one dp gap below every row.
                outRect.bottom = DensityUtil.dip2px(getContext(), 1);
            }
        });
        loveAndWatchedBookAdapter.setOnItemClickListener(myItemClickListener);
        loveAndWatchedBookAdapter.setCheckBoxStateListener(new LoveAndWatchedBookAdapter.CheckBoxStateListener() {
            @Override
            public void changeState(boolean state) {
                // A programmatic setChecked doesn't reach onClickListener, so
                // AppInstance.loveAllSelectIndexState is left as it is.
                fragmentWishCheckbox.setChecked(state);
            }
        });
    }

    MyItemClickListener myItemClickListener = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            Book book = loveAndWatchedBookAdapter.getLists().get(postion);
            // The chosen book goes to BookDetailActivity through AppInstance.currBook, not through
            // intent extras.
            AppInstance.getInstance().currBook = book;
            startActivity(intent);
        }
    };


    SwipeMenuItemClickListener swipeItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the direction check, so it shuts whichever side was
            // tapped.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            final int adapterPosition = menuBridge.getAdapterPosition();
            // only the right-side menu holds the delete item
            if (direction != SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                return;
            }
            removeWishList(adapterPosition);
        }
    };

    /**
     * Asks the server to remove the book by its ISBN; the list changes only in the success
     * callback, so a failed call leaves the row in place and shows an error tip.
     */
    private void removeWishList(final int adapterPosition) {
        final Book book = loveAndWatchedBookAdapter.getLists().get(adapterPosition);
        Logger.d(book.toString());
        Observable<String> observable = new ApiWrapper().removeWishBook(null, book.isbn);
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<String>() {
                    @Override
                    public void call(String resp) {
                        // The book's row now; a reload before the response may have dropped it.
                        int position = loveAndWatchedBookAdapter.getLists().indexOf(book);
                        if (position >= 0) {
                            loveAndWatchedBookAdapter.removeItem(position);
                        }
                        Logger.d("listsize-->" + loveAndWatchedBookAdapter.getLists().size());
                        // Removing the last row switches to the empty view, with the text for the
                        // current dataType.
                        if (loveAndWatchedBookAdapter.getLists().size() == 0) {
                            displayContainerEmpty(true);
                        }
                        //刷新其他页面的数据
                        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                        mainActivity.refreshFragmentDataExcept(new WishFragment());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null));
        // Kept in mCompositeSubscription along with this fragment's other requests.
        mCompositeSubscription.add(subscribe);
    }

    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete button is 70dp wide and fills the row height; it goes only into the right
            // menu, which matches the direction check in swipeItemClickListener.
            int width = DensityUtil.dip2px(getContext(), 70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.black_little)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.common_white))
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout);
        // Pull-down refresh is turned off and only pull-up load-more is wired; full reloads come
        // from refresh() calls.
        smartRefreshLayout.setEnableRefresh(false)
                .setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        loadMore();
                    }
                });
    }

    private void loadMore() {
        if (currBookShelf == null) {
            return;
        }
        // nextPageIndex is the next page number with 10 items per page. refresh() loads page 1 and
        // sets it to 2, and each non-empty load-more advances it by one.
        Observable<List<Book>> observable = new ApiWrapper().queryWishList("10", String.valueOf(nextPageIndex), currBookShelf.code, String.valueOf(dataType));
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Book>>() {
                    @Override
                    public void call(List<Book> lists) {
                        Logger.d(lists.toString());
                        // An empty page only shows a toast and leaves nextPageIndex unchanged, so the
                        // next load-more asks for the same page again.
                        if (lists.size() == 0) {
                            customToast.setTextSucc(getContext().getResources().getString(R.string.data_empty));
                        } else {
                            nextPageIndex++;
                            // New rows take the checkbox's current state, so appended books match
                            // the select-all choice.
                            loveAndWatchedBookAdapter.insert(lists, fragmentWishCheckbox.isChecked());
                        }
                        // Called on both the success and error paths, so the load-more footer
                        // stops after the request either way.
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                        smartRefreshLayout.finishLoadmore(refreshTime);
                    }
                }, null));
        mCompositeSubscription.add(subscribe);
    }

    private void refresh() {
        // Without a current bookshelf there is nothing to query, and the loading dialog shown in
        // onCreateView is closed.
        if (currBookShelf == null) {
            dismissLoading();
            return;
        }
        if (!currFragmentPageHide) {
            showLoading();
        }
        // Arguments are page size, page number, shelf code and dataType, all as strings. This
        // always asks for page 1: after two non-empty load-mores (nextPageIndex 4), a non-empty
        // result replaces the list and sets nextPageIndex back to 2.
        Observable<List<Book>> observable = new ApiWrapper().queryWishList("10", "1", currBookShelf.code, String.valueOf(dataType));
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<Book>>() {
                    @Override
                    public void call(List<Book> lists) {
                        Logger.d(lists.toString());
                        // An empty result clears the adapter and resets the stored select-all
                        // state: true for dataType 0 and false for any other value.
                        if (lists.size() == 0) {
                            displayContainerEmpty(true);
                            loveAndWatchedBookAdapter.refresh(new ArrayList<Book>());
                            restoreCheckBoxState();
                        } else {
                            displayContainerEmpty(false);
                            nextPageIndex = 2;
                            // Rows are filled with the stored select-all state for this dataType,
                            // so switching tabs brings back each tab's own choice.
                            loveAndWatchedBookAdapter.refresh(lists, AppInstance.getInstance().loveAllSelectIndexState[dataType]);
                        }
                        smartRefreshLayout.finishRefresh(refreshTime);
                        // Syncs the checkbox with the stored state after either branch.
                        displayAllSelectState();
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the refresh indicator and the loading dialog are
                        // stopped, and the list already shown stays as it is.
                        smartRefreshLayout.finishRefresh(refreshTime);
                        dismissLoading();
                    }
                }, null));
        mCompositeSubscription.add(subscribe);
    }

    private void displayContainerEmpty(boolean state) {
        if (state) {
            fragEmptyContainer.setVisibility(View.VISIBLE);
            fragmentWishCheckbox.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
            // dataType 0 gets the wish_empty_love text, and any other value gets the history text.
            cusTvEmptyContent.setText(dataType == 0 ? (getResources().getString(R.string.wish_empty_love)) : (getResources().getString(R.string.wish_empty_history)));
        } else {
            fragEmptyContainer.setVisibility(View.GONE);
            fragmentWishCheckbox.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void restoreCheckBoxState() {
        // Example: an empty dataType 0 result stores true and checks the box; an empty dataType 1
        // result stores false and unchecks it.
        AppInstance.getInstance().loveAllSelectIndexState[dataType] = dataType == 0;
        fragmentWishCheckbox.setChecked(AppInstance.getInstance().loveAllSelectIndexState[dataType]);
    }

    private void displayAllSelectState() {
        boolean state = AppInstance.getInstance().loveAllSelectIndexState[dataType];
        fragmentWishCheckbox.setChecked(state);
    }

    private void initRadioButton() {
        RadioButton child = (RadioButton) includeCommonLovebookContainer.getChildAt(0);
        child.setChecked(true);
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
            // index stays 0 when checkedId matches no child, for example -1 when the group is
            // cleared, so that case falls back to the first tab.
            int index = 0;
            for (int tempIndex = 0; tempIndex < radioGroup.getChildCount(); tempIndex++) {
                int id = radioGroup.getChildAt(tempIndex).getId();
                if (checkedId == id) {
                    index = tempIndex;
                    break;
                }
            }
            Logger.d("index-->" + index);
            // Example: checking the second button sets dataType to 1 and reloads page 1 for that
            // type.
            dataType = index;
            refresh();
        }
    };
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_wish_empty_container:
                    // Tapping the empty view retries the page 1 load for the current tab.
                    refresh();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
        // Releases the ButterKnife bindings made in onCreateView, which sets the bound view fields
        // back to null.
        unbinder.unbind();
    }

    /**
     * 刷新所有数据
     */
    @Override
    public void refreshData() {
        super.refreshData();
        // initAppData runs before refresh(); afterwards any open swipe menu is closed so no row
        // stays slid open over the reloaded list.
        initAppData();
        refresh();
        fragmentWishRecyclerview.smoothCloseMenu();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_wish_checkbox:
                    Logger.d("onCheckedChanged-->" + fragmentWishCheckbox.isChecked());
                    // The new state is stored for the current dataType first, so a later refresh()
                    // reapplies it, and is then passed to the adapter's changeBooksSelected.
                    AppInstance.getInstance().loveAllSelectIndexState[dataType] = fragmentWishCheckbox.isChecked();
                    loveAndWatchedBookAdapter.changeBooksSelected(fragmentWishCheckbox.isChecked());
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        currFragmentPageHide = hidden;
        Logger.d("onHiddenChanged-->" + currFragmentPageHide);
    }
}
