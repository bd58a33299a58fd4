/*
 * Describes one oil grade offered at a station: id, name, type, three price strings and two
 * discount strings, all read-only through getters. It travels inside OilStationListModel's
 * oilNoList through Android's Parcel mechanism. The sole constructor takes a Parcel, so instances
 * are built through CREATOR or a subclass.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OilNoGunModel implements Parcelable {
    private long oilNo;
    /**
     * The empty-string defaults are overwritten by the Parcel constructor, so a null written on
     * the sending side comes back as null.
     */
    private String oilName = "";
    private int oilType;
    private String priceYfq = "";
    private String priceGun = "";
    private String priceOfficial = "";
    private String discountAmount = "";
    private String gunDiscountAmount = "";

    /**
     * Reads in the same order writeToParcel writes: oilNo, oilName, oilType, then the five
     * strings. A mismatch on either side misassigns every later field.
     */
    protected OilNoGunModel(Parcel in) {
        oilNo = in.readLong();
        oilName = in.readString();
        oilType = in.readInt();
        priceYfq = in.readString();
        priceGun = in.readString();
        priceOfficial = in.readString();
        discountAmount = in.readString();
        gunDiscountAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(oilNo);
        dest.writeString(oilName);
        dest.writeInt(oilType);
        dest.writeString(priceYfq);
        dest.writeString(priceGun);
        dest.writeString(priceOfficial);
        dest.writeString(discountAmount);
        dest.writeString(gunDiscountAmount);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public long getOilNo() {
        return oilNo;
    }

    public String getOilName() {
        return oilName;
    }

    public int getOilType() {
        return oilType;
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

    public String getGunDiscountAmount() {
        return gunDiscountAmount;
    }

    /**
     * Static CREATOR used by OilStationListModel's createTypedArrayList to rebuild each list
     * element.
     */
    public static final Creator<OilNoGunModel> CREATOR = new Creator<OilNoGunModel>() {
        @Override
        public OilNoGunModel createFromParcel(Parcel in) {
            return new OilNoGunModel(in);
        }

        @Override
        public OilNoGunModel[] newArray(int size) {
            return new OilNoGunModel[size];
        }
    };
}
