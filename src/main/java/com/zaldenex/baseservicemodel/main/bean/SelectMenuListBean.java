/*
 * Holds the first-level menu list parsed by Gson from the JSON key "list" and carries it through
 * an Android Parcel. Each FirstMenuBean is written and rebuilt through that class's own Parcelable
 * methods, so this class only writes the list's count and its elements.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SelectMenuListBean implements Parcelable {
    public static final Creator<SelectMenuListBean> CREATOR = new Creator<SelectMenuListBean>() {
        @Override
        public SelectMenuListBean createFromParcel(Parcel in) {
            return new SelectMenuListBean(in);
        }

        @Override
        public SelectMenuListBean[] newArray(int size) {
            return new SelectMenuListBean[size];
        }
    };
    //一级菜单
    @SerializedName("list")
    @Expose
    private ArrayList<FirstMenuBean> fistMenuList;

    protected SelectMenuListBean(Parcel in) {
        // Reads the list in the format writeToParcel produces; a null list, written as count -1,
        // is restored as null rather than as an empty list.
        fistMenuList = in.createTypedArrayList(FirstMenuBean.CREATOR);
    }

    public ArrayList<FirstMenuBean> getFistMenuList() {
        return fistMenuList;
    }

    public void setFistMenuList(ArrayList<FirstMenuBean> fistMenuList) {
        this.fistMenuList = fistMenuList;
    }

    @Override
    public String toString() {
        return "SelectMenuListBean{" +
                "fistMenuList=" + fistMenuList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fistMenuList);
    }
}
