package com.up72.ihaodriver.model;

/**
 * One change of the points, negative when spent.
 */
public class IntegralModel {

    private int integral;
    private String des = "";
    private long addTime;

    public int getIntegral() {
        return integral;
    }

    public String getDes() {
        return des;
    }

    public long getAddTime() {
        return addTime;
    }
}
