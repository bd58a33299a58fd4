package com.up72.ihaodriver.model;

/**
 * A time off the road, start and end in milliseconds.
 */
public class StopCarModel {

    private long id;
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
