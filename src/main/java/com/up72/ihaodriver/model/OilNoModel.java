/*
 * Lightweight oil-grade option built from just an id and a name; getId and getName mirror getOilNo
 * and getOilName.
 */
package com.up72.ihaodriver.model;

public class OilNoModel {
    public OilNoModel(long oilNo, String oilName) {
        this.oilNo = oilNo;
        this.oilName = oilName;
    }

    private long oilNo;
    private String oilName = "";
    /**
     * The constructor does not set these fields and they have no setters, so oilType stays 0 and
     * the price strings stay empty unless assigned by reflection.
     */
    private int oilType;
    private String priceYfq = "";
    private String priceGun = "";
    private String priceOfficial = "";

    public long getId() {
        return oilNo;
    }

    public String getName() {
        return oilName;
    }

    public long getOilNo() {
        return oilNo;
    }

    public String getOilName() {
        return oilName;
    }

    public int getOilType() {
        return oilType;
    }

    public String getPriceYfq() {
        return priceYfq;
    }

    public String getPriceGun() {
        return priceGun;
    }

    public String getPriceOfficial() {
        return priceOfficial;
    }
}
