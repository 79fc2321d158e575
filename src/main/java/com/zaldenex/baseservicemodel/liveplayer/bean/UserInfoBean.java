/*
 * Holds the two string values that Gson reads from the JSON keys "isgm" and "nowtime", with plain
 * accessors; Serializable lets the whole object pass through Java serialization.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoBean implements Serializable{

    @SerializedName("isgm")
    @Expose
    private String isBuy;  //是否购买

    @SerializedName("nowtime")
    @Expose
    private String nowTime;

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "isBuy='" + isBuy + '\'' +
                ", nowTime='" + nowTime + '\'' +
                '}';
    }
}
