/*
 * Holds one order's full details, read from JSON by Gson and passed between Android components as
 * a Parcelable. Gson fills the fields directly, using each @SerializedName value or alternate key,
 * or else the field's own name. The getters expose those fields, several under names that differ
 * from the field or key. writeToParcel and the Parcel constructor must list the same fields in the
 * same order and types, because a Parcel is read back by position. Only part of the fields travel
 * through a parcel; the rest come back at their initial values, which is "" for strings and 0 for
 * numbers.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderDetailsModel  implements Parcelable {

    private String orderSn = "";
    private String companyName = "";
    private String rideMan = "";
    /**
     * The JSON key upAddr fills this field and downAddr fills carPoint below; Gson also uses these
     * keys when it serializes the object.
     */
    @SerializedName(value = "upAddr")
    private String upPoint = "";
    @SerializedName(value = "downAddr")
    private String carPoint = "";
    /**
     * Read from the key startTime and exposed through getUpTime and setUpTime.
     */
    @SerializedName(value = "startTime")
    private long upTime;

    /**
     * Gson's primary key here is remarks, and it also accepts remark on input; output always uses
     * remarks.
     */
    @SerializedName(alternate = "remark" , value = "remarks")
    private String remarks = "";
    /**
     * The JSON key is spelled cancelReson, while the field and its accessors use cancelReason.
     */
    @SerializedName(value = "cancelReson")
    private String cancelReason = "";
    private String workContent = "";
    /**
     * Filled from the key rideManPhone and exposed as getLinkPhoneNum.
     */
    @SerializedName(value = "rideManPhone")
    private String linkPhoneNum = "";
    private String imgUrl = "";
    private long endTime;

    /**
     * The key servicePeriod fills totalTime, which is read back with getTotalTime.
     */
    @SerializedName(value = "servicePeriod")
    private int totalTime;
    /**
     * With no annotation, Gson matches this to the key serviceDistance; getTotalLegend and
     * setTotalLegend read and write it.
     */
    private double serviceDistance;
    /**
     * parkingFee is the primary key and stopMoney an accepted alternate;
     * accommodationFee/stayMoney and highSpeedMoney/tolls below follow the same pattern.
     */
    @SerializedName(alternate = "stopMoney" , value = "parkingFee")
    private double stopMoney;
    @SerializedName(alternate = "stayMoney" ,value = "accommodationFee")
    private double stayMoney;
    @SerializedName(alternate = "tolls" ,value = "highSpeedMoney")
    private double highSpeedMoney;

    private String smoothness = "";
    private String cleanliness = "";
    private String serviceAttitude = "";

    /**
     * Accepts either information or content from the JSON.
     */
    @SerializedName(alternate = {"content"}, value = "information")
    private String information = "";
    private long serviceId;
    /**
     * The keys real_stime and real_etime fill the actual start and end times; these have getters
     * only and are not written to a parcel.
     */
    @SerializedName(value = "real_stime")
    private long realStartTime;
    @SerializedName(value = "real_etime")
    private long realEndTime;
    @SerializedName(value = "comment")
    private int comment;
    private int useType;
    /**
     * Reads erUrl or scanUrl; it has a getter but no setter.
     */
    @SerializedName(alternate = {"scanUrl"}, value = "erUrl")
    private String erUrl = "";
    /**
     * Unlike the other strings, this field has no initializer, so it stays null until Gson, the
     * setter or the parcel sets it.
     */
    private String entityName;

    /**
     * The fee fields down to currentTime are set only by deserialization: they have getters, no
     * setters, and are not carried through a parcel.
     */
    private double oilCost;         // 总油费
    private double timeOutCost;     // 超时费
    private double nightShiftCost;  // 夜班费
    private double serviceCost;     // 服务费
    private double emptyDrivingCosts;// 空开费
    private double otherCost;        // 其他费用
    private double totalPrice;       // 需客户支付的总费用
    /**
     * Exposed through getNoHourCost rather than through a getter named after the field.
     */
    private double timeCompensationFee; // 时间补偿费用
    private double insuranceCost;     // 保险账单
    private long currentTime;         // 当前时间

    /**
     * Field initializers run before this body, so any field not read here keeps "" or 0. Each read
     * must match the writer's type at the same position; for example, the readLong for upTime
     * pairs with writeLong(upTime) as the sixth value.
     */
    protected OrderDetailsModel(Parcel in) {
        orderSn = in.readString();
        companyName = in.readString();
        rideMan = in.readString();
        upPoint = in.readString();
        carPoint = in.readString();
        upTime = in.readLong();
        remarks = in.readString();
        cancelReason = in.readString();
        workContent = in.readString();
        linkPhoneNum = in.readString();
        imgUrl = in.readString();
        endTime = in.readLong();
        totalTime = in.readInt();
        serviceDistance = in.readDouble();
        stopMoney = in.readDouble();
        stayMoney = in.readDouble();
        highSpeedMoney = in.readDouble();
        smoothness = in.readString();
        cleanliness = in.readString();
        serviceAttitude = in.readString();
        information = in.readString();
        serviceId = in.readLong();
        entityName = in.readString();
    }

    /**
     * Builds an order that holds only its serial. Every other string stays empty except
     * entityName, which is null, and every number is 0.
     */
    public OrderDetailsModel(String orderId) {
        this.orderSn = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSn);
        dest.writeString(companyName);
        dest.writeString(rideMan);
        dest.writeString(upPoint);
        dest.writeString(carPoint);
        dest.writeLong(upTime);
        dest.writeString(remarks);
        dest.writeString(cancelReason);
        dest.writeString(workContent);
        dest.writeString(linkPhoneNum);
        dest.writeString(imgUrl);
        dest.writeLong(endTime);
        dest.writeInt(totalTime);
        dest.writeDouble(serviceDistance);
        dest.writeDouble(stopMoney);
        dest.writeDouble(stayMoney);
        dest.writeDouble(highSpeedMoney);
        dest.writeString(smoothness);
        dest.writeString(cleanliness);
        dest.writeString(serviceAttitude);
        dest.writeString(information);
        dest.writeLong(serviceId);
        dest.writeString(entityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OrderDetailsModel> CREATOR = new Creator<OrderDetailsModel>() {
        @Override
        public OrderDetailsModel createFromParcel(Parcel in) {
            return new OrderDetailsModel(in);
        }

        @Override
        public OrderDetailsModel[] newArray(int size) {
            return new OrderDetailsModel[size];
        }
    };

    /**
     * The getter and setter use the name orderId, while the field and JSON key are orderSn.
     */
    public String getOrderId() {
        return orderSn;
    }

    /**
     * Returns companyName; this accessor pair uses the name CompanyInfo.
     */
    public String getCompanyInfo() {
        return companyName;
    }

    /**
     * Returns rideMan, the rider name taken from the JSON key of the same name.
     */
    public String getName() {
        return rideMan;
    }

    public String getUpPoint() {
        return upPoint;
    }

    public String getCarPoint() {
        return carPoint;
    }

    public long getUpTime() {
        return upTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getLinkPhoneNum() {
        return linkPhoneNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setOrderId(String orderId) {
        this.orderSn = orderId;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyName = companyInfo;
    }

    public void setName(String name) {
        this.rideMan = name;
    }

    public void setUpPoint(String upPoint) {
        this.upPoint = upPoint;
    }

    public void setCarPoint(String carPoint) {
        this.carPoint = carPoint;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setLinkPhoneNum(String linkPhoneNum) {
        this.linkPhoneNum = linkPhoneNum;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns serviceDistance, the value Gson reads from the key serviceDistance.
     */
    public double getTotalLegend() {
        return serviceDistance;
    }

    public void setTotalLegend(double totalLegend) {
        this.serviceDistance = totalLegend;
    }

    public double getStopMoney() {
        return stopMoney;
    }

    public void setStopMoney(double stopMoney) {
        this.stopMoney = stopMoney;
    }

    public double getStayMoney() {
        return stayMoney;
    }

    public void setStayMoney(double stayMoney) {
        this.stayMoney = stayMoney;
    }

    public double getHighSpeedMoney() {
        return highSpeedMoney;
    }

    public void setHighSpeedMoney(double highSpeedMoney) {
        this.highSpeedMoney = highSpeedMoney;
    }

    public String getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(String smoothness) {
        this.smoothness = smoothness;
    }

    public String getCleanliness() {
        return cleanliness;
    }

    public void setCleanliness(String cleanliness) {
        this.cleanliness = cleanliness;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public int getComment() {
        return comment;
    }

    public String getWorkContent() {
        return workContent;
    }

    public int getUseType() {
        return useType;
    }

    public String getErUrl() {
        return erUrl;
    }

    public double getOilCost() {
        return oilCost;
    }

    public double getTimeOutCost() {
        return timeOutCost;
    }

    public double getNightShiftCost() {
        return nightShiftCost;
    }

    public double getServiceCost() {
        return serviceCost;
    }

    public double getEmptyDrivingCosts() {
        return emptyDrivingCosts;
    }

    public double getOtherCost() {
        return otherCost;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Returns timeCompensationFee.
     */
    public double getNoHourCost() {
        return timeCompensationFee;
    }

    public double getInsuranceCost() {
        return insuranceCost;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        // Prints the parcelled fields except workContent, with some labels taken from the getters:
        // companyInfo shows companyName and totalLegend shows serviceDistance. Strings are quoted
        // except orderSn, smoothness, cleanliness and serviceAttitude.
        return "OrderDetailsModel{" +
                "orderSn=" + orderSn +
                ", companyInfo='" + companyName + '\'' +
                ", rideMan='" + rideMan + '\'' +
                ", upPoint='" + upPoint + '\'' +
                ", carPoint='" + carPoint + '\'' +
                ", upTime=" + upTime +
                ", remarks='" + remarks + '\'' +
                ", cancelReason='" + cancelReason + '\'' +
                ", linkPhoneNum='" + linkPhoneNum + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", endTime=" + endTime +
                ", totalTime=" + totalTime +
                ", totalLegend=" + serviceDistance +
                ", stopMoney=" + stopMoney +
                ", stayMoney=" + stayMoney +
                ", highSpeedMoney=" + highSpeedMoney +
                ", smoothness=" + smoothness +
                ", cleanliness=" + cleanliness +
                ", serviceAttitude=" + serviceAttitude +
                ", information='" + information + '\'' +
                ", serviceId=" + serviceId +
                ", entityName='" + entityName + '\'' +
                '}';
    }

}
