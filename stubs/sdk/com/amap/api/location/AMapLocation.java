// Stand-in for AMap's SDK (a map renderer and a location device): AMapLocation of the location SDK.
package com.amap.api.location;

import android.location.Location;

/**
 * 一次定位结果。errorCode 为 0 表示成功；否则经纬度无效，errorInfo 说明原因。
 * 只保存用到的值，不继承 Location（User 里的这个字段会被 Gson 反射）。
 */
public class AMapLocation {
    private double latitude;
    private double longitude;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 地址；没有逆地理编码服务，总是空串。
     */
    public String getAddress() {
        return "";
    }

    @Override
    public String toString() {
        return "AMapLocation{" + latitude + "," + longitude + ",errorCode=" + errorCode + "}";
    }
}
