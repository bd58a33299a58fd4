/*
 * Stores the latest latitude, longitude and fix time in static fields shared across the process;
 * instances hold nothing.
 */
package com.up72.ihaodriver.model;

//当前定位信息
public class CurrentLocation {
    public static double latitude;         //纬度
    public static double longitude;        //经度
    public static long locTime;           //定位时间的时间戳
    public CurrentLocation() {
    }
}
