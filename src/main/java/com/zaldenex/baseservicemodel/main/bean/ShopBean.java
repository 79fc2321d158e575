/*
 * Describes one product or course item as the server sends it, with Gson mapping the short JSON
 * keys onto readable field names, and flattens the item into an Android Parcel field by field. The
 * lists in SearchResultBean and ShopListBean hold these items and rebuild them through CREATOR.
 * The type field holds one of the three string codes declared at the top.
 */
package com.zaldenex.baseservicemodel.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopBean implements Parcelable {

    /**
     * The codes are strings, so compare them with equals against getType(), not with ==.
     */
    public static final String TYPE_NOT_FREE = "1"; // 收费产品
    public static final String TYPE_FREE_VIDEO = "2"; // 免费课程：视频课
    public static final String TYPE_FREE_LIVE = "3"; // 免费课程：直播课
    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel in) {
            return new ShopBean(in);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };
    @SerializedName("imgurl")
    @Expose
    private String imgUrl;
    /**
     * Price from key "je" kept as a float, so amounts carry float rounding; for example 0.1 is
     * stored inexactly.
     */
    @SerializedName("je")
    @Expose
    private float shopPrice;
    @SerializedName("lx")
    @Expose
    private String type;
    @SerializedName("mc")
    @Expose
    private String shopName;
    @SerializedName("ms")
    @Expose
    private String shopDesc;
    @SerializedName("shopid")
    @Expose
    private long shopid;



    /**
     * Reads fields in exactly the order writeToParcel writes them (string, float, three strings,
     * long). A Parcel holds no field names, so adding or reordering a field on one side only
     * shifts every later read, for example reading shopPrice's bytes as part of a string.
     */
    protected ShopBean(Parcel in) {
        imgUrl = in.readString();
        shopPrice = in.readFloat();
        type = in.readString();
        shopName = in.readString();
        shopDesc = in.readString();
        shopid = in.readLong();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(float shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public long getShopid() {
        return shopid;
    }

    public void setShopid(long shopid) {
        this.shopid = shopid;
    }

    @Override
    public String toString() {
        return "ShopBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", shopPrice=" + shopPrice +
                ", type='" + type + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopDesc='" + shopDesc + '\'' +
                ", shopid=" + shopid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeFloat(shopPrice);
        dest.writeString(type);
        dest.writeString(shopName);
        dest.writeString(shopDesc);
        dest.writeLong(shopid);
    }
}
