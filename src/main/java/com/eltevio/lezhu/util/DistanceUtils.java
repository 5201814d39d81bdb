/*
 * Great-circle distance in metres between two points given in degrees, computed with the haversine
 * formula on a sphere with the equatorial Earth radius.
 */
package com.eltevio.lezhu.util;

public class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 两个经纬度之间的距离(米)
     */
    public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
        // Longitude comes before latitude in the parameters. For two points on the equator one
        // degree of longitude apart, s ≈ 0.017453 rad, which is about 111319 m.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
