// Stand-in for AMap's SDK (a map renderer and a location device): Polyline of the 3D map SDK. The
// stand-in draws no lines, so there is nothing to keep or take away.
package com.amap.api.maps.model;

/**
 * 地图上的折线，由 AMap.addPolyline 创建。
 */
public class Polyline {

    public void remove() {
    }
}
