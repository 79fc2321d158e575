/*
 * Wraps the list of SearchHotBean entries from the JSON key "list" so that Gson can parse it and
 * Android can pass it as a Parcelable. writeToParcel writes the list with writeTypedList, and the
 * protected constructor reads it back with SearchHotBean.CREATOR.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchBean implements Parcelable {
    @Expose
    @SerializedName("list")
    private ArrayList<SearchHotBean> searchHotBeans;

    protected SearchBean(Parcel in) {
        // The element Creator here must match the type written in writeToParcel, or each element
        // is decoded with the wrong layout.
        searchHotBeans = in.createTypedArrayList(SearchHotBean.CREATOR);
    }

    public ArrayList<SearchHotBean> getSearchHotBeans() {
        return searchHotBeans;
    }

    public void setSearchHotBeans(ArrayList<SearchHotBean> searchHotBeans) {
        this.searchHotBeans = searchHotBeans;
    }

    @Override
    public String toString() {
        return "SearchBean{" +
                "searchHotBeans=" + searchHotBeans +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(searchHotBeans);
    }

    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
