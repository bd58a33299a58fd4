/*
 * Holds one company's money figures as plain doubles behind getters: name, id, withdrawable total,
 * commission balance, oil-card balance and its withdrawable part. Setters exist for name, id,
 * commission balance and withdrawable total only.
 */
package com.up72.ihaodriver.model;

public class CompanyMoneyInfoModel {
    private String companyName;

    public double getReflectTotalMoney() {
        return reflectTotalMoney;
    }

    //可提现金额
    private double reflectTotalMoney;

    //佣金余额
    private double money;

    //油卡余额
    private double oilCardBalance;

    //油卡可提现金额
    private double reflectOilCardBalance;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setReflectTotalMoney(double reflectTotalMoney) {
        this.reflectTotalMoney = reflectTotalMoney;
    }

    private int companyId;

    /**
     * The two oil-card values have getters but no setters, so code outside this class can assign
     * them only through reflection.
     */
    public double getReflectOilCardBalance() {
        return reflectOilCardBalance;
    }


    public double getOilCardBalance() {
        return oilCardBalance;
    }

}
