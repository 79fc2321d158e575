/*
 * Carries a list of ShopBean items, parsed by Gson from the JSON key "list", and moves it through
 * an Android Parcel. Its layout matches SearchResultBean, with each element handed to ShopBean's
 * Parcelable methods.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopListBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<ShopBean> shopList;


    protected ShopListBean(Parcel in) {
        shopList = in.createTypedArrayList(ShopBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count and then each item; the constructor above must read with
        // createTypedArrayList and ShopBean.CREATOR to consume the same bytes.
        dest.writeTypedList(shopList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopListBean> CREATOR = new Creator<ShopListBean>() {
        @Override
        public ShopListBean createFromParcel(Parcel in) {
            return new ShopListBean(in);
        }

        @Override
        public ShopListBean[] newArray(int size) {
            return new ShopListBean[size];
        }
    };

    public ArrayList<ShopBean> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<ShopBean> shopList) {
        this.shopList = shopList;
    }

    @Override
    public String toString() {
        return "ShopListBean{" +
                "shopList=" + shopList +
                '}';
    }
}
