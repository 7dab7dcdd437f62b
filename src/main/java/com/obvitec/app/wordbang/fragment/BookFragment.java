/*
 * Drives the library screen: it loads age and topic filter options, builds the age row and two
 * filter popups, then fetches 10-book pages from the shelf book API filtered by the current
 * selections. onCreateView binds views, wires listeners, and asks for the filter options; their
 * success callback fills the filter adapters and then calls refresh, so the first book list comes
 * only after the filters exist. refresh restarts at page 1 and sets nextPageIndex to 2, while
 * loadMore appends later pages. The grid and list adapters coexist, and the toggle's checked state
 * decides which one receives results. Tapping a book stores it in AppInstance.currBook before
 * opening BookDetailActivity.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MapActivity;
import com.obvitec.app.wordbang.adapter.HomeAdapter;
import com.obvitec.app.wordbang.adapter.LibraryAgeAdapter;
import com.obvitec.app.wordbang.adapter.LibraryBookAdapter;
import com.obvitec.app.wordbang.adapter.LibraryChoiceAdapter;
import com.obvitec.app.wordbang.adapter.LibraryTopicalAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Age;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.LibraryPage;
import com.obvitec.app.wordbang.bean.TextState;
import com.obvitec.app.wordbang.bean.Topical;
import com.obvitec.app.wordbang.common.DataConfig;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.CheckPermissionUtils;
import com.obvitec.app.wordbang.util.DensityUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.CustomerToggleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 书架
 */
public class BookFragment extends BaseFragment {
    @BindView(R.id.include_common_title)
    CustomerTextView includeCommonTitle;
    @BindView(R.id.include_common_right_icon)
    ImageView includeCommonRightLocation;//定位
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    @BindView(R.id.fragment_book_screen)
    LinearLayout fragmentBookScreen;//筛选
    @BindView(R.id.fragment_book_theme)
    LinearLayout fragmentBookTheme;
    @BindView(R.id.fragment_book_theme_imag)
    ImageView fragmentBookThemeImag;
    @BindView(R.id.fragment_book_theme_text)
    CustomerTextView fragmentBookThemeText;
    @BindView(R.id.fragment_book_choice_imag)
    ImageView fragmentBookChoiceImag;
    @BindView(R.id.fragment_book_choice_text)
    CustomerTextView fragmentBookChoiceText;
    @BindView(R.id.fragment_book_recyclerview_title)
    CustomerRecyclerView fragmentBookRecyclerviewTitle;//选择年龄
    @BindView(R.id.fragment_book_recyclerview_content)
    CustomerRecyclerView fragmentBookRecyclerviewContent;//内容数据
    @BindView(R.id.fragment_book_show_type)
    CustomerToggleImageView fragmentBookShowType;
    @BindView(R.id.fragment_book_dark)
    View mengbanView;
    @BindView(R.id.fragment_book_show_type_container)
    RelativeLayout fragmentBookShowTypeContainer;
    @BindView(R.id.fragment_book_show_nodata_container)
    LinearLayout fragmentBookNoData;

    /**
     * Created in displayAgeInfo only after the filter data arrives, so it stays null until then.
     */
    private LibraryAgeAdapter libraryAgeAdapter;
    private LibraryChoiceAdapter libraryChoiceAdapter;
    /**
     * The grid and list adapters are built together and swapped on the same RecyclerView; each
     * keeps its own book list, so the hidden one can hold stale data until refresh fills the
     * visible one.
     */
    private LibraryBookAdapter libraryBookTypeGridAdapter;
    private HomeAdapter libraryBookTypeLinearAdapter;
    /**
     * Both popups stay null until requestLibraryData succeeds, which is why the click handler
     * checks them for null before showing.
     */
    private PopupWindow popupWindowTheme;
    private PopupWindow popupWindowChoose;
    private LibraryTopicalAdapter topicalAdapter;

    /**
     * Each index is a position in its adapter's list, and -1 means no filter; refresh and loadMore
     * read them to build query keys. They leave -1 only through the item-click listeners, which
     * run on adapters that already exist.
     */
    private int ageIndex = -1;
    private int topicIndex = -1;
    private int choiceIndex = -1;

    /**
     * ButterKnife.bind must run before initView, because initView calls methods on the bound
     * views. The loading indicator shown here is dismissed by requestLibraryData's error path or
     * by refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        unbinder = ButterKnife.bind(this, view);
        Logger.d("onCreateView");
        initView();
        showLoading();
        requestLibraryData();
        return view;
    }

    /**
     * Position 0 is the synthetic "全部" entry that getNewAgeList puts first. Choosing it sets
     * ageIndex to 0, not -1, so refresh then reads readable from that synthetic entry, which
     * getNewAgeList never assigns.
     */
    MyItemClickListener myItemClickListenerAge = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            // Tapping the age that is already selected is ignored, so an age can't be cleared by
            // tapping it again, unlike topic and choice.
            if (libraryAgeAdapter.selectedIndex == postion) {
                Logger.d("当前是选中的条目");
            } else {
                libraryAgeAdapter.changeContent(postion);
                ageIndex = postion;
                refresh();
            }
        }
    };
    /**
     * Tapping the selected topic again turns postion into -1, which clears the selection in the
     * adapter and drops the topic filter. Either way the list reloads and the popup closes, and
     * its dismiss listener restores the mask and icons.
     */
    MyItemClickListener myItemClickListenerTheme = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            if (topicalAdapter.selectedIndex == postion) {
                postion = -1;
            }
            topicalAdapter.changeContent(postion);
            topicIndex = postion;
            refresh();
            popupWindowTheme.dismiss();
        }
    };
    /**
     * Works like the topic listener: a second tap on the same item resets choiceIndex to -1, and
     * refresh then falls back to choice key "0".
     */
    MyItemClickListener myItemClickListenerChoice = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            if (libraryChoiceAdapter.selectedIndex == postion) {
                postion = -1;
            }
            libraryChoiceAdapter.changeContent(postion);
            choiceIndex = postion;
            refresh();
            popupWindowChoose.dismiss();
        }
    };
    /**
     * The book is taken from the grid adapter's own list, so postion must index that adapter's
     * current data. The detail screen gets the book through the shared AppInstance.currBook field
     * rather than an Intent extra.
     */
    MyItemClickListener myItemClickListenerTypeGrid = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Logger.d("onItemClick-->" + postion);
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            Book book = libraryBookTypeGridAdapter.getLists().get(postion);
            AppInstance.getInstance().currBook = book;
            startActivity(intent);
        }
    };
    /**
     * Same as the grid handler but reads from the list-mode HomeAdapter.
     */
    MyItemClickListener myItemClickListenerTypeLinear = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Logger.d("onItemClick-->" + postion);
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            Book book = libraryBookTypeLinearAdapter.getLists().get(postion);
            AppInstance.getInstance().currBook = book;
            startActivity(intent);
        }
    };

    /**
     * Handles the theme and filter tabs, the location icon, and the empty-data placeholder. Before
     * the filter data loads, both popups are null, so those two taps do nothing.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_book_theme:
                    if (popupWindowTheme != null) {
                        mengbanView.setVisibility(View.VISIBLE);
                        // The popup opens 10dp below its tab, and the dark mask view is shown
                        // first so it sits behind the popup. The popup's dismiss listener hides
                        // the mask again.
                        popupWindowTheme.showAsDropDown(fragmentBookTheme, 0,
                                DensityUtil.dip2px(getContext(), 10));
                        //改变图标和颜色
                        setChoiceAndThemeState(true, 0);
                    }
                    break;
                case R.id.fragment_book_screen:
                    if (popupWindowChoose != null) {
                        mengbanView.setVisibility(View.VISIBLE);
                        popupWindowChoose.showAsDropDown(fragmentBookScreen, 0,
                                DensityUtil.dip2px(getContext(), 10));
                        //改变图标和颜色
                        setChoiceAndThemeState(true, 1);
                    }
                    break;
                // The map opens only if location permission is already granted; otherwise a toast
                // appears and no permission request is made here.
                case R.id.include_common_right_icon:
                    //判断是否有定位权限
                    if (CheckPermissionUtils.checkPermissionLocation(getContext())) {
                        //已经获取定位权限
                        Intent intent = new Intent(getContext(), MapActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        customToast.setTextSucc("未获取定位权限");
                    }
                    break;
                // The empty-data placeholder doubles as a retry button that reloads page 1 with
                // the current filters.
                case R.id.fragment_book_show_nodata_container:
                    refresh();
                    break;
            }
        }
    };

    /**
     * Called from onCreateView after binding; the content list starts in grid mode with the grid
     * adapter attached.
     */
    private void initView() {
        includeCommonTitle.setVisibility(View.VISIBLE);
        includeCommonRightLocation.setVisibility(View.VISIBLE);
        includeCommonTitle.setText(getResources().getString(R.string.library));
        initRecyclerView();
        initSmartRefreshLayout(smartRefreshLayout);

        includeCommonRightLocation.setOnClickListener(noDoubleClickListener);
        fragmentBookTheme.setOnClickListener(noDoubleClickListener);
        fragmentBookScreen.setOnClickListener(noDoubleClickListener);
        fragmentBookNoData.setOnClickListener(noDoubleClickListener);
        // The layout toggle uses a plain click listener, so unlike the other taps it is not
        // guarded against rapid double clicks.
        fragmentBookShowTypeContainer.setOnClickListener(onClickListener);
    }

    /**
     * Checked means grid, so a tap flips the toggle and switches to the opposite layout: checked
     * becomes list (type 1), unchecked becomes grid (type 0).
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_book_show_type_container:
                    if (fragmentBookShowType.isChecked()) {
                        fragmentBookShowType.toggle(false);//列表
                        changeRecyclerViewType(1);
                    } else {
                        fragmentBookShowType.toggle(true);//宫格
                        changeRecyclerViewType(0);
                    }
                    break;
            }
        }
    };

    private void initRecyclerView() {

        // Two columns with item spacing; changeRecyclerViewType repeats the same grid setup when
        // switching back.
        fragmentBookRecyclerviewContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        fragmentBookRecyclerviewContent.setGridItmSpaceVertical(10, 5);
        libraryBookTypeGridAdapter = new LibraryBookAdapter(getContext());
        libraryBookTypeLinearAdapter = new HomeAdapter(getContext());
        fragmentBookRecyclerviewContent.setAdapter(libraryBookTypeGridAdapter);
        //给adapter设置监听
        libraryBookTypeGridAdapter.setOnItemClickListener(myItemClickListenerTypeGrid);
        libraryBookTypeLinearAdapter.setOnItemClickListener(myItemClickListenerTypeLinear);
    }

    /**
     * type 0 installs a two-column grid with spacing and the grid adapter; any other value
     * installs a linear layout without spacing and the HomeAdapter.
     */
    private void changeRecyclerViewType(int type) {
        if (type == 0) {//宫格
            fragmentBookRecyclerviewContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
            fragmentBookRecyclerviewContent.setGridItmSpaceVertical(10, 5);
            fragmentBookRecyclerviewContent.setAdapter(libraryBookTypeGridAdapter);
        } else {//列表
            fragmentBookRecyclerviewContent.setLayoutManager(new LinearLayoutManager(getContext()));
            fragmentBookRecyclerviewContent.removeGridItemSpaceVertical();
            fragmentBookRecyclerviewContent.setAdapter(libraryBookTypeLinearAdapter);
        }
        // Each switch reloads page 1, so the newly attached adapter gets current data for the
        // active filters and nextPageIndex restarts at 2.
        refresh();
    }

    @Override
    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Fetches page nextPageIndex with the same filters refresh builds, 10 books per page. nextPageIndex
     * only advances when a non-empty page arrives, so an empty page is asked for again on the next
     * pull. New books go to whichever adapter is currently shown.
     */
    private void loadMore() {
        // With no current shelf nothing is requested, and the load-more animation is left running.
        if (currBookShelf != null) {
            String ageKey = null;
            if (ageIndex != -1)
                ageKey = libraryAgeAdapter.getLists().get(ageIndex).readable;
            String topicalCode = null;
            if (topicIndex != -1)
                topicalCode = topicalAdapter.getLists().get(topicIndex).topical_code;
            // With no choice selected, "0" is sent, the same tag code getChoiceList gives the
            // first choice entry, so "no choice" and "first choice" produce the same query.
            String choiceKey = "0";//默认
            if (choiceIndex != -1)
                choiceKey = libraryChoiceAdapter.getLists().get(choiceIndex).tagCode;
            Observable<List<Book>> observable = new ApiWrapper().requestShelfBookList("10", String.valueOf(nextPageIndex), ageKey, topicalCode, currBookShelf.code, choiceKey);
            Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(new Action1<List<Book>>() {
                @Override
                public void call(List<Book> books) {
                    Logger.d(books.toString());
                    if (books.size() == 0)
                        customToast.setTextSucc(getContext().getResources().getString(R.string.data_empty));
                    else {
                        ++nextPageIndex;
                        // Books are appended to whichever adapter matches the toggle; the hidden
                        // adapter does not receive them.
                        if (fragmentBookShowType.isChecked())
                            libraryBookTypeGridAdapter.insert(books);
                        else
                            libraryBookTypeLinearAdapter.insert(books);
                    }
                    // Called on both success and error so the pull-up footer always closes; errors
                    // also show a message via showErrorTips.
                    smartRefreshLayout.finishLoadmore(refreshTime);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    smartRefreshLayout.finishLoadmore(refreshTime);
                    showErrorTips(throwable);
                }
            }, null));

            mCompositeSubscription.add(subscribe);
        }
    }

    /**
     * Reloads page 1 (page size "10") with the current age, topic, and choice filters, and
     * replaces the visible adapter's contents. Called after filter changes, layout switches,
     * pulls, the empty-placeholder tap, and the initial filter load.
     */
    private void refresh() {
        if (currBookShelf != null) {
            showLoading();
            String ageKey = null;
            if (ageIndex != -1)
                ageKey = libraryAgeAdapter.getLists().get(ageIndex).readable;
            String topicalCode = null;
            if (topicIndex != -1)
                topicalCode = topicalAdapter.getLists().get(topicIndex).topical_code;
            String choiceKey = "0";//默认
            if (choiceIndex != -1)
                choiceKey = libraryChoiceAdapter.getLists().get(choiceIndex).tagCode;
            Observable<List<Book>> observable = new ApiWrapper().requestShelfBookList("10", "1", ageKey, topicalCode, currBookShelf.code, choiceKey);
            Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(new Action1<List<Book>>() {
                @Override
                public void call(List<Book> books) {
                    Logger.d(books.toString());
                    // An empty first page hides the refresh layout and shows the tappable no-data
                    // container; the next non-empty result reverses this.
                    if (books.size() == 0) {
                        fragmentBookNoData.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    } else {
                        fragmentBookNoData.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    //此时index要设置成2，为下次加载更多做准备
                    nextPageIndex = 2;
                    // The grid adapter is filled when the toggle is checked, the list adapter
                    // otherwise, so the toggle state must match the adapter attached in
                    // changeRecyclerViewType.
                    if (fragmentBookShowType.isChecked())
                        libraryBookTypeGridAdapter.refresh(books);
                    else
                        libraryBookTypeLinearAdapter.refresh(books);
                    smartRefreshLayout.finishRefresh(refreshTime);
                    dismissLoading();
                }
            }, new Action1<Throwable>() {
                // On failure the spinner and refresh header are closed, but no message is shown
                // and the current list stays as it was.
                @Override
                public void call(Throwable throwable) {
                    smartRefreshLayout.finishRefresh(refreshTime);
                    dismissLoading();
                }
            }, null));
            mCompositeSubscription.add(subscribe);
        }
    }

    /**
     * One grid column per age plus one for "全部" puts every option in a single row; for example, 4
     * ages give 5 columns.
     */
    private void displayAgeInfo(List<Age> ages) {
        int spanCount = ages.size() + 1;
        fragmentBookRecyclerviewTitle.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        libraryAgeAdapter = new LibraryAgeAdapter(getContext());
        fragmentBookRecyclerviewTitle.setAdapter(libraryAgeAdapter);
        //此时ages的数组，第一个位置需要插入一个虚拟的位置，表示 全部
        List<Age> newAges = getNewAgeList(ages);
        libraryAgeAdapter.refresh(newAges);
        //给adapter设置点击监听
        libraryAgeAdapter.setOnItemClickListener(myItemClickListenerAge);
    }

    /**
     * The incoming Age objects are changed in place by appending "岁", so the caller's list sees
     * the suffix too; running this twice on the same objects would append it twice. The "全部" entry
     * starts checked, so it shows as selected at first.
     */
    private List<Age> getNewAgeList(List<Age> ages) {
        List<Age> ageList = new ArrayList<>();
        Age age = new Age();
        age.checkState = true;
        age.age = "全部";
        ageList.add(age);
        for (int i = 0; i < ages.size(); i++) {
            Age age1 = ages.get(i);
            age1.age += "岁";
            ageList.add(age1);
        }
        return ageList;
    }

    //type 0 主题  1 筛选
    private void setChoiceAndThemeState(boolean isLight, int type) {
        // type 0 targets the theme tab and type 1 the filter tab; isLight true uses orange and the
        // "sel" icon, false restores half-black and the "no" icon.
        Logger.d("isLight-->" + isLight + "--type-->" + type);
        switch (type) {
            case 0:
                if (isLight) {
                    fragmentBookThemeText.setTextColor(getResources().getColor(R.color.common_orange));
                    fragmentBookThemeImag.setImageResource(R.drawable.library_theme_sel);
                } else {
                    fragmentBookThemeText.setTextColor(getResources().getColor(R.color.common_black_half));
                    fragmentBookThemeImag.setImageResource(R.drawable.library_theme_no);
                }
                break;
            case 1:
                if (isLight) {
                    fragmentBookChoiceText.setTextColor(getResources().getColor(R.color.common_orange));
                    fragmentBookChoiceImag.setImageResource(R.drawable.library_screening_sel);
                } else {
                    fragmentBookChoiceText.setTextColor(getResources().getColor(R.color.common_black_half));
                    fragmentBookChoiceImag.setImageResource(R.drawable.library_screening_no);
                }
                break;
        }
    }

    /**
     * 请求书架的年龄和主题数据
     */
    private void requestLibraryData() {
        // Requests the age and topic lists once; the popups and age row are created only on
        // success.
        Observable<LibraryPage> observable = new ApiWrapper().requestTopicalAgeList();
        Subscription subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newSubscriber(new Action1<LibraryPage>() {
            @Override
            public void call(LibraryPage libraryPage) {
                Logger.d("libraryPage-->" + libraryPage.toString());
                displayLibraryInfo(libraryPage);
                // Books are requested only after displayLibraryInfo has created the filter
                // adapters, so the first query always runs with all filters unset.
                refresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
            }
        }, null));
        mCompositeSubscription.add(subscribe);
    }

    /**
     * Builds the age row, the topic popup, and the choice popup; the choice options come from
     * DataConfig, not from libraryPage.
     */
    private void displayLibraryInfo(LibraryPage libraryPage) {
        List<Age> ages = libraryPage.ages;
        List<Topical> topicals = libraryPage.topicals;
        displayAgeInfo(ages);
        displayTopicalInfo(topicals);
        displayChoiceInfo();
    }

    /**
     * Same popup layout as the topic popup, filled with local choice entries; the adapter's
     * listener is set before data is loaded into it.
     */
    private void displayChoiceInfo() {
        View choiceView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_library_theme, null);
        CustomerRecyclerView customerRecyclerViewChoice = choiceView.findViewById(R.id.popwindow_library_theme_recyclerview);
        customerRecyclerViewChoice.setLayoutManager(new GridLayoutManager(getContext(), 4));
        customerRecyclerViewChoice.setGridItmSpaceVertical(3, 10);
        libraryChoiceAdapter = new LibraryChoiceAdapter(getContext());
        libraryChoiceAdapter.setOnItemClickListener(myItemClickListenerChoice);
        customerRecyclerViewChoice.setAdapter(libraryChoiceAdapter);
        List<TextState> choices = getChoiceList();
        libraryChoiceAdapter.refresh(choices);
        // The popup is full width and as tall as its content; initPopWindow must run before it is
        // shown, since it sets the content view.
        popupWindowChoose = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopWindow(popupWindowChoose, choiceView, 1);
    }

    private void displayTopicalInfo(List<Topical> topicals) {
        View themeView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_library_theme, null);
        CustomerRecyclerView customerRecyclerViewTheme = themeView.findViewById(R.id.popwindow_library_theme_recyclerview);
        customerRecyclerViewTheme.setLayoutManager(new GridLayoutManager(getContext(), 4));
        customerRecyclerViewTheme.setGridItmSpaceVertical(3, 10);
        topicalAdapter = new LibraryTopicalAdapter(getContext());
        topicalAdapter.setOnItemClickListener(myItemClickListenerTheme);
        customerRecyclerViewTheme.setAdapter(topicalAdapter);
        topicalAdapter.refresh(topicals);
        popupWindowTheme = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopWindow(popupWindowTheme, themeView, 0);
    }

    /**
     * A focusable, outside-touchable popup with a transparent background closes on an outside tap
     * or back press. type decides which tab the dismiss listener dims.
     */
    private void initPopWindow(final PopupWindow popupWindow, View contentView, final int type) {
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Runs on every close, whether from an item tap or an outside tap, hiding the mask and
        // returning the tab given by type to its idle look.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                mengbanView.setVisibility(View.GONE);
                setChoiceAndThemeState(false, type);
            }
        });
    }

    /**
     * Each entry's tag code is its index in DataConfig.CHOISE_TYPE; for example, an array of three
     * labels yields tag codes "0", "1" and "2".
     */
    private List<TextState> getChoiceList() {
        List<TextState> textStates = new ArrayList<>();
        for (int i = 0; i < DataConfig.CHOISE_TYPE.length; i++) {
            TextState textState = new TextState();
            textState.content = DataConfig.CHOISE_TYPE[i];
            textState.tagCode = String.valueOf(i);//下标作为标签码
            textStates.add(textState);
        }
        return textStates;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
        // Releases the ButterKnife bindings; views bound to this fragment should not be used after
        // this.
        unbinder.unbind();
    }

    /**
     * Calls initAppData, then reloads page 1 with the current filters; refresh does nothing if
     * currBookShelf is still null.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        initAppData();
        refresh();
    }
}
