package com.zaldenex.baseservicemodel.liveplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One lesson of a chapter, an element of ChapterBean's "mlist" pages. type "1" is a video
 * (videoId), "2" a live (roomId, liveId, start and end times as yyyy-MM-dd HH:mm:ss, recordId
 * once a replay exists). isPlaying, downloaded, nowTime and playTime are local state with no JSON
 * key, set by the class screen.
 */
public class ChapterChildBean implements Serializable {
    @Expose
    @SerializedName("ktxjieid")
    private long id;
    @Expose
    @SerializedName("mc")
    private String title;
    @Expose
    @SerializedName("lx")
    private String type;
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
    @Expose
    @SerializedName("kssj")
    private String startTime;
    @Expose
    @SerializedName("jssj")
    private String endTime;

    private int isPlaying = 0; // 1 while this lesson is the one playing
    private boolean downloaded = false;
    private String nowTime; // server time the lesson list was fetched at
    private long playTime; // where playback of this lesson last stopped

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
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

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "ChapterChildBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", videoId='" + videoId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", isPlaying=" + isPlaying +
                ", downloaded=" + downloaded +
                ", playTime=" + playTime +
                '}';
    }
}
