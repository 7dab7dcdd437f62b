// Stand-in for AMap's SDK (a map renderer and a location device): AMapLocationClient of the
// location SDK. It reports the position Android's LocationManager holds (the last known GPS fix,
// else the network one; a run sets it, e.g. with Robolectric's ShadowLocationManager), on the main
// looper, first at startLocation and then every interval unless onceLocation.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /**
     * 错误码 12：缺少定位权限；13：定位失败（没有可用的位置）。与真 SDK 的错误码一致。
     */
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_LOCATION = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return failure(ERROR_NO_LOCATION, "定位失败，没有可用的位置");
        }
        return new AMapLocation(location);
    }

    private AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation(new Location("lbs"));
        location.setErrorCode(errorCode);
        location.setErrorInfo(errorInfo);
        return location;
    }
}
