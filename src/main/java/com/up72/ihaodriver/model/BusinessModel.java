package com.up72.ihaodriver.model;

/**
 * Login key of the shop: isSuccess "0" = refused with msg, otherwise url opens the shop.
 */
public class BusinessModel {

    private String isSuccess = "";
    private String msg = "";
    private String url = "";

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
