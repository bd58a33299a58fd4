package com.up72.ihaodriver.model;

/**
 * A kind of problem a driver can report.
 */
public class QuestionModel {

    private long questionId;
    private String name = "";

    public long getQuestionId() {
        return questionId;
    }

    public String getName() {
        return name;
    }
}
