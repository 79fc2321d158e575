/*
 * Describes one playback request, handed between components as a Parcelable. playType holds one of
 * the four PLAY_TYPE constants, and it decides which other fields matter: the video id and drm
 * port for on-demand, the local path for local files, and the account and room fields for live and
 * replay. Two ints and seven strings are written to the parcel and read back in the same order.
 */
package com.calsalia.baseproject.jimurouter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放参数：播放类型（点播、直播、回放、本地），点播的视频id与解密服务端口，本地文件路径，直播/回放的账号与房间
 */
public class PlayBean implements Parcelable {
    /**
     * Values for playType. A freshly constructed bean has playType 0, which matches none of them
     * until setPlayType is called.
     */
    public static final int PLAY_TYPE_PLAY = 1;
    public static final int PLAY_TYPE_LIVE = 2;
    public static final int PLAY_TYPE_REPLAY = 3;
    public static final int PLAY_TYPE_LOCAL_PLAY = 4;

    private int playType;
    /**
     * Port of the decryption service used for on-demand playback; it is 0 until set.
     */
    private int drmServerPort;
    private String videoId;
    private String localVideoPath;
    private String userId;
    private String roomId;
    private String recordId;
    private String userName;
    private String userPwd;

    public PlayBean() {
    }

    /**
     * Mirror of writeToParcel: the two ints come first, then the strings in declaration order. Any
     * change to the field list must be made in both methods at the same position, or every later
     * field shifts into the wrong slot.
     */
    protected PlayBean(Parcel in) {
        playType = in.readInt();
        drmServerPort = in.readInt();
        videoId = in.readString();
        localVideoPath = in.readString();
        userId = in.readString();
        roomId = in.readString();
        recordId = in.readString();
        userName = in.readString();
        userPwd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playType);
        dest.writeInt(drmServerPort);
        dest.writeString(videoId);
        dest.writeString(localVideoPath);
        dest.writeString(userId);
        dest.writeString(roomId);
        dest.writeString(recordId);
        dest.writeString(userName);
        dest.writeString(userPwd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate the bean from a parcel; newArray only allocates an empty typed array.
     */
    public static final Creator<PlayBean> CREATOR = new Creator<PlayBean>() {
        @Override
        public PlayBean createFromParcel(Parcel in) {
            return new PlayBean(in);
        }

        @Override
        public PlayBean[] newArray(int size) {
            return new PlayBean[size];
        }
    };

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getDrmServerPort() {
        return drmServerPort;
    }

    public void setDrmServerPort(int drmServerPort) {
        this.drmServerPort = drmServerPort;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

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
