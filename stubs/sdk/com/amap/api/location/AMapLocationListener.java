// Stand-in for AMap's SDK (a map renderer and a location device): AMapLocationListener of the location SDK.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
