/*
 * Shows the home screen: a banner pager as a list header, a list of books below it, and the
 * location text of the current bookshelf. On view creation the list and its header wrapper are set
 * up, a loading state is shown, and requestData chooses how to ask for the home page. It asks by
 * the cached shelf code if there is one, else by the user's last stored coordinates, else with no
 * filter. The answer arrives on the main thread in displayHomeInfo, which caches the returned
 * shelf in the fragment and in AppInstance for the next requestData call. Clicking a book stores
 * it in AppInstance.currBook before opening the detail screen.
 */
package com.obvitec.app.wordbang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.activity.BookDetailActivity;
import com.obvitec.app.wordbang.activity.MapActivity;
import com.obvitec.app.wordbang.adapter.HeadViewAdapter;
import com.obvitec.app.wordbang.adapter.HomeAdapter;
import com.obvitec.app.wordbang.adapter.base.HeaderAndFooterWrapper;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.Banner;
import com.obvitec.app.wordbang.bean.Book;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.HomePage;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.http.HttpUtil;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.CheckPermissionUtils;
import com.obvitec.app.wordbang.util.DensityUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.NoDoubleClickListener;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;
import com.obvitec.app.wordbang.view.CustomerTextView;
import com.obvitec.app.wordbang.view.SimpleOnPageChangeListener;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.include_common_location_text)
    CustomerTextView includeCommonLocationText;
    @BindView(R.id.include_common_top_location)
    LinearLayout includeCommonTopLocation;
    @BindView(R.id.fragment_wish_empty_container)
    LinearLayout emptyContainer;
    @BindView(R.id.fragment_home_recyclerview)
    CustomerRecyclerView fragmentHomeRecyclerview;
    private HomeAdapter homeAdapter;
    Unbinder unbinder;
    /**
     * This wrapper, not homeAdapter, is the adapter set on the RecyclerView; it adds the banner
     * header, so each book's position in the list is one higher than its index in homeAdapter's
     * list.
     */
    private HeaderAndFooterWrapper<Book> headerAndFooterWrapper;
    /**
     * Row of page-indicator dots inside the header; it stays null until insertHeadView builds the
     * header, so changePointColor must not run before that.
     */
    private LinearLayout pointerLinear;
    private Subscription homePageSubscription;

    MyItemClickListener myItemClickListenerHome = new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Logger.d("onItemClick-->" + postion);
            //postion需要减一因为有个头
            int positionReal = postion - 1;
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            // Example: with the one header, clicking the first book gives postion 1, positionReal
            // 0, and the book at index 0.
            Book book = homeAdapter.getLists().get(positionReal);
            // The chosen book reaches the detail screen through the shared AppInstance.currBook,
            // not through the intent.
            AppInstance.getInstance().currBook = book;
            startActivity(intent);
        }
    };
    SimpleOnPageChangeListener simpleOnPageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger.d("onPageSelected-->" + position);
            // Keeps the dots in step with the pager: the dot whose index equals the selected page
            // turns red.
            changePointColor(position);
        }
    };

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.include_common_top_location:
                    boolean permisson = CheckPermissionUtils.checkPermissionLocation(getContext());
                    // Without location permission only a toast is shown and the map screen is not
                    // opened.
                    if (!permisson) {
                        customToast.setTextSucc("未获取定位权限");
                        return;
                    }
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    // Extra type 0 is passed to the map screen, which reads it there.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before initView, which uses the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        Logger.d("onCreateView");
        initView();
        // The loading state shown here is dismissed in both the success and the error callback of
        // requestHomePageData.
        showLoading();
        requestData();
        return view;
    }

    private void requestData() {
        Logger.d("requestData======" + currBookShelf);
        // A cached shelf takes priority: the request goes by its code and no coordinates are sent.
        if (currBookShelf != null) {
            Logger.d(currBookShelf.toString());
            requestHomePageData(null, null, currBookShelf.code);
        } else {
            // Without a shelf, the location stored on AppInstance's user is used; with neither,
            // all three filters are null.
            if (AppInstance.getInstance().mUser.aMapLocation != null) {
                Logger.d("requestData======");
                // Coordinates are sent as strings made by concatenating with an empty string, so
                // 31.2 becomes "31.2".
                String latitude = "" + AppInstance.getInstance().mUser.aMapLocation.getLatitude();
                String longitude = "" + AppInstance.getInstance().mUser.aMapLocation.getLongitude();
                requestHomePageData(latitude, longitude, null);
            } else {
                requestHomePageData(null, null, null);
            }
        }

    }

    /**
     * 显示首页信息
     *
     * @param homePage
     */
    private void displayHomeInfo(HomePage homePage) {
        //缓存当前的书架
        setCurrBookShelf(homePage);
        List<Banner> banners = homePage.banners;
        List<Book> books = homePage.books;
        String bookshelfLocation = homePage.bookshelf_location;
        includeCommonLocationText.setText(bookshelfLocation);
        // The header is built only on the first response; later responses replace the books and
        // the location text but keep the first banners and dots.
        insertHeadView(banners);
        insertData(books);
        // The empty placeholder follows each response: an empty book list shows it and a non-empty
        // one hides it again.
        if (books.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存当前书架信息
     *
     * @param homePage
     */
    private void setCurrBookShelf(HomePage homePage) {
        // A new BookShelf is built from the response's shelf fields and stored in two places:
        // AppInstance for other screens, and the fragment's currBookShelf, which requestData
        // checks first.
        BookShelf bookShelf = new BookShelf();
        bookShelf.code = homePage.bookshelf_code;
        bookShelf.latitude = homePage.latitude;
        bookShelf.longitude = homePage.longitude;
        AppInstance.getInstance().currBookShelf = bookShelf;
        currBookShelf = bookShelf;
    }

    /**
     * 请求首页信息
     *
     * @param latitude
     * @param longitude
     */
    public void requestHomePageData(String latitude, String longitude, String shelf_code) {
        Logger.d("latitude-->" + latitude + "--longitude-->" + longitude);
        // requestHomePage takes longitude before latitude, the reverse of this method's own
        // parameter order, followed by the shelf code and a fixed "0".
        Observable<HomePage> observable = new ApiWrapper().requestHomePage(longitude, latitude, shelf_code, "0");
        // Only the newest request may show its page: an older answer arriving later is dropped.
        if (homePageSubscription != null) {
            homePageSubscription.unsubscribe();
        }
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the callbacks can update views directly.
        homePageSubscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(new Action1<HomePage>() {
                    @Override
                    public void call(HomePage homePage) {
                        Logger.d(homePage.toString());
                        displayHomeInfo(homePage);
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an APIException supplies a message for the toast; any other failure
                        // just ends the loading state.
                        if (throwable instanceof HttpUtil.APIException) {
                            HttpUtil.APIException exception = (HttpUtil.APIException) throwable;
                            customToast.setTextSucc(exception.message);
                        }
                        dismissLoading();
                    }
                }, null));
    }

    private void initView() {
        initRecyclerView();
        includeCommonTopLocation.setVisibility(View.VISIBLE);
        includeCommonTopLocation.setOnClickListener(noDoubleClickListener);
    }

    private void initRecyclerView() {
        fragmentHomeRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        homeAdapter = new HomeAdapter(getContext());
        fragmentHomeRecyclerview.setGridItmSpaceVertical(2, 0);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<Book>(homeAdapter);
        fragmentHomeRecyclerview.setAdapter(headerAndFooterWrapper);
        // The listener is set on the wrapper, so the positions it reports count the header; that
        // is why myItemClickListenerHome subtracts one.
        headerAndFooterWrapper.setOnItemClickListener(myItemClickListenerHome);
        insertFootView();
    }

    private void insertFootView() {

    }

    /**
     * 往具有头部和尾部集合添加数据
     *
     * @param list
     */
    private void insertData(List<Book> list) {
        headerAndFooterWrapper.refresh(list);
    }

    private void insertHeadView(List<Banner> banners) {
        Logger.d("insertHeadView-->" + headerAndFooterWrapper.getHeadersCount());
        // This guard keeps the header single: without it each response would add another pager and
        // another set of dots.
        if (headerAndFooterWrapper.getHeadersCount() == 0) {
            View headView = LayoutInflater.from(getContext())
                    .inflate(R.layout.home_headview, null);
            ViewPager viewPager = (ViewPager) headView.findViewById(R.id.home_headview_viewpager);
            pointerLinear = (LinearLayout) headView.findViewById(R.id.home_headview_pointer_container);

            HeadViewAdapter headViewAdapter = new HeadViewAdapter(banners);
            viewPager.setAdapter(headViewAdapter);
            viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
            // The dots must exist before changePointColor(0) marks the first one as selected; one
            // dot is made per banner.
            insertPoint(banners);
            headerAndFooterWrapper.addHeaderView(headView);
            changePointColor(0);
        }
    }

    private void insertPoint(List<Banner> banners) {
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.point_white);
            // 8 dp converted to pixels for the screen density, so each dot is square and the same
            // physical size on any screen.
            int point = DensityUtil.dip2px(getContext(), 8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point, point);
            imageView.setLayoutParams(params);
            pointerLinear.addView(imageView);
        }
    }

    /**
     * Walks every dot, setting red on the one at pos and white on the rest. Example: three dots
     * and pos 1 give white, red, white. A pos past the last dot leaves them all white.
     */
    private void changePointColor(int pos) {
        for (int i = 0; i < pointerLinear.getChildCount(); i++) {
            ImageView imageView = (ImageView) pointerLinear.getChildAt(i);
            if (pos == i) {
                imageView.setImageResource(R.drawable.point_red);
            } else {
                imageView.setImageResource(R.drawable.point_white);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
        // Releases the bound views; after this the bound fields must not be used.
        unbinder.unbind();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // App data is reloaded first, then the same request choice as on creation is made again;
        // no loading state is shown for this path.
        initAppData();
        requestData();
    }
}
