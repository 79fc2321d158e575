/*
 * Holds the free-listen list that getShopFreeListen returns inside BaseResponse. Gson fills it
 * from the "list" key, and it is declared Parcelable with a CREATOR that builds instances through
 * the protected constructor.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopListenRetBean implements Parcelable {
    /**
     * ShopListenBean is not imported, so it resolves from this package. The field stays null when
     * the JSON has no "list" key.
     */
    @Expose
    @SerializedName("list")
    private ArrayList<ShopListenBean> shopListenList;

    protected ShopListenRetBean(Parcel in) {
    }

    public static final Creator<ShopListenRetBean> CREATOR = new Creator<ShopListenRetBean>() {
        @Override
        public ShopListenRetBean createFromParcel(Parcel in) {
            return new ShopListenRetBean(in);
        }

        @Override
        public ShopListenRetBean[] newArray(int size) {
            return new ShopListenRetBean[size];
        }
    };

    public ArrayList<ShopListenBean> getShopListenList() {
        return shopListenList;
    }

    public void setShopListenList(ArrayList<ShopListenBean> shopListenList) {
        this.shopListenList = shopListenList;
    }

    @Override
    public String toString() {
        return "ShopListenRetBean{" +
                "shopListenList=" + shopListenList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
