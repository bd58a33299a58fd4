/*
 * Read-only exam state: remaining attempts, a status code and a cancel-disable flag, all ints
 * exposed by getters only.
 */
package com.up72.ihaodriver.model;

public class ExamModel {

    private int remainTimes;//剩余次数
    private int examStatus;//考试状态
    private int isDisableCancel;//是否禁用取消

    public int getRemainTimes() {
        return remainTimes;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getIsDisableCancel() {
        return isDisableCancel;
    }
}
