// Stand-in for AMap's SDK (a map renderer and a location device): PolylineOptions of the 3D map SDK.
// The stand-in draws no lines, so the options are taken and not kept.
package com.amap.api.maps.model;

/**
 * 折线的参数，交给 AMap.addPolyline。
 */
public class PolylineOptions {

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
