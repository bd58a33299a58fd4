/*
 * Read-only result of an oil payment request, behind getters: payment title, paid and discount
 * amounts, the driver's oil balance and card number, oil name, order serial, prepay id, message
 * and two status flags.
 */
package com.up72.ihaodriver.model;

public class OilPayInfoModel {
    /**
     * String fields start empty, so any left unassigned read as empty text rather than null.
     */
    private String paymentTitle = "";
    private double actualPayAmount;
    /**
     * insufficientBalance and isSuccess are ints, not booleans; this class does not define which
     * values mean what.
     */
    private int insufficientBalance;
    private double driverOilBalance;
    private double discountAmount;
    private String oilName = "";
    private String prepayId = "";
    private String orderSn = "";
    private String message = "";
    private int isSuccess;
    private String driverOilCardNumber = "";

    public String getPaymentTitle() {
        return paymentTitle;
    }

    public double getActualPayAmount() {
        return actualPayAmount;
    }

    public int getInsufficientBalance() {
        return insufficientBalance;
    }

    public double getDriverOilBalance() {
        return driverOilBalance;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getOilName() {
        return oilName;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getMessage() {
        return message;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getDriverOilCardNumber() {
        return driverOilCardNumber;
    }
}
