/*
 * Holds a list of MyClassBean entries that Gson fills from the JSON key "list" and that Android
 * can pass between components as a Parcelable. writeToParcel flattens the list with
 * writeTypedList, and CREATOR rebuilds it through the protected Parcel constructor with
 * createTypedArrayList, so both sides must use the same element type.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DownLoadClassListBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<MyClassBean> downLoadClassList;

    /**
     * Reads the list back with MyClassBean.CREATOR; a list that was written as null comes back
     * null rather than empty.
     */
    protected DownLoadClassListBean(Parcel in) {
        downLoadClassList = in.createTypedArrayList(MyClassBean.CREATOR);
    }

    public ArrayList<MyClassBean> getDownLoadClassList() {
        return downLoadClassList;
    }

    public void setDownLoadClassList(ArrayList<MyClassBean> downLoadClassList) {
        this.downLoadClassList = downLoadClassList;
    }

    @Override
    public String toString() {
        return "DownLoadClassListBean{" +
                "downLoadClassList=" + downLoadClassList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(downLoadClassList);
    }

    public static final Creator<DownLoadClassListBean> CREATOR = new Creator<DownLoadClassListBean>() {
        @Override
        public DownLoadClassListBean createFromParcel(Parcel in) {
            return new DownLoadClassListBean(in);
        }

        @Override
        public DownLoadClassListBean[] newArray(int size) {
            return new DownLoadClassListBean[size];
        }
    };
}
