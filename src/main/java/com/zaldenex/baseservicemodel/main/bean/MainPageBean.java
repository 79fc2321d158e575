/*
 * Aggregates three lists for one page response: labels from "bqlist", banners from "lbtlist" and
 * shops from "shoplist", each mapped by Gson. As a Parcelable it writes the lists with
 * writeTypedList in the fixed order labels, banners, shops. The protected constructor reads them
 * back in that same order, using each element type's own CREATOR. Any added field has to be placed
 * at the same position on both sides.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainPageBean implements Parcelable {

    @Expose
    @SerializedName("bqlist")
    private ArrayList<MainPageLabelBean> labelBeanList;

    @Expose
    @SerializedName("lbtlist")
    private ArrayList<MainPageBannerBean> bannerBeanList;

    @Expose
    @SerializedName("shoplist")
    private ArrayList<ShopBean> shopBeanList;

    public ArrayList<MainPageLabelBean> getLabelBeanList() {
        return labelBeanList;
    }

    public void setLabelBeanList(ArrayList<MainPageLabelBean> labelBeanList) {
        this.labelBeanList = labelBeanList;
    }

    public ArrayList<MainPageBannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public void setBannerBeanList(ArrayList<MainPageBannerBean> bannerBeanList) {
        this.bannerBeanList = bannerBeanList;
    }

    public ArrayList<ShopBean> getShopBeanList() {
        return shopBeanList;
    }

    public void setShopBeanList(ArrayList<ShopBean> shopBeanList) {
        this.shopBeanList = shopBeanList;
    }

    /**
     * Static accessor that returns the CREATOR instance declared below; it adds no behaviour of
     * its own.
     */
    public static Creator<MainPageBean> getCREATOR() {
        return CREATOR;
    }

    protected MainPageBean(Parcel in) {
        labelBeanList = in.createTypedArrayList(MainPageLabelBean.CREATOR);
        bannerBeanList = in.createTypedArrayList(MainPageBannerBean.CREATOR);
        // All three lists are read in sequence from one Parcel, so a mismatch in order or in
        // element Creator would misread every list that follows, not only one.
        shopBeanList = in.createTypedArrayList(ShopBean.CREATOR);
    }

    @Override
    public String toString() {
        return "MainPageBean{" +
                "labelBeanList=" + labelBeanList +
                ", bannerBeanList=" + bannerBeanList +
                ", shopBeanList=" + shopBeanList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(labelBeanList);
        dest.writeTypedList(bannerBeanList);
        dest.writeTypedList(shopBeanList);
    }

    public static final Creator<MainPageBean> CREATOR = new Creator<MainPageBean>() {
        @Override
        public MainPageBean createFromParcel(Parcel in) {
            return new MainPageBean(in);
        }

        @Override
        public MainPageBean[] newArray(int size) {
            return new MainPageBean[size];
        }
    };
}
