/*
 * Wraps a list of MyClassBean entries under the JSON key "list", the same shape
 * DownLoadClassListBean parses, and parcels it as one typed list. The protected constructor
 * rebuilds the list with MyClassBean.CREATOR, so each element's layout is whatever MyClassBean
 * writes.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderClassListBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<MyClassBean> classList;

    protected OrderClassListBean(Parcel in) {
        classList = in.createTypedArrayList(MyClassBean.CREATOR);
    }

    public ArrayList<MyClassBean> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<MyClassBean> classList) {
        this.classList = classList;
    }

    @Override
    public String toString() {
        return "OrderClassListBean{" +
                "classList=" + classList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null classList is written as a -1 length and comes back null, not as an empty list.
        dest.writeTypedList(classList);
    }

    public static final Creator<OrderClassListBean> CREATOR = new Creator<OrderClassListBean>() {
        @Override
        public OrderClassListBean createFromParcel(Parcel in) {
            return new OrderClassListBean(in);
        }

        @Override
        public OrderClassListBean[] newArray(int size) {
            return new OrderClassListBean[size];
        }
    };
}
