package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shop's detail page: the shop itself, the asking user's state (bought flag, server time) and
 * the description as a list of text and picture items.
 */
public class ShopDetailBean {

    @Expose
    @SerializedName("shopinfo")
    private ShopInfoBean shopInfo;

    @Expose
    @SerializedName("userinfo")
    private UserInfoBean userInfo;

    @Expose
    @SerializedName("mslist")
    private ArrayList<ShopDescItemBean> shopDescItemList;

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public ArrayList<ShopDescItemBean> getShopDescItemList() {
        return shopDescItemList;
    }

    @Override
    public String toString() {
        return "ShopDetailBean{" +
                "shopInfo=" + shopInfo +
                ", userInfo=" + userInfo +
                ", shopDescItemList=" + shopDescItemList +
                '}';
    }
}
