package com.zaldenex.baseservicemodel.main.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest published version: its version code and where its apk is downloaded from.
 */
public class AppVersionCodeBean {

    @Expose
    @SerializedName("vercode")
    private int versionCode;

    @Expose
    @SerializedName("apkurl")
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public String toString() {
        return "AppVersionCodeBean{" +
                "versionCode=" + versionCode +
                ", apkUrl='" + apkUrl + '\'' +
                '}';
    }
}
