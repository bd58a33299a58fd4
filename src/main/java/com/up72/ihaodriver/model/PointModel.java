/*
 * Gathers one located point as text set field by field: latitude, longitude, height, direction,
 * floor, time, radius and speed. Every value starts empty, so anything not set stays an empty
 * string. The class has no getters, so renaming a field changes the key that value is carried
 * under.
 */
package com.up72.ihaodriver.model;

/**
 * One located point as the track socket sends it; the field names are its keys.
 */
public class PointModel {

    private String latitude = "";
    private String longitude = "";
    private String height = "";
    private String direction = "";
    private String floor = "";
    /**
     * The underscore in loc_time is kept because the field name is the key.
     */
    private String loc_time = "";
    private String radius = "";
    private String speed = "";

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setLoc_time(String loc_time) {
        this.loc_time = loc_time;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
