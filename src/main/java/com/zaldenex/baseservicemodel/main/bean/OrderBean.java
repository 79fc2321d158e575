/*
 * Represents one order with a name, an order-number string, an int shop id and a payment-time
 * string, which Gson binds to the JSON keys "mc", "orderno", "shopid" and "zfdt". OrderResultBean
 * holds a list of these and parcels them through this class's CREATOR. The Parcel layout is name,
 * order number, shop id, payment time, kept identical in writeToParcel and the protected
 * constructor.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderBean implements Parcelable {

    @Expose
    @SerializedName("mc")
    private String shopnName;

    @Expose
    @SerializedName("orderno")
    private String orderNum;

    @Expose
    @SerializedName("shopid")
    private int shopId;

    /**
     * Stored as the raw string from the response; this class does no parsing of it.
     */
    @Expose
    @SerializedName("zfdt")
    private String payTime;

    /**
     * Reading shopId with readInt between two readString calls mirrors the writes; moving it on
     * one side only would corrupt orderNum and payTime.
     */
    protected OrderBean(Parcel in) {
        shopnName = in.readString();
        orderNum = in.readString();
        shopId = in.readInt();
        payTime = in.readString();
    }

    public String getShopnName() {
        return shopnName;
    }

    public void setShopnName(String shopnName) {
        this.shopnName = shopnName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "shopnName='" + shopnName + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", shopId=" + shopId +
                ", payTime='" + payTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopnName);
        dest.writeString(orderNum);
        dest.writeInt(shopId);
        dest.writeString(payTime);
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
