/*
 * Holds a question with its content images, answer and feedback, filled by Gson and passable as a
 * Parcelable. Each annotated field accepts two key spellings, so one class reads both key sets,
 * for example questionId or id. writeToParcel and the Parcel constructor handle the same eight
 * values in the same order.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProblemModel  implements Parcelable{
    /**
     * Sets only feedbackTime. The strings stay empty, contentImg stays an empty list, and id and
     * time stay 0.
     */
    public ProblemModel(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    /**
     * questionId : 1
     * questionName : 问题标题
     * content : 问题内容描述
     * contentImg : ["问题描述图","问题描述图"]
     * answer : 答案，HTML格式
     */

    @SerializedName(alternate = {"questionId"}, value = "id")
    private long id;
    @SerializedName(alternate = {"title"}, value = "questionName")
    private String questionName = "";
    @SerializedName(alternate = {"addTime"}, value = "time")
    private long time;

    private String content = "";
    private String answer = "";
    /**
     * Starts as an empty list. getImgs returns this same list, so a caller that modifies it
     * changes the model.
     */
    private List<String> contentImg = new ArrayList<>();

    private String feedbackContent = "";
    @SerializedName(alternate = {"answerTime"}, value = "feedbackTime")
    private long feedbackTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return questionName;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return contentImg;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout; the Parcel constructor reads id,
        // questionName, time, content, contentImg, feedbackTime, feedbackContent and answer in
        // exactly this sequence.
        dest.writeLong(this.id);
        dest.writeString(this.questionName);
        dest.writeLong(this.time);
        dest.writeString(this.content);
        dest.writeStringList(this.contentImg);
        dest.writeLong(this.feedbackTime);
        dest.writeString(this.feedbackContent);
        dest.writeString(this.answer);
    }

    private List<String> imgs = new ArrayList<>();

    protected ProblemModel(Parcel in) {
        this.id = in.readLong();
        this.questionName = in.readString();
        this.time = in.readLong();
        this.content = in.readString();
        // createStringArrayList builds a new list from what was written, or returns null if a null
        // list was written.
        this.contentImg = in.createStringArrayList();
        this.feedbackTime = in.readLong();
        this.feedbackContent = in.readString();
        this.answer = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ProblemModel> CREATOR = new Parcelable.Creator<ProblemModel>() {
        @Override
        public ProblemModel createFromParcel(Parcel source) {
            return new ProblemModel(source);
        }

        @Override
        public ProblemModel[] newArray(int size) {
            return new ProblemModel[size];
        }
    };
}
