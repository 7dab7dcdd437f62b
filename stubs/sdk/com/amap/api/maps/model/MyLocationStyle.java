// Stand-in for AMap's SDK (a map renderer and a location device): MyLocationStyle of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 定位蓝点的样式；这里只保存设置的值。
 */
public class MyLocationStyle {
    private int myLocationType;
    private int radiusFillColor;
    private int strokeColor;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }
}
