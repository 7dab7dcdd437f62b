// Stand-in for AMap's SDK (a map renderer and a location device): Polyline of the 3D map SDK.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * 地图上的折线，由 AMap.addPolyline 创建。
 */
public class Polyline {
    private final AMap map;
    private final PolylineOptions options;
    private boolean removed;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.overlayChanged(this);
    }
}
