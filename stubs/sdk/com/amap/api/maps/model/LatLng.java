// Stand-in for AMap's SDK (a map renderer and a location device): LatLng of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 经纬度坐标，单位度。
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
