// Stand-in for AMap's SDK (a map renderer and a location device): MyLocationStyle of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 定位蓝点的样式；替身不画蓝点，设置无须保存。
 */
public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
