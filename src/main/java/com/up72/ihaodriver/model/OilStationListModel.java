/*
 * Describes one fuel station in a list: identity, region codes, logo images, coordinates and
 * address as strings, distance, three price strings, a discount, an oilNo, and the grades on offer
 * as OilNoGunModel items. It moves between Android components as a Parcelable, so writeToParcel
 * and the Parcel constructor must agree field for field. The nested oilNoList is written with
 * writeTypedList on one side and rebuilt with createTypedArrayList and OilNoGunModel.CREATOR on
 * the other. toString renders every field, including the nested list.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OilStationListModel implements Parcelable {
    private String gasId = "";
    private String gasName = "";
    private int provinceCode;
    private int cityCode;
    private int countyCode;
    private String gasLogoSmall = "";
    private String gasLogoBig = "";
    /**
     * Coordinates are kept as strings, so any numeric parsing is left to callers.
     */
    private String gasAddressLongitude = "";
    private String gasAddressLatitude = "";
    private String gasAddress = "";
    private String distance = "";
    private String priceYfq = "";
    private String priceGun = "";
    private String priceOfficial = "";
    private String discountAmount = "";
    private long oilNo;
    /**
     * Starts empty; getOilNoList returns this same reference, so callers mutate the station's list
     * directly.
     */
    private List<OilNoGunModel> oilNoList = new ArrayList<>();

    /**
     * Keeps every default: empty strings, zero region codes, oilNo 0 and an empty oilNoList.
     */
    public OilStationListModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * swapping, for example, provinceCode and cityCode on one side only would silently exchange
     * their values.
     */
    protected OilStationListModel(Parcel in) {
        gasId = in.readString();
        gasName = in.readString();
        provinceCode = in.readInt();
        cityCode = in.readInt();
        countyCode = in.readInt();
        gasLogoSmall = in.readString();
        gasLogoBig = in.readString();
        gasAddressLongitude = in.readString();
        gasAddressLatitude = in.readString();
        gasAddress = in.readString();
        distance = in.readString();
        priceYfq = in.readString();
        priceGun = in.readString();
        priceOfficial = in.readString();
        discountAmount = in.readString();
        oilNo = in.readLong();
        // Each element is rebuilt by OilNoGunModel.CREATOR. If a null list was written, the length
        // marker is -1 and oilNoList becomes null, replacing the empty default.
        oilNoList = in.createTypedArrayList(OilNoGunModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is gasId, gasName, the three int codes, logos, coordinates, address, distance,
        // prices, discount and oilNo, with the nested list last.
        dest.writeString(gasId);
        dest.writeString(gasName);
        dest.writeInt(provinceCode);
        dest.writeInt(cityCode);
        dest.writeInt(countyCode);
        dest.writeString(gasLogoSmall);
        dest.writeString(gasLogoBig);
        dest.writeString(gasAddressLongitude);
        dest.writeString(gasAddressLatitude);
        dest.writeString(gasAddress);
        dest.writeString(distance);
        dest.writeString(priceYfq);
        dest.writeString(priceGun);
        dest.writeString(priceOfficial);
        dest.writeString(discountAmount);
        dest.writeLong(oilNo);
        // Writes the list length, then delegates to each OilNoGunModel's writeToParcel.
        dest.writeTypedList(oilNoList);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getGasId() {
        return gasId;
    }

    public String getGasName() {
        return gasName;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public int getCountyCode() {
        return countyCode;
    }

    public String getGasLogoSmall() {
        return gasLogoSmall;
    }

    public String getGasLogoBig() {
        return gasLogoBig;
    }

    public String getGasAddressLongitude() {
        return gasAddressLongitude;
    }

    public String getGasAddressLatitude() {
        return gasAddressLatitude;
    }

    public String getGasAddress() {
        return gasAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getPriceYfq() {
        return priceYfq;
    }

    public String getPriceGun() {
        return priceGun;
    }

    public String getPriceOfficial() {
        return priceOfficial;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public List<OilNoGunModel> getOilNoList() {
        return oilNoList;
    }

    public long getOilNo() {
        return oilNo;
    }

    @Override
    public String toString() {
        // Concatenates every field. oilNoList prints through List.toString, and since
        // OilNoGunModel declares no toString, each element appears as its class name and hash
        // code.
        return "OilStationListModel{" +
                "gasId='" + gasId + '\'' +
                ", gasName='" + gasName + '\'' +
                ", provinceCode=" + provinceCode +
                ", cityCode=" + cityCode +
                ", countyCode=" + countyCode +
                ", gasLogoSmall='" + gasLogoSmall + '\'' +
                ", gasLogoBig='" + gasLogoBig + '\'' +
                ", gasAddressLongitude='" + gasAddressLongitude + '\'' +
                ", gasAddressLatitude='" + gasAddressLatitude + '\'' +
                ", gasAddress='" + gasAddress + '\'' +
                ", distance='" + distance + '\'' +
                ", priceYfq='" + priceYfq + '\'' +
                ", priceGun='" + priceGun + '\'' +
                ", priceOfficial='" + priceOfficial + '\'' +
                ", discountAmount='" + discountAmount + '\'' +
                ", oilNo=" + oilNo +
                ", oilNoList=" + oilNoList +
                '}';
    }

    /**
     * Static CREATOR that the Parcel machinery looks up by name; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<OilStationListModel> CREATOR = new Creator<OilStationListModel>() {
        @Override
        public OilStationListModel createFromParcel(Parcel in) {
            return new OilStationListModel(in);
        }

        @Override
        public OilStationListModel[] newArray(int size) {
            return new OilStationListModel[size];
        }
    };
}
