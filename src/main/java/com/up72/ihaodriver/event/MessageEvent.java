/*
 * Typed message event carrying an int type, a payload and an optional id.
 */
package com.up72.ihaodriver.event;

public class MessageEvent {
    /**
     * id stays 0 when this two-argument constructor is used.
     */
    public MessageEvent(@Type int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public MessageEvent(@Type int type, int id, Object data) {
        this.type = type;
        this.data = data;
        this.id = id;
    }

    @Type
    public int type;
    public Object data;
    public int id;
    public @interface Type{
        int PLAY_URL_CHANGE = 1;    //播放地址改变
    }
}
