/*
 * Carries a private key and a token string, which Gson maps from the JSON keys "privatekey" and
 * "token", and can be passed as a Parcelable. The protected Parcel constructor reads privatekey
 * before token, matching the write order in writeToParcel; because both values are strings,
 * swapping the order on one side would silently exchange them.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitTokenBean implements Parcelable {

    @Expose
    @SerializedName("privatekey")
    private String privatekey;

    @Expose
    @SerializedName("token")
    private String token;

    protected InitTokenBean(Parcel in) {
        privatekey = in.readString();
        token = in.readString();
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds the pair directly from the given strings, with no Parcel involved.
     */
    public InitTokenBean(String privatekey, String token) {
        this.privatekey = privatekey;
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privatekey);
        dest.writeString(token);
    }

    public static final Creator<InitTokenBean> CREATOR = new Creator<InitTokenBean>() {
        @Override
        public InitTokenBean createFromParcel(Parcel in) {
            return new InitTokenBean(in);
        }

        @Override
        public InitTokenBean[] newArray(int size) {
            return new InitTokenBean[size];
        }
    };

    @Override
    public String toString() {
        return "InitTokenBean{" +
                "privatekey='" + privatekey + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
