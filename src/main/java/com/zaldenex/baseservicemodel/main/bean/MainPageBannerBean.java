/*
 * Banner model that Gson fills from JSON and that can also be put in a Bundle or Intent as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the two strings in the same
 * order, or imgUrl and linkUrl come back swapped.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner of the main page, an element of "lbtlist": its picture and the page a tap opens.
 */
public class MainPageBannerBean implements Parcelable {

    @Expose
    @SerializedName("imgurl")
    private String imgUrl;

    @Expose
    @SerializedName("ljurl")
    private String linkUrl;

    /**
     * Reads imgUrl before linkUrl, the order writeToParcel uses.
     */
    protected MainPageBannerBean(Parcel in) {
        imgUrl = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read at the same position in the Parcel
        // constructor.
        dest.writeString(imgUrl);
        dest.writeString(linkUrl);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild single banners and arrays of them from a
     * Parcel.
     */
    public static final Creator<MainPageBannerBean> CREATOR = new Creator<MainPageBannerBean>() {
        @Override
        public MainPageBannerBean createFromParcel(Parcel in) {
            return new MainPageBannerBean(in);
        }

        @Override
        public MainPageBannerBean[] newArray(int size) {
            return new MainPageBannerBean[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String toString() {
        return "MainPageBannerBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
