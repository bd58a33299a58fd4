/*
 * Carries a driver message between components as a Parcelable, and also holds the new-message
 * flag, the count of new messages and an action result. Every field is written to the parcel and
 * read back in the same order, so the two lists must be changed together. messageId is the only
 * field with a setter, so a caller can point an instance at a message without parsing one.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message to the driver (isRead contains "1" once read), the count of new ones, and the answer
 * of some actions (isSuccess with message).
 */
public class MsgModel implements Parcelable {

    private int messageId;
    private String title = "";
    private String content = "";
    private long sendTime;
    /**
     * isRead is text, not a boolean; with no value it is an empty string, so it contains no "1".
     */
    private String isRead = "";
    private int isSuccess;
    private String message = "";
    private int isNewMessage;
    private int newMessageSize;

    public MsgModel() {
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getIsNewMessage() {
        return isNewMessage;
    }

    public int getNewMessageSize() {
        return newMessageSize;
    }

    /**
     * The read order here must match writeToParcel field for field, mixing int, string and long
     * reads. One read out of place shifts every value after it.
     */
    protected MsgModel(Parcel in) {
        messageId = in.readInt();
        title = in.readString();
        content = in.readString();
        sendTime = in.readLong();
        isRead = in.readString();
        isSuccess = in.readInt();
        message = in.readString();
        isNewMessage = in.readInt();
        newMessageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeString(isRead);
        dest.writeInt(isSuccess);
        dest.writeString(message);
        dest.writeInt(isNewMessage);
        dest.writeInt(newMessageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a message from a Parcel when it is passed through an Intent
     * or bundle.
     */
    public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel in) {
            return new MsgModel(in);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };
}
