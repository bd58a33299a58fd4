package com.up72.ihaodriver.model;

/**
 * Result of the daily sign-in: the points it gave and the days signed in so far.
 */
public class SignModel {

    private int isSuccess;
    private int integral;
    private int countDays;

    public int getIsSuccess() {
        return isSuccess;
    }

    public int getIntegral() {
        return integral;
    }

    public int getCountDays() {
        return countDays;
    }
}
