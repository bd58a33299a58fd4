package com.up72.ihaodriver.model;

/**
 * The data of a track socket message; the field names are its keys.
 */
public class UpDataModel {

    private String driver_id = "";
    private String sn = "";
    private String latitude = "";
    private String longitude = "";
    private String image = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
