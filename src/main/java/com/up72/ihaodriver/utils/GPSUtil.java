/*
 * Converts between the three coordinate systems, always latitude first in each array. The BD-09
 * and GCJ-02 steps are closed-form rotations and shifts that undo each other almost exactly.
 * GCJ-02 to WGS84 subtracts the WGS84-to-GCJ-02 offset evaluated at the GCJ-02 point itself.
 * Points outside a lat/lon rectangle skip that offset.
 */
package com.up72.ihaodriver.utils;

/**
 * 坐标系转换：WGS84(GPS) / GCJ-02(高德) / BD-09(百度)。返回 {纬度, 经度}
 */
public class GPSUtil {
    private static final double PI = Math.PI;
    /**
     * Scales the small sine and cosine corrections in the BD-09 conversions.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /**
     * A and EE are used only in offset, to scale the polynomial result into degrees at the given
     * latitude.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * 百度坐标系(BD-09) 转 WGS84
     */
    public static double[] bd09_To_gps84(double lat, double lon) {
        double[] gcj = bd09_To_Gcj02(lat, lon);
        // Two steps: the BD-09 shift and rotation first, then the approximate GCJ-02 offset
        // removal.
        return gcj02_To_Gps84(gcj[0], gcj[1]);
    }

    /**
     * 火星坐标系(GCJ-02) 转 百度坐标系(BD-09)
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // For example, input (0, 0) gives z 0 and theta 0.000003, so the result is (0.006,
        // 0.0065).
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** BD-09 to GCJ-02, latitude first in and out. */
    public static double[] bd09_To_Gcj02(double lat, double lon) {
        // Removes the shifts added in gcj02_To_Bd09; input (0.006, 0.0065) gives x = y = 0 and
        // returns (0, 0).
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * GCJ-02 转 WGS84：减去在该点算出的偏移（近似逆变换，误差约 1 米）
     */
    private static double[] gcj02_To_Gps84(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            // Outside the rectangle GCJ-02 is treated as equal to WGS84, so the point is returned
            // unchanged, for example (0, 0).
            return new double[]{lat, lon};
        }
        double[] offset = offset(lat, lon);
        return new double[]{lat - offset[0], lon - offset[1]};
    }

    private static boolean outOfChina(double lat, double lon) {
        // The box is a plain rectangle, so some points near its edges count as inside even if no
        // offset applies there.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * WGS84 到 GCJ-02 在该点的偏移 {纬度差, 经度差}
     */
    private static double[] offset(double lat, double lon) {
        // Both polynomials take the point relative to longitude 105 and latitude 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Latitude is divided by the ellipsoid's north-south radius and longitude by the east-west
        // radius times cos(latitude), turning the polynomial values into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
