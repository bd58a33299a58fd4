package com.up72.ihaodriver.model;

/**
 * A balance entry (money, balance after it, order, time) and the answer of several text requests
 * (isSuccess with msg or content).
 */
public class BalanceDetailsModel {

    private int isSuccess;
    private String msg = "";
    private String content = "";
    private String orderSn = "";
    private double money;
    private double nowMoney;
    private long addTime;

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getMoney() {
        return money;
    }

    public double getNowMoney() {
        return nowMoney;
    }

    public long getAddTime() {
        return addTime;
    }
}
