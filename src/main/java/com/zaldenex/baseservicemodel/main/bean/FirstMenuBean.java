/*
 * Models a top-level menu entry with a numeric id, a title and its nested SecondaryMenuBean
 * children, which Gson binds to the JSON keys "id", "mc" and "twolist". As a Parcelable,
 * writeToParcel emits the id, then the title, then the child list, and the protected constructor
 * reads them back in exactly that order.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FirstMenuBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("mc")
    private String title;

    @Expose
    @SerializedName("twolist")
    private ArrayList<SecondaryMenuBean> secondaryMenuBeans;

    /**
     * Public no-argument constructor; id stays 0 and title and children stay null until they are
     * set.
     */
    public FirstMenuBean() {
    }

    protected FirstMenuBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        // Children are rebuilt with SecondaryMenuBean.CREATOR, and this must stay the last read
        // because writeTypedList is the last write.
        secondaryMenuBeans = in.createTypedArrayList(SecondaryMenuBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeTypedList(secondaryMenuBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SecondaryMenuBean> getSecondaryMenuBeans() {
        return secondaryMenuBeans;
    }

    public void setSecondaryMenuBeans(ArrayList<SecondaryMenuBean> secondaryMenuBeans) {
        this.secondaryMenuBeans = secondaryMenuBeans;
    }

    @Override
    public String toString() {
        return "FirstMenuBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", secondaryMenuBeans=" + secondaryMenuBeans +
                '}';
    }

    /**
     * Android looks up this static field by name when unparcelling; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<FirstMenuBean> CREATOR = new Creator<FirstMenuBean>() {
        @Override
        public FirstMenuBean createFromParcel(Parcel in) {
            return new FirstMenuBean(in);
        }

        @Override
        public FirstMenuBean[] newArray(int size) {
            return new FirstMenuBean[size];
        }
    };
}
