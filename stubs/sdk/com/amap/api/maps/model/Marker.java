// Stand-in for AMap's SDK (a map renderer and a location device): Marker of the 3D map SDK.
package com.amap.api.maps.model;

import java.util.List;

/**
 * 地图上的点标记，由 AMap.addMarker 创建。
 */
public class Marker {
    private final List<Marker> markers;
    private final MarkerOptions options;

    /**
     * @param markers 地图上的标记，remove 时从中移除
     */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    // The app's own data on the marker is not read back.
    public void setObject(Object object) {
    }

    /**
     * 从地图上移除，之后不在 getMapScreenMarkers 里。
     */
    public void remove() {
        markers.remove(this);
    }
}
