// Stand-in for AMap's SDK (a map renderer and a location device): Marker of the 3D map SDK.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * 地图上的点标记，由 AMap.addMarker 创建。
 */
public class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.overlayChanged(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * 从地图上移除，之后不再显示，也不在 getMapScreenMarkers 里。
     */
    public void remove() {
        removed = true;
        map.overlayChanged(this);
    }
}
