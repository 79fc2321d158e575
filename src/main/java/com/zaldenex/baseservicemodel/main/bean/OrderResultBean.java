/*
 * Wraps the list of OrderBean entries that Gson reads from the JSON key "list" and parcels it as a
 * single typed list using OrderBean.CREATOR. The members are declared in a different order than in
 * the other wrappers, but only the Parcel read and write order matters, and both handle the same
 * one list.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderResultBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private ArrayList<OrderBean> orderBeanList;

    protected OrderResultBean(Parcel in) {
        // Element fields are read by OrderBean's own Parcel constructor, so changes to OrderBean's
        // layout need no edit here.
        orderBeanList = in.createTypedArrayList(OrderBean.CREATOR);
    }

    public static final Creator<OrderResultBean> CREATOR = new Creator<OrderResultBean>() {
        @Override
        public OrderResultBean createFromParcel(Parcel in) {
            return new OrderResultBean(in);
        }

        @Override
        public OrderResultBean[] newArray(int size) {
            return new OrderResultBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(orderBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<OrderBean> getOrderBeanList() {
        return orderBeanList;
    }

    public void setOrderBeanList(ArrayList<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }

    @Override
    public String toString() {
        return "OrderResultBean{" +
                "orderBeanList=" + orderBeanList +
                '}';
    }
}
