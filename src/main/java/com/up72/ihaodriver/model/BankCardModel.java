/*
 * Carries one bank card between components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: id, number, bank, holder name, address.
 * Adding or moving a field means changing both methods the same way.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card of the driver: its id, number, bank, holder name and bank address.
 */
public class BankCardModel implements Parcelable {

    private long cardId;
    private String cardNumber = "";
    private String openBank = "";
    private String name = "";
    private String addr = "";

    public long getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOpenBank() {
        return openBank;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    /**
     * The no-argument constructor leaves the id at zero and every string empty.
     */
    public BankCardModel() {
    }

    protected BankCardModel(Parcel in) {
        cardId = in.readLong();
        cardNumber = in.readString();
        openBank = in.readString();
        name = in.readString();
        addr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cardId);
        dest.writeString(cardNumber);
        dest.writeString(openBank);
        dest.writeString(name);
        dest.writeString(addr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the card from a Parcel and to make typed arrays.
     */
    public static final Creator<BankCardModel> CREATOR = new Creator<BankCardModel>() {
        @Override
        public BankCardModel createFromParcel(Parcel in) {
            return new BankCardModel(in);
        }

        @Override
        public BankCardModel[] newArray(int size) {
            return new BankCardModel[size];
        }
    };
}
