/*
 * Wraps the saved address in an outer object because the answer nests it under "map". Gson fills
 * MapInfo, and the outer getter returns it as it is, so callers check for null before reading any
 * field.
 */
package com.zaldenex.baseservicemodel.main.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's delivery address under "map". mapInfo is null while the user has saved none.
 */
public class AddressBean {

    @Expose
    @SerializedName("map")
    private MapInfo mapInfo;

    /**
     * Gson leaves a missing or JSON-null "map" unset, so this can return null rather than an empty
     * MapInfo.
     */
    public MapInfo getMapInfo() {
        return mapInfo;
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "mapInfo=" + mapInfo +
                '}';
    }

    /**
     * The address as saved, under the same names the save request posts.
     */
    public static class MapInfo {
        /**
         * A String here, unlike UserBean's long phone number, so the number keeps every character
         * exactly as the server sent it.
         */
        @Expose
        @SerializedName("tel")
        private String tel;
        @Expose
        @SerializedName("xm")
        private String name;
        @Expose
        @SerializedName("province")
        private String province;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("area")
        private String area;
        @Expose
        @SerializedName("address")
        private String address;

        public String getTel() {
            return tel;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Prints every field, the phone number and the name included.
         */
        @Override
        public String toString() {
            return "MapInfo{" +
                    "tel='" + tel + '\'' +
                    ", name='" + name + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }
}
