package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One second-level menu entry, an element of FirstMenuBean's "twolist". Its id is what the shop
 * list asks for as "ktshoptwoid".
 */
public class SecondaryMenuBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("mc")
    private String title;

    /**
     * Reads the long id before the title, the order writeToParcel uses.
     */
    protected SecondaryMenuBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondaryMenuBean> CREATOR = new Creator<SecondaryMenuBean>() {
        @Override
        public SecondaryMenuBean createFromParcel(Parcel in) {
            return new SecondaryMenuBean(in);
        }

        @Override
        public SecondaryMenuBean[] newArray(int size) {
            return new SecondaryMenuBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "SecondaryMenuBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
