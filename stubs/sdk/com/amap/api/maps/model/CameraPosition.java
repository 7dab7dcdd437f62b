// Stand-in for AMap's SDK (a map renderer and a location device): CameraPosition of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 地图视角：中心点、缩放级别、倾斜角和旋转角。
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", tilt: " + tilt + ", bearing: " + bearing;
    }
}
