/*
 * Read-only model with no setters: its values are only what Gson writes from the JSON keys named
 * in @SerializedName, and the getters hand them back unchanged.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The shop under "shopinfo". type is "1" for a course, "2" for a free video (videoId) and "3" for
 * a free live (roomId, liveId, start and end times as yyyy-MM-dd HH:mm:ss, and recordId once a
 * replay exists).
 */
public class ShopInfoBean {

    /**
     * A long read from "shopid"; a missing key leaves it 0.
     */
    @Expose
    @SerializedName("shopid")
    private long shopId;
    @Expose
    @SerializedName("mc")
    private String shopName;
    /**
     * The price from "je", held as a float, so a price such as 9.9 comes back as the nearest float
     * value.
     */
    @Expose
    @SerializedName("je")
    private float shopPrice;
    @Expose
    @SerializedName("lx")
    private String type;
    @Expose
    @SerializedName("imgurl")
    private String imgUrl;
    /**
     * The second-level classification under "ktshoptwoid", the same key the shop list request
     * sends with a SecondaryMenuBean id, so the two numbers can be compared directly.
     */
    @Expose
    @SerializedName("ktshoptwoid")
    private long secondaryClassificationid;
    @Expose
    @SerializedName("spid")
    private String videoId;
    @Expose
    @SerializedName("roomid")
    private String roomId;
    @Expose
    @SerializedName("ktzbid")
    private String liveId;
    @Expose
    @SerializedName("hfid")
    private String recordId;
    /**
     * Start and end stay as the server's text; any comparison with the current time means parsing
     * them first.
     */
    @Expose
    @SerializedName("kssj")
    private String startTime;
    @Expose
    @SerializedName("jssj")
    private String endTime;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public float getShopPrice() {
        return shopPrice;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getSecondaryClassificationid() {
        return secondaryClassificationid;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Prints only part of the shop: the image address, the secondary id, the live id and both
        // times are left out.
        return "ShopInfoBean{" +
                "shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", shopPrice=" + shopPrice +
                ", type='" + type + '\'' +
                ", videoId='" + videoId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", recordId='" + recordId + '\'' +
                '}';
    }
}
