package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a shop's description: type "1" is text, "2" a picture whose address is the
 * content. Serializable because the list travels to the detail tab in a Bundle.
 */
public class ShopDescItemBean implements Serializable {

    @Expose
    @SerializedName("lx")
    private String type;

    @Expose
    @SerializedName("nr")
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ShopDescItemBean{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
