package com.up72.ihaodriver.model;

/**
 * One withdrawal: its status code and text, the amount and when it was asked for.
 */
public class WithdrawHistoryModel {

    private int status;
    private String statusStr = "";
    private double reflectTotalMoney;
    private long addTime;

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public double getReflectTotalMoney() {
        return reflectTotalMoney;
    }

    public long getAddTime() {
        return addTime;
    }
}
