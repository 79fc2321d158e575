/*
 * Carries the user type and numeric verification code that Gson reads from "xstype" and "yzmcode",
 * and flattens both into an Android Parcel so the object can pass between components;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zaldenex.baseservicemodel.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPhoneBean implements Parcelable{

    @SerializedName("xstype")
    @Expose
    private String userType;

    /**
     * Stored as an int, so a code sent as "0123" comes back as 123 and its leading zero is lost.
     */
    @SerializedName("yzmcode")
    @Expose
    private int SIMCode;

    /**
     * Reads the string and then the int, the order writeToParcel writes them, so a change to one
     * order must be made in the other.
     */
    protected CheckPhoneBean(Parcel in) {
        userType = in.readString();
        SIMCode = in.readInt();
    }

    public static final Creator<CheckPhoneBean> CREATOR = new Creator<CheckPhoneBean>() {
        @Override
        public CheckPhoneBean createFromParcel(Parcel in) {
            return new CheckPhoneBean(in);
        }

        @Override
        public CheckPhoneBean[] newArray(int size) {
            return new CheckPhoneBean[size];
        }
    };

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getSIMCode() {
        return SIMCode;
    }

    public void setSIMCode(int SIMCode) {
        this.SIMCode = SIMCode;
    }

    @Override
    public String toString() {
        return "CheckPhoneBean{" +
                "userType='" + userType + '\'' +
                ", SIMCode=" + SIMCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userType);
        dest.writeInt(SIMCode);
    }
}
