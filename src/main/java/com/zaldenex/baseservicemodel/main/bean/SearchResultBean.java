/*
 * Wraps the shop list that a search returns, parsed by Gson from the JSON key "list", and lets it
 * travel in an Android Parcel. Each element is written and rebuilt through ShopBean's own
 * writeToParcel and CREATOR, so the parcel layout here is a count followed by each ShopBean's
 * fields.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchResultBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<ShopBean> shopList;

    protected SearchResultBean(Parcel in) {
        // Mirrors writeTypedList below; a null list was written as count -1 and comes back as
        // null, not as an empty list.
        shopList = in.createTypedArrayList(ShopBean.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(shopList);
    }

    public static final Creator<SearchResultBean> CREATOR = new Creator<SearchResultBean>() {
        @Override
        public SearchResultBean createFromParcel(Parcel in) {
            return new SearchResultBean(in);
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            return new SearchResultBean[size];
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
        return "SearchResultBean{" +
                "shopList=" + shopList +
                '}';
    }
}
