/*
 * Shows a map of bookshelves near the user and lets the user pick one as the current bookshelf.
 * MapUtil drives the map and reports back through the MapUtilStateListener methods. A location fix
 * triggers a request for nearby shelves, whose results become markers. Selecting or clearing a
 * marker calls returnShelfInfo, which loads the shelf's book counts into the top card. Entering
 * the shown shelf writes it to AppInstance, refreshes MainActivity's tabs and closes the screen,
 * while the MapView receives the activity's create, resume, pause, save and destroy calls.
 */
package com.obvitec.app.wordbang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.app.AppManager;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.MapShelf;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.inter.MapUtilStateListener;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.util.WdbUtil;
import com.obvitec.app.wordbang.util.gaode.MapUtil;
import com.obvitec.app.wordbang.view.CustomerLinearLayout;
import com.obvitec.app.wordbang.view.CustomerRelativeLayout;
import com.obvitec.app.wordbang.view.CustomerTextView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 附近书柜地图：显示定位附近的书柜，点书柜显示路线和书柜信息，可进入该书柜（设为当前书柜）。
 * 从首页（extra "type" 0）和书库页（"type" 1）进入，两者显示相同。
 */
public class MapActivity extends BaseActivity implements MapUtilStateListener {
    @BindView(R.id.home_mapview)
    MapView mapView;
    @BindView(R.id.home_location)
    FrameLayout homeLocat;
    @BindView(R.id.home_scan)
    CustomerLinearLayout homeScan;
    @BindView(R.id.service_container)
    FrameLayout homeService;
    @BindView(R.id.home_location_pic)
    ImageView imagLocationPic;
    @BindView(R.id.map_top_bookshelf_container)
    LinearLayout mapTopBookshelfContainer;
    @BindView(R.id.include_common_top_back)
    CustomerRelativeLayout includeCommonTopBack;
    @BindView(R.id.include_common_title)
    CustomerTextView includeCommonTitle;
    @BindView(R.id.map_top_has_book)
    CustomerTextView mapTopHasBook;
    @BindView(R.id.map_top_lovebook_content)
    CustomerTextView mapTopLovebookContent;
    @BindView(R.id.map_top_lovebook_container)
    RelativeLayout mapTopLovebookContainer;
    @BindView(R.id.map_top_distance_from_start)
    CustomerTextView mapTopDistanceFromStart;
    @BindView(R.id.map_top_entry_bookshelf)
    CustomerTextView mapTopEntryBookshelf;
    @BindView(R.id.home_location_container)
    LinearLayout homeLocationContainer;

    /**
     * Created after ButterKnife.bind and mapView.onCreate, because it is given the bound map view
     * and the card container.
     */
    private MapUtil mapUtil;
    /**
     * 顶部卡片显示的书柜；卡片隐藏时为null
     */
    private BookShelf selectedShelf;

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_back:
                    finish();
                    break;
                case R.id.home_location:
                    // The visibility of this button is driven by setLocationLogo.
                    mapUtil.showLocation();
                    break;
                case R.id.home_scan:
                    // Switches an existing MainActivity to the scan tab (index 2) before closing.
                    // If none is found, the screen simply closes.
                    MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                    if (mainActivity != null) {
                        mainActivity.replaceFragment(2);
                    }
                    finish();
                    break;
                case R.id.service_container:
                    WdbUtil.handlerService(MapActivity.this);
                    break;
                case R.id.map_top_entry_bookshelf:
                    entryBookShelf();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        AppManager.getAppManager().addActivity(this);
        // bind must run before any bound field is used. mapView.onCreate receives the saved state
        // so the map is restored with the activity.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        initView();
        mapUtil = new MapUtil(mapView, this, mapTopBookshelfContainer);
        mapUtil.setMapListener(this);
        mapUtil.init();
    }

    private void initView() {
        includeCommonTopBack.setVisibility(View.VISIBLE);
        includeCommonTitle.setVisibility(View.VISIBLE);
        includeCommonTitle.setText(R.string.map_title);
        includeCommonTopBack.setOnClickListener(noDoubleClickListener);
        homeLocat.setOnClickListener(noDoubleClickListener);
        homeScan.setOnClickListener(noDoubleClickListener);
        homeService.setOnClickListener(noDoubleClickListener);
        mapTopEntryBookshelf.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 进入书柜：设为当前书柜，刷新各页后回到主页
     */
    private void entryBookShelf() {
        // selectedShelf is set only after a successful counts request, so this writes the shelf
        // whose numbers the card shows. When the card is hidden, the value is null.
        AppInstance.getInstance().currBookShelf = selectedShelf;
        MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
        if (mainActivity != null) {
            // Passing null means no tab is skipped.
            mainActivity.refreshFragmentDataExcept(null);
        }
        finish();
    }

    /**
     * 地图离开定位点后显示“回到定位”按钮
     */
    @Override
    public void setLocationLogo(boolean islocation) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        homeLocat.setVisibility(islocation ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 查询(经度, 纬度)附近的书柜并标在地图上
     */
    @Override
    public void getBookGridLocation(String longitude, String latitude) {
        Logger.d("getBookGridLocation-->" + longitude + "--" + latitude);
        // Each fix starts a new request, which is added to mCompositeSubscription. Errors that
        // carry an API message are shown as a toast; others are only logged by newSubscriber.
        Subscription subscription = new ApiWrapper().getBookShelfLocat(longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<List<BookShelf>>() {
                    @Override
                    public void call(List<BookShelf> bookShelves) {
                        Logger.d("getBookShelfLocat-->" + bookShelves);
                        mapUtil.setMarks(bookShelves);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    /**
     * isUpdateGrid为true时显示书柜卡片（在架图书、心愿书、距离），false时隐藏
     */
    @Override
    public void returnShelfInfo(boolean isUpdateGrid, final BookShelf bookShelf, final String distance) {
        // Clearing selectedShelf while hiding the card keeps the field in step with what is
        // visible.
        if (!isUpdateGrid) {
            selectedShelf = null;
            mapTopBookshelfContainer.setVisibility(View.GONE);
            return;
        }
        // bookShelf must not be null when isUpdateGrid is true, because its code is read here. The
        // card keeps its current state until the counts arrive.
        Subscription subscription = new ApiWrapper().queryMapShelfBook(bookShelf.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<MapShelf>() {
                    @Override
                    public void call(MapShelf mapShelf) {
                        Logger.d("queryMapShelfBook-->" + mapShelf);
                        // The selection and the card change only on success. If the request fails,
                        // both keep their previous values.
                        selectedShelf = bookShelf;
                        // For example, a stored_count of 12 fills the map_has_book string with 12.
                        // The distance string is inserted as it was given.
                        mapTopHasBook.setText(getString(R.string.map_has_book, mapShelf.stored_count));
                        mapTopLovebookContent.setText(getString(R.string.map_lovebook, mapShelf.favorite_count));
                        mapTopDistanceFromStart.setText(getString(R.string.map_distance, distance));
                        mapTopBookshelfContainer.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTips(throwable);
                    }
                }, null));
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each of these lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already cancelled the pending shelf requests before the map is
        // destroyed.
        mapView.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
