/*
 * Gson model with no setters: its three text fields come from the JSON keys and reach callers only
 * through the getters.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One free trial video of a shop: its title, video id and length in minutes.
 */
public class ShopListenBean {

    @Expose
    @SerializedName("mc")
    private String name;

    @Expose
    @SerializedName("spid")
    private String videoId;

    /**
     * The length arrives as text from "spsc", so a caller that needs minutes as a number has to
     * parse it.
     */
    @Expose
    @SerializedName("spsc")
    private String videoTime;

    public String getName() {
        return name;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    @Override
    public String toString() {
        return "ShopListenBean{" +
                "name='" + name + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoTime='" + videoTime + '\'' +
                '}';
    }
}
