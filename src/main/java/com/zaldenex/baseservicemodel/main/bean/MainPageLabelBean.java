package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tab label of the main page, an element of "bqlist". Labels come in tab order; the app asks
 * for a label's shops by its position plus one.
 */
public class MainPageLabelBean implements Parcelable {

    @Expose
    @SerializedName("mc")
    private String labelTitle;

    protected MainPageLabelBean(Parcel in) {
        labelTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MainPageLabelBean> CREATOR = new Creator<MainPageLabelBean>() {
        @Override
        public MainPageLabelBean createFromParcel(Parcel in) {
            return new MainPageLabelBean(in);
        }

        @Override
        public MainPageLabelBean[] newArray(int size) {
            return new MainPageLabelBean[size];
        }
    };

    public String getLabelTitle() {
        return labelTitle;
    }

    @Override
    public String toString() {
        return "MainPageLabelBean{" +
                "labelTitle='" + labelTitle + '\'' +
                '}';
    }
}
