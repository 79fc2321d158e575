package com.zaldenex.baseservicemodel.main.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an avatar upload: the address the stored picture is served from.
 */
public class UserPicUploadBean {

    @Expose
    @SerializedName("txurl")
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UserPicUploadBean{" +
                "url='" + url + '\'' +
                '}';
    }
}
