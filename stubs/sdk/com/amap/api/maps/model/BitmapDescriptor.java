// Stand-in for AMap's SDK (a map renderer and a location device): BitmapDescriptor of the 3D map SDK.
package com.amap.api.maps.model;

/**
 * 覆盖物图标；替身不画图标，无须记着图片。
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
