/*
 * Models the JSON payload of a course's download list: a course header parsed from the key
 * "kcinfo" into the nested ClassInfo, and a list of DownChapterBean chapters from "xjlist".
 * MyClassService.getClassDownLoadList returns it wrapped in BaseResponse. For Parcel transfer the
 * outer class writes ClassInfo as a self-describing Parcelable and the chapters as a typed list,
 * and its constructor reads them back in that same order. ClassInfo in turn flattens its ten
 * fields as one long and nine strings.
 */
package com.zaldenex.baseservicemodel.myclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @description: 下载列表的实体类
 */
public class DownLoadListBean implements Parcelable {
    /**
     * Course header from JSON key "kcinfo"; it may be null, which writeParcelable and
     * readParcelable both carry through.
     */
    @Expose
    @SerializedName("kcinfo")
    private ClassInfo classInfo;
    /**
     * Chapters from JSON key "xjlist"; each is parcelled by DownChapterBean, whose own layout
     * decides which chapter fields survive.
     */
    @Expose
    @SerializedName("xjlist")
    private ArrayList<DownChapterBean> chapterList;

    protected DownLoadListBean(Parcel in) {
        // readParcelable reads the class name that writeParcelable put first and finds
        // ClassInfo.CREATOR through the given class loader, so classInfo must stay first here, as
        // it is in writeToParcel.
        classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
        chapterList = in.createTypedArrayList(DownChapterBean.CREATOR);
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public ArrayList<DownChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(ArrayList<DownChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public String toString() {
        return "DownLoadListBean{" +
                "classInfo=" + classInfo +
                ", chapterList=" + chapterList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name before the ClassInfo fields, which readParcelable needs to pick
        // the CREATOR; flags pass through unchanged.
        dest.writeParcelable(classInfo, flags);
        dest.writeTypedList(chapterList);
    }

    public static final Creator<DownLoadListBean> CREATOR = new Creator<DownLoadListBean>() {
        @Override
        public DownLoadListBean createFromParcel(Parcel in) {
            return new DownLoadListBean(in);
        }

        @Override
        public DownLoadListBean[] newArray(int size) {
            return new DownLoadListBean[size];
        }
    };

    /**
     * Course details from the "kcinfo" object. Apart from the long course id, every value,
     * including haveTextBook, isDown and the time fields, is kept as the raw string the server
     * sends, with no parsing here.
     */
    public static class ClassInfo implements Parcelable {
        @Expose
        @SerializedName("imgurl")
        private String imgurl;
        /**
         * Course id from key "kcid" as a long, while MyClassService.getClassDownLoadList takes
         * kcid as a String, so passing it back needs a conversion to String.
         */
        @SerializedName("kcid")
        @Expose
        private long classId;
        @SerializedName("mc")
        @Expose
        private String className;
        /**
         * Server time as a string from "nowtime"; this class does not parse it.
         */
        @SerializedName("nowtime")
        @Expose
        private String nowTime;
        @SerializedName("ptjc")
        @Expose
        private String haveTextBook;
        @SerializedName("qqgroup")
        @Expose
        private String qqGroup;
        @SerializedName("spks")
        @Expose
        private String videoTime;
        @SerializedName("xtks")
        @Expose
        private String testTime;
        @SerializedName("xz")
        @Expose
        private String isDown;
        @SerializedName("zbks")
        @Expose
        private String liveTime;

        /**
         * Reads one long and nine strings in the exact order of writeToParcel below. A mismatch
         * would misalign every later field, for example reading the long classId's eight bytes as
         * string data.
         */
        protected ClassInfo(Parcel in) {
            imgurl = in.readString();
            classId = in.readLong();
            className = in.readString();
            nowTime = in.readString();
            haveTextBook = in.readString();
            qqGroup = in.readString();
            videoTime = in.readString();
            testTime = in.readString();
            isDown = in.readString();
            liveTime = in.readString();
        }

        public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
            @Override
            public ClassInfo createFromParcel(Parcel in) {
                return new ClassInfo(in);
            }

            @Override
            public ClassInfo[] newArray(int size) {
                return new ClassInfo[size];
            }
        };

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public String getHaveTextBook() {
            return haveTextBook;
        }

        public void setHaveTextBook(String haveTextBook) {
            this.haveTextBook = haveTextBook;
        }

        public String getQqGroup() {
            return qqGroup;
        }

        public void setQqGroup(String qqGroup) {
            this.qqGroup = qqGroup;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getTestTime() {
            return testTime;
        }

        public void setTestTime(String testTime) {
            this.testTime = testTime;
        }

        public String getIsDown() {
            return isDown;
        }

        public void setIsDown(String isDown) {
            this.isDown = isDown;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "imgurl='" + imgurl + '\'' +
                    ", classId=" + classId +
                    ", className='" + className + '\'' +
                    ", nowTime='" + nowTime + '\'' +
                    ", haveTextBook='" + haveTextBook + '\'' +
                    ", qqGroup='" + qqGroup + '\'' +
                    ", videoTime='" + videoTime + '\'' +
                    ", testTime='" + testTime + '\'' +
                    ", isDown='" + isDown + '\'' +
                    ", liveTime='" + liveTime + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order defines the parcel layout that the ClassInfo(Parcel) constructor depends
         * on; a new field must go in at the same position on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgurl);
            dest.writeLong(classId);
            dest.writeString(className);
            dest.writeString(nowTime);
            dest.writeString(haveTextBook);
            dest.writeString(qqGroup);
            dest.writeString(videoTime);
            dest.writeString(testTime);
            dest.writeString(isDown);
            dest.writeString(liveTime);
        }
    }
}
