/*
 * Carries the launch arguments of the live replay page between components as a Parcelable. The
 * setters fill six string fields, and writeToParcel flattens them in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, and a null field
 * travels as null.
 */
package com.calsalia.baseproject.jimurouter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播回放页面的启动参数：账号、房间、直播与回放id，观看者的名字与口令
 */
public class LiveReplayStartBean implements Parcelable {
    private String userId;
    private String roomId;
    private String liveId;
    private String recordId;
    private String userName;
    private String userPwd;

    public LiveReplayStartBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding or reordering a field must change both methods together, or values land in
     * the wrong fields.
     */
    protected LiveReplayStartBean(Parcel in) {
        userId = in.readString();
        roomId = in.readString();
        liveId = in.readString();
        recordId = in.readString();
        userName = in.readString();
        userPwd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(roomId);
        dest.writeString(liveId);
        dest.writeString(recordId);
        dest.writeString(userName);
        dest.writeString(userPwd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android uses it to rebuild the bean from an Intent or
     * Bundle, and newArray only allocates an empty typed array for array unparceling.
     */
    public static final Creator<LiveReplayStartBean> CREATOR = new Creator<LiveReplayStartBean>() {
        @Override
        public LiveReplayStartBean createFromParcel(Parcel in) {
            return new LiveReplayStartBean(in);
        }

        @Override
        public LiveReplayStartBean[] newArray(int size) {
            return new LiveReplayStartBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
