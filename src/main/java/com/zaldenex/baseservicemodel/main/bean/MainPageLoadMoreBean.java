/*
 * Wraps only the shop list from the JSON key "shoplist", the same key and element type
 * MainPageBean uses for its third list, so a further page of shops can be parsed and parcelled on
 * its own. writeToParcel writes the single typed list, and the protected constructor reads it back
 * with ShopBean.CREATOR.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainPageLoadMoreBean implements Parcelable {

    @Expose
    @SerializedName("shoplist")
    private ArrayList<ShopBean> shopList;

    protected MainPageLoadMoreBean(Parcel in) {
        // A null list survives the round trip as null, so callers still need a null check.
        shopList = in.createTypedArrayList(ShopBean.CREATOR);
    }

    public ArrayList<ShopBean> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<ShopBean> shopList) {
        this.shopList = shopList;
    }

    @Override
    public String toString() {
        return "MainPageLoadMoreBean{" +
                "shopList=" + shopList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(shopList);
    }

    public static final Creator<MainPageLoadMoreBean> CREATOR = new Creator<MainPageLoadMoreBean>() {
        @Override
        public MainPageLoadMoreBean createFromParcel(Parcel in) {
            return new MainPageLoadMoreBean(in);
        }

        @Override
        public MainPageLoadMoreBean[] newArray(int size) {
            return new MainPageLoadMoreBean[size];
        }
    };
}
