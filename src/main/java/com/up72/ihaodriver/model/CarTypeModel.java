/*
 * A vehicle type: a numeric id and a display name, which is empty by default.
 */
package com.up72.ihaodriver.model;

public class CarTypeModel {

    private int id;
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
