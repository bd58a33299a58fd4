/*
 * Carries one payment order as mutable text fields with setters. Unlike the models, every field
 * starts null. AliPay reads sn, payMoney, subject and addTimeStr into its order string. prepayId
 * holds the kind of value that WeChatPay.start takes.
 */
package com.up72.ihaodriver.pay;

/**
 * 支付订单信息
 */
public class PayModel {
    private String sn;
    private String payMoney;
    private String subject;
    private String addTimeStr;
    private String prepayId;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
