/*
 * Combines a list of MyClassBean entries from the JSON key "list" with a nested StudyInfo object
 * from "studyinfo". Parcelling writes the list with writeTypedList and then the StudyInfo with
 * writeParcelable, which records the class name before the content. The protected constructor
 * reads them in that order and loads StudyInfo through its own class loader. StudyInfo is a static
 * nested Parcelable that holds two ints.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyClassResultBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<MyClassBean> classList;

    @Expose
    @SerializedName("studyinfo")
    private StudyInfo studyInfo;

    protected MyClassResultBean(Parcel in) {
        classList = in.createTypedArrayList(MyClassBean.CREATOR);
        // The class loader is passed so that the nested StudyInfo class can be resolved by name
        // when unparcelling; a null studyInfo that writeParcelable wrote reads back as null.
        studyInfo = in.readParcelable(StudyInfo.class.getClassLoader());
    }

    public ArrayList<MyClassBean> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<MyClassBean> classList) {
        this.classList = classList;
    }

    public StudyInfo getStudyInfo() {
        return studyInfo;
    }

    public void setStudyInfo(StudyInfo studyInfo) {
        this.studyInfo = studyInfo;
    }

    @Override
    public String toString() {
        return "MyClassResultBean{" +
                "classList=" + classList +
                ", studyInfo=" + studyInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classList);
        // flags is passed through so the nested object sees the same write flags as this one.
        dest.writeParcelable(studyInfo, flags);
    }

    public static final Creator<MyClassResultBean> CREATOR = new Creator<MyClassResultBean>() {
        @Override
        public MyClassResultBean createFromParcel(Parcel in) {
            return new MyClassResultBean(in);
        }

        @Override
        public MyClassResultBean[] newArray(int size) {
            return new MyClassResultBean[size];
        }
    };

    /**
     * Being static, this nested type can be created without an outer MyClassResultBean. It holds
     * two ints from the JSON keys "vlen" and "vrow", which go into the Parcel as studyTime and
     * then studyRank.
     */
    public static class StudyInfo implements Parcelable {
        @Expose
        @SerializedName("vlen")
        private int studyTime;

        @Expose
        @SerializedName("vrow")
        private int studyRank;

        /**
         * studyTime must be read before studyRank; both are ints, so a swap would go unnoticed
         * while exchanging the two values.
         */
        protected StudyInfo(Parcel in) {
            studyTime = in.readInt();
            studyRank = in.readInt();
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public int getStudyRank() {
            return studyRank;
        }

        public void setStudyRank(int studyRank) {
            this.studyRank = studyRank;
        }

        @Override
        public String toString() {
            return "StudyInfo{" +
                    "studyTime=" + studyTime +
                    ", studyRank=" + studyRank +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(studyTime);
            dest.writeInt(studyRank);
        }

        public static final Creator<StudyInfo> CREATOR = new Creator<StudyInfo>() {
            @Override
            public StudyInfo createFromParcel(Parcel in) {
                return new StudyInfo(in);
            }

            @Override
            public StudyInfo[] newArray(int size) {
                return new StudyInfo[size];
            }
        };
    }
}
