/*
 * Describes one entry in a list of classes: an image URL, an int id and several string fields that
 * Gson fills from short JSON keys. DownLoadClassListBean, OrderClassListBean and MyClassResultBean
 * hold lists of these entries and parcel them through this class's CREATOR. writeToParcel and the
 * protected constructor must agree on a fixed sequence of seven strings with one int in third
 * place.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyClassBean implements Parcelable {

    @Expose
    @SerializedName("imgurl")
    private String imgurl;

    /**
     * Kept as the raw string from "jsdt"; nothing here parses it.
     */
    @Expose
    @SerializedName("jsdt")
    private String validTime;

    /**
     * The only numeric field; it is written with writeInt, so its position between validTime and
     * title in the Parcel layout matters.
     */
    @Expose
    @SerializedName("kcid")
    private int classId;

    @Expose
    @SerializedName("mc")
    private String title;

    @Expose
    @SerializedName("playdt")
    private String lastListenTime;

    /**
     * The three length fields, from "spks", "xtks" and "zbks", are strings rather than numbers, so
     * any arithmetic on them needs parsing by the caller.
     */
    @Expose
    @SerializedName("spks")
    private String videoLen;

    @Expose
    @SerializedName("xtks")
    private String testLen;

    @Expose
    @SerializedName("zbks")
    private String liveLen;

    /**
     * Reads in the order imgurl, validTime, classId, title, lastListenTime, videoLen, testLen,
     * liveLen. If classId were moved after title on only one side, the int would be read out of
     * string data and every later field would shift.
     */
    protected MyClassBean(Parcel in) {
        imgurl = in.readString();
        validTime = in.readString();
        classId = in.readInt();
        title = in.readString();
        lastListenTime = in.readString();
        videoLen = in.readString();
        testLen = in.readString();
        liveLen = in.readString();
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastListenTime() {
        return lastListenTime;
    }

    public void setLastListenTime(String lastListenTime) {
        this.lastListenTime = lastListenTime;
    }

    public String getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(String videoLen) {
        this.videoLen = videoLen;
    }

    public String getTestLen() {
        return testLen;
    }

    public void setTestLen(String testLen) {
        this.testLen = testLen;
    }

    public String getLiveLen() {
        return liveLen;
    }

    public void setLiveLen(String liveLen) {
        this.liveLen = liveLen;
    }

    @Override
    public String toString() {
        return "MyClassBean{" +
                "imgurl='" + imgurl + '\'' +
                ", validTime='" + validTime + '\'' +
                ", classId=" + classId +
                ", title='" + title + '\'' +
                ", lastListenTime='" + lastListenTime + '\'' +
                ", videoLen='" + videoLen + '\'' +
                ", testLen='" + testLen + '\'' +
                ", liveLen='" + liveLen + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeString(validTime);
        dest.writeInt(classId);
        dest.writeString(title);
        dest.writeString(lastListenTime);
        dest.writeString(videoLen);
        dest.writeString(testLen);
        dest.writeString(liveLen);
    }

    public static final Creator<MyClassBean> CREATOR = new Creator<MyClassBean>() {
        @Override
        public MyClassBean createFromParcel(Parcel in) {
            return new MyClassBean(in);
        }

        @Override
        public MyClassBean[] newArray(int size) {
            return new MyClassBean[size];
        }
    };
}
