/*
 * Holds one row of an order list as Gson reads it from JSON. The class has only getters, so its
 * values come only from deserialization or from the field initializers.
 */
package com.up72.ihaodriver.model;

import com.google.gson.annotations.SerializedName;
import com.up72.ihaodriver.utils.UrlUtils;

public class OrderListModel{
   
    private String orderSn = "";
    private String rideMan = "";
    /**
     * Reads isHave, or isHaving on input.
     */
    @SerializedName(alternate = {"isHaving"}, value = "isHave")
    private int isHave;
    private int status;
    @SerializedName(value = "startTime")
    private int startTime;
    private long useCarTime;

    private String avatarImg = "";
    private String content = "";

    private long actionTime;

    private String rideManType = "";

    private long nowTime;

    private long currentTime;

    public String getOrderId() {
        return orderSn;
    }

    public String getName() {
        return rideMan;
    }

    /**
     * Returns avatarImg after passing it through UrlUtils.getFullUrl, not the raw stored value
     * that toString prints.
     */
    public String getImgUrl() {
        return UrlUtils.getFullUrl(avatarImg);
    }

    public int getIsHave() {
        return isHave;
    }

    public int getStatus() {
        return status;
    }

    public int getStartTime() {
        return startTime;
    }

    public long getUseCarTime() {
        return useCarTime;
    }

    public String getContent() {
        return content;
    }

    public String getRideManType() {
        return rideManType;
    }

    public long getActionTime() {
        return actionTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        // Labels orderSn as orderId, rideMan as name, and the raw avatarImg as imgUrl.
        return "OrderListModel{" +
                "orderId=" + orderSn +
                ", name='" + rideMan + '\'' +
                ", imgUrl='" + avatarImg + '\'' +
                '}';
    }
}
