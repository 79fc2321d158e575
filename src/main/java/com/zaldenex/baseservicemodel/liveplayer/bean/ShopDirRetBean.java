/*
 * Wraps the directory list that getShopDir returns under the "list" key, and parcels it as one
 * typed list rebuilt through ShopDirBean.CREATOR.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopDirRetBean implements Parcelable {

    /**
     * Stays null when the response has no "list" key, so readers of getShopDirList must allow for
     * that.
     */
    @SerializedName("list")
    private ArrayList<ShopDirBean> shopDirList;

    /**
     * Reads the list in the form writeTypedList wrote it, so element order and size match the
     * sender's; a null list is restored as null.
     */
    protected ShopDirRetBean(Parcel in) {
        shopDirList = in.createTypedArrayList(ShopDirBean.CREATOR);
    }

    public static final Creator<ShopDirRetBean> CREATOR = new Creator<ShopDirRetBean>() {
        @Override
        public ShopDirRetBean createFromParcel(Parcel in) {
            return new ShopDirRetBean(in);
        }

        @Override
        public ShopDirRetBean[] newArray(int size) {
            return new ShopDirRetBean[size];
        }
    };

    public ArrayList<ShopDirBean> getShopDirList() {
        return shopDirList;
    }

    public void setShopDirList(ArrayList<ShopDirBean> shopDirList) {
        this.shopDirList = shopDirList;
    }

    @Override
    public String toString() {
        return "ShopDirRetBean{" +
                "shopDirList=" + shopDirList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(shopDirList);
    }
}
