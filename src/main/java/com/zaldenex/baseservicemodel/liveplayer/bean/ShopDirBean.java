/*
 * One course entry in a shop's directory, parsed by Gson from the objects inside ShopDirRetBean's
 * "list" and parcelled as one int followed by four strings.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopDirBean  implements Parcelable {
    /**
     * Read as an int, so a "kcid" value outside the int range makes Gson fail the parse instead of
     * truncating; ClassDetailBean.ClassInfo reads the same key as a long.
     */
    @Expose
    @SerializedName("kcid")
    private int classId;
    @Expose
    @SerializedName("mc")
    private String className;
    @Expose
    @SerializedName("spks")
    private String videoTime;
    @Expose
    @SerializedName("zbks")
    private String liveTime;
    /**
     * Kept as the raw string from "xtks"; the class does not convert it to a number.
     */
    @Expose
    @SerializedName("xtks")
    private String testCount;

    /**
     * Must read in writeToParcel's order: classId as an int first, then className, videoTime,
     * liveTime and testCount. Changing classId to a long would need readLong and writeLong
     * together.
     */
    protected ShopDirBean(Parcel in) {
        classId=in.readInt();
       className=in.readString();
       videoTime=in.readString();
       liveTime=in.readString();
       testCount=in.readString();
    }

    public static final Creator<ShopDirBean> CREATOR = new Creator<ShopDirBean>() {
        @Override
        public ShopDirBean createFromParcel(Parcel in) {
            return new ShopDirBean(in);
        }

        @Override
        public ShopDirBean[] newArray(int size) {
            return new ShopDirBean[size];
        }
    };

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getTestCount() {
        return testCount;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }

    @Override
    public String toString() {
        return "ShopDirBean{" +
                "classId=" + classId +
                ", className='" + className + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", liveTime='" + liveTime + '\'' +
                ", testCount='" + testCount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each string may be null; writeString and readString carry the null through.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(classId);
        parcel.writeString(className);
        parcel.writeString(videoTime);
        parcel.writeString(liveTime);
        parcel.writeString(testCount);
    }
}
