/*
 * Holds one numeric verification code that Gson reads from the "yzmcode" key, and writes it to an
 * Android Parcel and back, the Parcel constructor reading exactly the single int that
 * writeToParcel writes.
 */
package com.zaldenex.baseservicemodel.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SIMCodeBean implements Parcelable{

    /**
     * Parsed into an int, so leading zeros are dropped; for example, 0456 becomes 456.
     */
    @SerializedName("yzmcode")
    @Expose
    private int simCode;

    protected SIMCodeBean(Parcel in) {
        simCode = in.readInt();
    }

    public static final Creator<SIMCodeBean> CREATOR = new Creator<SIMCodeBean>() {
        @Override
        public SIMCodeBean createFromParcel(Parcel in) {
            return new SIMCodeBean(in);
        }

        @Override
        public SIMCodeBean[] newArray(int size) {
            return new SIMCodeBean[size];
        }
    };

    public int getSimCode() {
        return simCode;
    }

    public void setSimCode(int simCode) {
        this.simCode = simCode;
    }

    @Override
    public String toString() {
        return "SIMCodeBean{" +
                "simCode=" + simCode +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(simCode);
    }
}
