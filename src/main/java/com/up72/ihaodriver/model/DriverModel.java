/*
 * Carries a driver's profile (contact, name, rating, service counts, location names, vehicle
 * details, insurance and maintenance time values) together with a list of SendOrderListModel
 * orders. It implements Parcelable so it can be passed between Android components. Serialization
 * is positional: writeToParcel and the protected Parcel constructor must handle the same fields in
 * the same order, with the order list last as a typed list. Setters exist for mobile number, name,
 * star level, id, avatar, city and province; every other field is read through getters only.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.up72.ihaodriver.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverModel implements Parcelable {
    private String mobileNum;
    private String driverName;
    private int starLevel;
    private long driverId;
    private String avatarImg;
    private int serviceCount;
    /**
     * String fields start as empty strings, so a new no-arg instance returns empty text rather
     * than null from these getters until a setter or the Parcel constructor replaces the value.
     */
    private String cityName = "";
    private String provinceName = "";
    private String thisMonthServiceCount = "";
    private String carTypeName = "";
    private String carBrand = "";
    private String carNumber = "";
    private long syInsuranceTime;//保险信息
    private long jqInsuranceTime;
    private long maintenanceTime;
    private String maintenanceStatus = "";
    private int orderSize; //已接单数量
    /**
     * Starts as an empty list; getOrderList hands out this same reference, so callers modify the
     * driver's list in place.
     */
    private List<SendOrderListModel> orderList = new ArrayList<>();

    public DriverModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores values without
     * names, so adding, removing or reordering a field on only one side shifts every later read.
     * For example, swapping starLevel and serviceCount here would silently exchange their values.
     */
    protected DriverModel(Parcel in) {
        driverId = in.readLong();
        mobileNum = in.readString();
        avatarImg = in.readString();
        driverName = in.readString();
        starLevel = in.readInt();
        serviceCount = in.readInt();
        cityName = in.readString();
        provinceName = in.readString();
        thisMonthServiceCount = in.readString();
        carTypeName = in.readString();
        carBrand = in.readString();
        carNumber = in.readString();
        syInsuranceTime = in.readLong();
        jqInsuranceTime = in.readLong();
        maintenanceTime = in.readLong();
        maintenanceStatus = in.readString();
        orderSize = in.readInt();
        // createTypedArrayList returns null when the writer recorded a null list (length -1), so
        // orderList can come back null even though the field starts as an empty list; each element
        // is rebuilt by SendOrderListModel.CREATOR.
        orderList = in.createTypedArrayList(SendOrderListModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the wire format: driverId first, then the strings, ints and
        // longs, and the typed order list last. Keep it in lockstep with the Parcel constructor.
        dest.writeLong(driverId);
        dest.writeString(mobileNum);
        // Writes the raw stored avatar value, not getAvatarImg's result, so the receiving copy
        // applies UrlUtils.getFullUrl once on read instead of twice.
        dest.writeString(avatarImg);
        dest.writeString(driverName);
        dest.writeInt(starLevel);
        dest.writeInt(serviceCount);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeString(thisMonthServiceCount);
        dest.writeString(carTypeName);
        dest.writeString(carBrand);
        dest.writeString(carNumber);
        dest.writeLong(syInsuranceTime);
        dest.writeLong(jqInsuranceTime);
        dest.writeLong(maintenanceTime);
        dest.writeString(maintenanceStatus);
        dest.writeInt(orderSize);
        // Writes the list length, then each SendOrderListModel through its own writeToParcel; a
        // null list is written as length -1.
        dest.writeTypedList(orderList);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public String getAvatarImg() {
        // Passes the stored value through UrlUtils.getFullUrl rather than returning the raw field;
        // setAvatarImg stores its argument unchanged.
        return UrlUtils.getFullUrl(avatarImg);
    }

    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * The monthly count is held as a string, unlike the int serviceCount.
     */
    public String getThisMonthServiceCount() {
        return thisMonthServiceCount;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public long getSyInsuranceTime() {
        return syInsuranceTime;
    }

    public long getJqInsuranceTime() {
        return jqInsuranceTime;
    }

    public long getMaintenanceTime() {
        return maintenanceTime;
    }


    public String getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public int getOrderSize() {
        return orderSize;
    }

    public List<SendOrderListModel> getOrderList() {
        return orderList;
    }


    /**
     * Android looks up this static CREATOR field by name to rebuild DriverModel objects from a
     * Parcel; newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<DriverModel> CREATOR = new Creator<DriverModel>() {
        @Override
        public DriverModel createFromParcel(Parcel in) {
            return new DriverModel(in);
        }

        @Override
        public DriverModel[] newArray(int size) {
            return new DriverModel[size];
        }
    };
}
