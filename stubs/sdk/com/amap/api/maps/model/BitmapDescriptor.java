// Stand-in for AMap's SDK (a map renderer and a location device): BitmapDescriptor of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 覆盖物图标；这里只记着图片的资源 id，地图画圆点代替图片。
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
