/*
 * Immutable pair of an id and a gun number; getName returns the same int gunNo as getGunNo.
 */
package com.up72.ihaodriver.model;

public class OilGunModel {
    private long id;
    private int gunNo;

    public OilGunModel(long id, int gunNo) {
        this.id = id;
        this.gunNo = gunNo;
    }

    public long getId() {
        return id;
    }

    public int getName() {
        return gunNo;
    }

    public int getGunNo() {
        return gunNo;
    }
}
