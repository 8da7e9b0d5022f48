/*
 * A stateless helper that converts one coordinate pair with a closed-form formula; the only thing
 * it holds is the angle constant.
 */
package com.draratro.store.china.ui.activity.dealersearch;

/**
 * Turns Baidu coordinates (bd09ll) into the GCJ-02 ones the other map apps (Gaode, Tencent,
 * Google in China) read.
 */
public class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * {latitude, longitude} in GCJ-02 for a Baidu latitude and longitude.
     */
    public static double[] convert(double latitude, double longitude) {
        // The point is shifted, turned into a radius z and an angle theta with small corrections,
        // and read back with sin giving latitude and cos giving longitude.
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
