/*
 * Holds one dispatched order. All values are strings except three long timestamps, and the object
 * moves between Android components as a Parcelable. Every field has a getter, and all except
 * whoLate and useCarTime also have setters, so those two change only through the Parcel
 * constructor or by reflection. writeToParcel and the Parcel constructor each handle nineteen
 * values in one shared order, which differs from the declaration order: startTime and endTime sit
 * between downCarAddr and orderStatusName.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 派单的订单列表
 */
public class SendOrderListModel implements Parcelable {
    /**
     * Leaves every string empty and the three times at 0 until setters run.
     */
    public SendOrderListModel() {
    }

    private String orderSn = "";
    private String companyName = "";
    private String projectName = "";
    private String addUserName = "";
    private String carTypeName = "";
    private String driverName = "";
    private String carNumber = "";
    private String driverMobileNum = "";
    /**
     * The service period and distance are kept as strings, so this class does no arithmetic or
     * formatting on them.
     */
    private String servicePeriod = "";
    private String serviceDistance = "";
    private String workTypeName = "";
    private String upCarAddr = "";
    private String downCarAddr = "";
    private String orderStatusName = "";
    private String remark = "";

    /**
     * No setter exists for this field, so it changes only through the Parcel constructor or by
     * reflection.
     */
    private String whoLate = "";

    /**
     * startTime and endTime have setters; useCarTime has only a getter.
     */
    private long startTime;
    private long endTime;
    private long useCarTime;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAddUserName() {
        return addUserName;
    }

    public void setAddUserName(String addUserName) {
        this.addUserName = addUserName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDriverMobileNum() {
        return driverMobileNum;
    }

    public void setDriverMobileNum(String driverMobileNum) {
        this.driverMobileNum = driverMobileNum;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(String servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public String getServiceDistance() {
        return serviceDistance;
    }

    public void setServiceDistance(String serviceDistance) {
        this.serviceDistance = serviceDistance;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public String getUpCarAddr() {
        return upCarAddr;
    }

    public void setUpCarAddr(String upCarAddr) {
        this.upCarAddr = upCarAddr;
    }

    public String getDownCarAddr() {
        return downCarAddr;
    }

    public void setDownCarAddr(String downCarAddr) {
        this.downCarAddr = downCarAddr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWhoLate() {
        return whoLate;
    }

    public long getUseCarTime() {
        return useCarTime;
    }

    /**
     * Reads nineteen values in the order writeToParcel writes them. Moving or inserting a read
     * shifts every later value; for example, swapping the startTime and endTime reads would
     * silently exchange the two times.
     */
    protected SendOrderListModel(Parcel in) {
        orderSn = in.readString();
        companyName = in.readString();
        projectName = in.readString();
        addUserName = in.readString();
        carTypeName = in.readString();
        driverName = in.readString();
        carNumber = in.readString();
        driverMobileNum = in.readString();
        servicePeriod = in.readString();
        serviceDistance = in.readString();
        workTypeName = in.readString();
        upCarAddr = in.readString();
        downCarAddr = in.readString();
        // startTime and endTime are read after downCarAddr, not at their declared position, to
        // match the write order.
        startTime = in.readLong();
        endTime = in.readLong();
        orderStatusName = in.readString();
        remark = in.readString();
        whoLate = in.readString();
        useCarTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSn);
        dest.writeString(companyName);
        dest.writeString(projectName);
        dest.writeString(addUserName);
        dest.writeString(carTypeName);
        dest.writeString(driverName);
        dest.writeString(carNumber);
        dest.writeString(driverMobileNum);
        dest.writeString(servicePeriod);
        dest.writeString(serviceDistance);
        dest.writeString(workTypeName);
        dest.writeString(upCarAddr);
        dest.writeString(downCarAddr);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(orderStatusName);
        dest.writeString(remark);
        // whoLate and useCarTime are the last two values, matching the last two reads in the
        // Parcel constructor.
        dest.writeString(whoLate);
        dest.writeLong(useCarTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<SendOrderListModel> CREATOR = new Creator<SendOrderListModel>() {
        @Override
        public SendOrderListModel createFromParcel(Parcel in) {
            return new SendOrderListModel(in);
        }

        @Override
        public SendOrderListModel[] newArray(int size) {
            return new SendOrderListModel[size];
        }
    };
}
