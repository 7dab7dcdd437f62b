// Stand-in for AMap's SDK (a map renderer and a location device): MarkerOptions of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 点标记的参数，交给 AMap.addMarker；替身不画标记，说明和图标无须保存。
 */
public class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
