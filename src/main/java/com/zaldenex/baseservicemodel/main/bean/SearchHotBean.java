/*
 * Parcelable hot search word that holds only its title, written and read as a single string, so a
 * list of words can be put in a Bundle or Intent.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hot search word, an element of SearchBean's "list".
 */
public class SearchHotBean implements Parcelable {

    @Expose
    @SerializedName("mc")
    private String title;

    /**
     * Reads the one string that writeToParcel writes.
     */
    protected SearchHotBean(Parcel in) {
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; newArray lets a typed array of words be rebuilt from a Parcel.
     */
    public static final Creator<SearchHotBean> CREATOR = new Creator<SearchHotBean>() {
        @Override
        public SearchHotBean createFromParcel(Parcel in) {
            return new SearchHotBean(in);
        }

        @Override
        public SearchHotBean[] newArray(int size) {
            return new SearchHotBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "SearchHotBean{" +
                "title='" + title + '\'' +
                '}';
    }
}
