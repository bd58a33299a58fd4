/*
 * Groups three position readings for one sample; each starts as an empty PointModel, so the
 * getters return a usable object until a setter replaces it.
 */
package com.up72.ihaodriver.model;

public class UpPointModel {

    private PointModel gaode = new PointModel();
    private PointModel baidu = new PointModel();
    private PointModel gps = new PointModel();

    public PointModel getGaode() {
        return gaode;
    }

    public void setGaode(PointModel gaode) {
        this.gaode = gaode;
    }

    public PointModel getBaidu() {
        return baidu;
    }

    public void setBaidu(PointModel baidu) {
        this.baidu = baidu;
    }

    public PointModel getGps() {
        return gps;
    }

    public void setGps(PointModel gps) {
        this.gps = gps;
    }
}
