/*
 * Drives an AMap map that shows bookshelves around the user. The constructor takes the map from
 * the given view. init, which showLocation and setMarks also run, styles the map, registers its
 * tap, marker and camera listeners, and starts a location client whose first good fix centres the
 * camera and asks the MapUtilStateListener for nearby shelves. setMarks keeps markers and shelves
 * in the same order, so a marker click can search a walking route from the saved fix and report
 * that marker's shelf. Camera moves of 500 m or more request shelves at the new centre, and
 * private helpers hand navigation to an installed map app.
 */
package com.obvitec.app.wordbang.util.gaode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.adapter.SelectMapAdapter;
import com.obvitec.app.wordbang.app.AppInstance;
import com.obvitec.app.wordbang.bean.BookShelf;
import com.obvitec.app.wordbang.bean.MapType;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.dialog.LoadingDialog;
import com.obvitec.app.wordbang.inter.MapUtilStateListener;
import com.obvitec.app.wordbang.inter.MyItemClickListener;
import com.obvitec.app.wordbang.util.AppUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.OpenLocalMapUtil;
import com.obvitec.app.wordbang.view.CustomerRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives location fixes as the AMapLocationListener; initLocation registers this instance with
 * the client.
 */
public class MapUtil implements AMapLocationListener {
    /**
     * Shared user object from AppInstance; each successful fix is written into its aMapLocation
     * field.
     */
    private final User mUser;
    private Context context;
    private MapView mapView;

    /**
     * True until a successful fix has been handled; showLocation sets it again so the next fix
     * recentres the camera and reloads shelves.
     */
    private boolean isFirstLoc = true;
    private AMap aMap;
    private View mapTopBookshelfContainer;
    /**
     * Holds markers in the same order as bookShelfs; a marker's index here picks its shelf in the
     * route callback.
     */
    private List<Marker> bookMarks;
    /**
     * Set only while isFirstLoc is true, so routes and map-app handoffs start from the first fix
     * after the last showLocation, not the latest one.
     */
    private AMapLocation aMapLocationPoint;
    private MapUtilStateListener mapUtilStateListener;
    private List<BookShelf> bookShelfs;
    private LoadingDialog loadingDialog;
    private WalkRoute walkRoute;
    /**
     * Camera position at the end of the previous move; while it is null the next finished move
     * counts as 500 m.
     */
    private CameraPosition lastCameraPos;
    private AMapLocationClient mLocationClient;

    /**
     * Callbacks call mapUtilStateListener without a check, so set it with setMapListener before
     * init starts locating.
     */
    public MapUtil(MapView mapView, Context context, View mapTopBookshelfContainer) {
        this.context = context;
        this.mapView = mapView;
        this.mapTopBookshelfContainer = mapTopBookshelfContainer;
        createMap();
        mUser = AppInstance.getInstance().mUser;
        bookMarks = new ArrayList<>();
        bookShelfs = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);

    }

    /**
     * Builds its own MapView and keeps only its AMap; the mapView field, marker lists and loading
     * dialog are not set by this constructor.
     */
    public MapUtil(Context context) {
        this.context = context;
        mUser = AppInstance.getInstance().mUser;
        MapView mapView = new MapView(context);
        aMap = mapView.getMap();
    }

    public void setMapListener(MapUtilStateListener bookInfoListener) {
        this.mapUtilStateListener = bookInfoListener;
    }

    /**
     * Fetches the map only when none is held, so repeated calls keep the same AMap.
     */
    public void createMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        Logger.d(aMap + "");
    }

    /**
     * Each call restyles the map, re-registers listeners, restarts location updates on the same
     * client and clears any drawn walking route.
     */
    public void init() {
        initLocationStyle();
        initLocation();
        if (walkRoute != null) {
            walkRoute.removeAllLines();
        }
    }

    /**
     * Resetting isFirstLoc makes the next successful fix recentre the camera and reload nearby
     * shelves.
     */
    public void showLocation() {
        isFirstLoc = true;
        init();
    }

    /**
     * The first call creates the client and later calls start it again. Fixes arrive every 2000 ms
     * until stopped, with address lookup on and mock locations off.
     */
    public void initLocation() {
        Logger.d("initLocation");
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        }
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        //是否只定位一次
        mLocationOption.setOnceLocation(false);
        //是够开始虚拟定位
        mLocationOption.setMockEnable(false);
        //设置定位周期
        mLocationOption.setInterval(2000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Does nothing while aMap is null; otherwise shows the my-location point with a custom icon
     * and a transparent accuracy circle and hides the zoom controls.
     */
    private void initLocationStyle() {
        Logger.d("initLocation");
        if (aMap != null) {
            //设置地图UI
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoBottomMargin(-50);//隐藏logo
            mUiSettings.setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(0);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.home_position));
            aMap.setMyLocationStyle(myLocationStyle);
            // The listeners are fields, so repeated init calls register the same instances again.
            aMap.setOnMarkerClickListener(onMarkerClickListener);
            aMap.setOnCameraChangeListener(onCameraChangeListener);
            aMap.setOnMapClickListener(onMapClickListener);
        }
    }

    /**
     * A tap on the map clears the route and reports that no shelf is selected, passing nulls for
     * the shelf and distance text.
     */
    AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            Logger.d("onMapClick");
            restoreMap();
            mapUtilStateListener.returnShelfInfo(false, null, null);
        }
    };
    AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            Logger.d("checkClickTime-->");
            // Distance in metres between the new and previous camera centres; the default of 500
            // makes the first finished move pass the reload check below.
            float distance = 500;
            if (lastCameraPos != null) {
                distance = AMapUtils.calculateLineDistance(cameraPosition.target, lastCameraPos.target);
            }
            lastCameraPos = cameraPosition;
            Logger.d("distance-->" + distance);
            // Any move over 1 m reports true to setLocationLogo, even when no shelf reload
            // follows.
            if(distance>1){
                mapUtilStateListener.setLocationLogo(true);
            }
            if (mapTopBookshelfContainer != null && mapTopBookshelfContainer.getVisibility() == View.VISIBLE) {
                Logger.d("popupWindow-->isShowing");
                return;
            }
            // Example: a 320 m pan logs and returns, while a 650 m pan, or the first move,
            // requests shelves at the new centre with longitude first.
            if (distance < 500) {
                Logger.d("distance-->" + distance);
                return;
            }
            Logger.d("aMapLocationPoint-->" + aMapLocationPoint);
            mapUtilStateListener.getBookGridLocation(String.valueOf(cameraPosition.target.longitude),
                    String.valueOf(cameraPosition.target.latitude));

        }
    };

    /**
     * Removes only route lines; markers and camera stay as they are.
     */
    public void restoreMap() {
        if (walkRoute != null) {
            walkRoute.removeAllLines();
        }
    }

    /**
     * Returning false for a marker at the saved fix hands the click back to the map's default
     * handling; every other accepted click returns true and starts a route search.
     */
    AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            LatLng latLng = marker.getPosition();
            Logger.d("checkClickTime-->");
            // With no location fix yet there is no start for a walking route either.
            if (aMapLocationPoint == null || latLng.latitude == aMapLocationPoint.getLatitude() && latLng.longitude == aMapLocationPoint.getLongitude()) {
                return false;
            }
            // The dialog stays shown until the route listener's searched callback dismisses it.
            loadingDialog.show();
            // One WalkRoute is created on the first accepted click and reused afterwards.
            if (walkRoute == null) {
                walkRoute = new WalkRoute(context, aMap);
            }
            Logger.d("OnMarkerClickListener-->" + aMapLocationPoint.getLatitude() + "-->" + aMapLocationPoint.getLongitude());
            walkRoute.setStartLocation(new LatLng(aMapLocationPoint.getLatitude(), aMapLocationPoint.getLongitude()))
                    .setEndLatlng(latLng)
                    .handleSearch()
                    .setRouteSearchListener(new WalkRoute.RouteSearchListener() {
                        @Override
                        public void searched(float distance) {
                            Logger.d("searched-->" + bookMarks.toString());
                            Logger.d("searched-->" + marker.toString());
                            // The lookup relies on bookMarks and bookShelfs sharing order, as
                            // setMarks builds them.
                            int index = bookMarks.indexOf(marker);
                            BookShelf bookShelf = bookShelfs.get(index);
                            Logger.d("code-->" + bookShelf.toString());
                            // The route distance reaches the listener as text formatted by
                            // changeMeter2Km.
                            mapUtilStateListener.returnShelfInfo(true, bookShelf, changeMeter2Km(distance));
                            loadingDialog.dismiss();
                        }
                    });
            return true;
        }
    };

    private void requestLocationAgain(LatLng latLng) {
        Location tmpLocation = new Location("provider");
        tmpLocation.setLatitude(latLng.latitude);
        tmpLocation.setLongitude(latLng.longitude);
        new AMapLocation(tmpLocation);
        Logger.d("OnMarkerClickListener-->" + aMapLocationPoint.getLatitude() + "-->" + aMapLocationPoint.getLongitude());
    }

    /**
     * Values under 1000 stay in metres, larger ones are divided by 1000: 850.0 gives "850.0米" and
     * 2500.0 gives "2.5公里".
     */
    private String changeMeter2Km(float distance) {
        return distance < 1000 ? distance + "米" : distance / 1000 + "公里";
    }

    /**
     * 定位结果回调
     *
     * @param amapLocation 位置的包装类
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result or a nonzero error code only logs, leaving isFirstLoc set, so the next
        // good fix still gets first-fix handling.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Every good fix updates the shared user, but aMapLocationPoint changes only on a
                // first fix.
                mUser.aMapLocation = amapLocation;
                if (isFirstLoc) {
                    aMapLocationPoint = amapLocation;
                    // Centres on the fix at zoom 16 with no tilt or rotation.
                    aMap.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition(new LatLng(amapLocation.getLatitude(),
                                            amapLocation.getLongitude()),
                                            16f, 0f, 0f)));
                    // A zero latitude or longitude skips the shelf request, yet the camera still
                    // moves and isFirstLoc is still cleared.
                    if (amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0) {
                        Logger.d("aMapLocationPoint.getLatitude()-->" + amapLocation.getLatitude() + "--" +
                                "aMapLocationPoint.getLongitude()-->" + amapLocation.getLongitude());
                        mapUtilStateListener.getBookGridLocation(String.valueOf(amapLocation.getLongitude()),
                                String.valueOf(amapLocation.getLatitude()));
                    }
                    //指定位置点前后移动
                    aMap.moveCamera(
                            CameraUpdateFactory.changeLatLng(
                                    new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())
                            )
                    );
                    isFirstLoc = false;
                }
            } else {
                Logger.d("AmapError-->" + amapLocation.getErrorCode() +
                        "--->" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Old markers are removed from the map before new ones are added; each new marker stores its
     * shelf's list index as its object, and an empty list leaves no shelf markers.
     */
    public void setMarks(List<BookShelf> bookShelfs) {
        this.bookShelfs = bookShelfs;
        for (Marker bookMark : bookMarks) {
            bookMark.remove();
        }
        bookMarks.clear();
        // init also restarts the location client and clears any route.
        init();
        for (int i = 0; i < bookShelfs.size(); i++) {
            BookShelf shelf = bookShelfs.get(i);
            Marker marker = aMap.addMarker(getMarkerOptions(shelf));
            marker.setObject(i);
            bookMarks.add(marker);
        }
    }

    /**
     * Shelf coordinates are strings; parseDouble throws NumberFormatException on non-numeric text
     * and NullPointerException on null, which would end setMarks part way.
     */
    private MarkerOptions getMarkerOptions(BookShelf shelf) {
        Logger.d(shelf.toString());
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_bookstore));
        options.position(new LatLng(Double.parseDouble(shelf.latitude), Double.parseDouble(shelf.longitude)));
        options.title(shelf.area);
        options.snippet(shelf.address);
        return options;
    }


    /**
     * True only when neither map app is installed.
     */
    private boolean isNoMapAppInstalled() {
        boolean isBaiduInstalled = AppUtil.isBaiduMapInstalled();
        boolean isGdInstalled = AppUtil.isGdMapInstalled();
        return !isBaiduInstalled && !isGdInstalled;
    }

    /**
     * Lists the installed map apps in the recycler view; a choice starts navigation from the saved
     * fix to the marker's position and title, then closes the popup.
     */
    private void addMapTotal(CustomerRecyclerView mRecyclerView, MarkerOptions options, PopupWindow popupWindowMap) {
        final String title = options.getTitle();
        final LatLng position = options.getPosition();

        SelectMapAdapter selectMapAdapter = new SelectMapAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(selectMapAdapter);
        mRecyclerView.setGridItmSpaceVertical(3, 0);
        final List<MapType> data = insertData();
        selectMapAdapter.refresh(data);
        selectMapAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MapType mapType = data.get(postion);
                Logger.d("mapType-->" + mapType);
                // Type 1 is the Baidu entry and 2 the AMap entry, as insertData sets them; any
                // other type only closes the popup.
                switch (mapType.type) {
                    case 1:
                        openBaiduMap(aMapLocationPoint.getLatitude(), aMapLocationPoint.getLongitude(), aMapLocationPoint.getAddress(),
                                position.latitude, position.longitude, title, "shanghai");
                        break;
                    case 2:
                        openGaoDeMap(aMapLocationPoint.getLatitude(), aMapLocationPoint.getLongitude(), aMapLocationPoint.getAddress(),
                                position.latitude, position.longitude, title);
                        break;
                }
                popupWindowMap.dismiss();
            }
        });

    }

    /**
     * Baidu comes first when installed, then AMap; the list is empty when neither is installed.
     */
    private List<MapType> insertData() {
        List<MapType> datas = new ArrayList<>();
        if (AppUtil.isBaiduMapInstalled()) {
            MapType mapType = new MapType();
            mapType.name = context.getResources().getString(R.string.map_baidu);
            mapType.type = 1;
            datas.add(mapType);
        }
        if (AppUtil.isGdMapInstalled()) {
            MapType mapType = new MapType();
            mapType.name = context.getResources().getString(R.string.map_gaode);
            mapType.type = 2;
            datas.add(mapType);
        }
        return datas;
    }

    /**
     * Both points are converted with gaoDeToBaidu, longitude first, before the URI is built; when
     * the app is missing this only logs, and any exception from conversion, parsing or launch is
     * printed and dropped.
     */
    private void openBaiduMap(double slat, double slon, String sname, double dlat, double dlon, String dname, String city) {
        if (AppUtil.isBaiduMapInstalled()) {
            try {
                double[] sLocat = OpenLocalMapUtil.gaoDeToBaidu(slon, slat);
                double[] dLocat = OpenLocalMapUtil.gaoDeToBaidu(dlon, dlat);
                String uri = OpenLocalMapUtil.getBaiduMapUri(String.valueOf(sLocat[1]), String.valueOf(sLocat[0]), sname, String.valueOf(dLocat[1]),
                        String.valueOf(dLocat[0]), dname, city, "徐汇");
                // Flag 0 makes parseUri read the string as an intent URI with no extra scheme
                // handling.
                Intent intent = Intent.parseUri(uri, 0);
                context.startActivity(intent); //启动调用
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//未安装
            Logger.d("百度地图未安装");
        }
    }

    /**
     * Coordinates go into the URI unconverted; exceptions are printed and dropped, and a missing
     * app only logs.
     */
    private void openGaoDeMap(double slat, double slon, String sname, double dlat, double dlon, String dname) {
        if (AppUtil.isGdMapInstalled()) {
            try {
                Logger.d("openGaoDeMap");
                String appName = "wordbang";
                String uri = OpenLocalMapUtil.getGdMapUri(appName, String.valueOf(slat), String.valueOf(slon), sname, String.valueOf(dlat),
                        String.valueOf(dlon), dname);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                // Restricting the VIEW intent to this package means only that app can handle the
                // URI.
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent); // 启动调用
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//未安装
            Logger.d("高德地图未安装");
        }
    }
}
