/*
 * Event holder pairing one of four Type outcomes with a result object and an int position; all
 * three fields stay public and mutable.
 */
package com.up72.ihaodriver.event;

public class MapEvent {
    public MapEvent(Type type, Object obj, int position) {
        this.type = type;
        this.obj = obj;
        this.position = position;
    }

    public Type type;
    public Object obj;//返回值
    public int position; //记录当前操作的位置
    public enum Type {
        LOCATION_SUCCESS,       //定位成功
        LOCATION_FAILURE,       //定位失败
        POISEARCH_SUCCESS,      //POI搜索成功
        POISEARCH_FAILURE       //POI搜索失败
    }
}
