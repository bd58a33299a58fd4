/*
 * Holds order counts by status, plus a success flag, a mobile number and a message. The class has
 * no setters, so unset counts stay 0 and the strings stay empty.
 */
package com.up72.ihaodriver.model;

/**
 * 获取订单数量 接口
 */
public class OrderNumberModel {

    private int finishCount;
    private int waitMathCount;
    private int inServiceCount;

    private int completed;
    private int cancelled;
    private int toBeServed;
    private int toBeConfirmed;

    private int isSuccess;
    private String mobileNum = "";
    private String msg = "";


    public int getCancelled() {
        return cancelled;
    }

    public int getCompleted() {
        return completed;
    }

    public int getToBeServed() {
        return toBeServed;
    }

    public int getToBeConfirmed() {
        return toBeConfirmed;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns waitMathCount. With default field naming, the JSON key must be spelled like the
     * field, not like this getter.
     */
    public int getWaitMatchCount() {
        return waitMathCount;
    }

    public int getInServiceCount() {
        return inServiceCount;
    }

    public int getFinishCount() {
        return finishCount;
    }


}
