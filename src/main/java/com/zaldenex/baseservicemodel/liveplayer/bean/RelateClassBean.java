/*
 * Wraps the related-course list that getShopRelateClass returns. Gson fills it from the "list"
 * key, and it crosses component boundaries as a Parcelable holding one typed list of ShopBean.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;

import java.util.ArrayList;

public class RelateClassBean implements Parcelable {

    /**
     * Elements are ShopBean items from the main bean package, each parcelled through its own
     * CREATOR.
     */
    @Expose
    @SerializedName("list")
    private ArrayList<ShopBean> shopBeanList;

    /**
     * Reads the list through ShopBean.CREATOR in the form writeToParcel wrote it; a null list
     * comes back as null.
     */
    protected RelateClassBean(Parcel in) {
     shopBeanList= in.createTypedArrayList(ShopBean.CREATOR);
    }

    public static final Creator<RelateClassBean> CREATOR = new Creator<RelateClassBean>() {
        @Override
        public RelateClassBean createFromParcel(Parcel in) {
            return new RelateClassBean(in);
        }

        @Override
        public RelateClassBean[] newArray(int size) {
            return new RelateClassBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(shopBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<ShopBean> getShopBeanList() {
        return shopBeanList;
    }

    public void setShopBeanList(ArrayList<ShopBean> shopBeanList) {
        this.shopBeanList = shopBeanList;
    }

    @Override
    public String toString() {
        return "RelateClassBean{" +
                "shopBeanList=" + shopBeanList +
                '}';
    }
}
