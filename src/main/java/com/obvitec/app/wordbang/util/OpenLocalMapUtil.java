/*
 * Builds launch URIs for walking routes in two map apps and converts coordinates from one app's
 * system to the other's.
 */
package com.obvitec.app.wordbang.util;

/**
 * 调起本地地图应用(百度、高德)步行导航
 */
public class OpenLocalMapUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 高德(GCJ-02)坐标转百度(BD-09)坐标
     *
     * @return {bdLon, bdLat}
     */
    public static double[] gaoDeToBaidu(double lon, double lat) {
        // Works in polar form: the radius and angle of (lon, lat) get small shifts that depend on
        // latitude and longitude, then a fixed offset is added in Cartesian form.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    /**
     * 百度地图路线 intent uri (for Intent.parseUri)
     */
    public static String getBaiduMapUri(String originLat, String originLon, String originName,
                                        String desLat, String desLon, String destination,
                                        String region, String src) {
        // Each point is written latitude first, and every argument is inserted as given, so
        // callers pass text already fit for a URI.
        return "intent://map/direction?origin=latlng:" + originLat + "," + originLon + "|name:" + originName
                + "&destination=latlng:" + desLat + "," + desLon + "|name:" + destination
                + "&mode=walking&region=" + region + "&src=" + src
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
    }

    /**
     * 高德地图路线 uri (t=2 步行)
     */
    public static String getGdMapUri(String appName, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // Takes separate latitude and longitude fields for the start and the destination, inserted
        // as given like the method above.
        return "androidamap://route?sourceApplication=" + appName
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + sname
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname
                + "&dev=0&t=2";
    }
}
