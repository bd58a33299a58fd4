package com.up72.ihaodriver.model;

/**
 * One row of a mixed list: the view type and the model the row shows.
 */
public class ItemModel {

    public int type;
    public Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
