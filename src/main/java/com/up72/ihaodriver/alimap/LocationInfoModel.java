/*
 * Holds one location result. Callers fill it through setters, but only latitude, lontitude and
 * poiName can be read back. toString is the only method that reads the other fields.
 */
package com.up72.ihaodriver.alimap;

/**
 * 高德定位结果
 */
public class LocationInfoModel {
    /**
     * Read only by toString; it stays 0 until set.
     */
    private int errorCode;
    /**
     * Coordinates default to 0.0, so a model whose coordinates were never set reads as 0,0.
     */
    private double latitude;
    private double lontitude;
    private String locationdescribe;
    private String addrStr;
    private String city;
    private String province;
    private String cityCode;
    private String poiName;
    private String aoiName;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public void setLocationdescribe(String locationdescribe) {
        this.locationdescribe = locationdescribe;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    @Override
    public String toString() {
        // String fields that were never set print as null, for example city='null'.
        return "LocationInfoModel{" +
                "errorCode=" + errorCode +
                ", latitude=" + latitude +
                ", lontitude=" + lontitude +
                ", locationdescribe='" + locationdescribe + '\'' +
                ", addrStr='" + addrStr + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", poiName='" + poiName + '\'' +
                ", aoiName='" + aoiName + '\'' +
                '}';
    }
}
