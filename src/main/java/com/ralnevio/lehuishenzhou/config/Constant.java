/*
 * Mutable static settings shared app-wide: the channel number, the last location in Location.a and
 * b, and a points label.
 */
package com.ralnevio.lehuishenzhou.config;

public class Constant {
    /** 渠道号，61 和 157 使用 BBG 地图 */
    public static int a = 0;

    public static class Location {
        /** 纬度 */
        public static double a;
        /** 经度 */
        public static double b;
    }

    public static class TypeLable {
        public static String pointsLabel = "积分";
    }
}
