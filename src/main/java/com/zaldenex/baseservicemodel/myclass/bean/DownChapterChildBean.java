/*
 * Lesson model for the download list. Unlike ChapterChildBean, every field has a setter, so each
 * item can carry both the server's values and the list's own selection and download state. The
 * server fields come from the JSON keys. isSelect, downloadStatus, downloadSpeed and
 * downloadProgress start as false, 0 and null, and they change only through their setters.
 */
package com.zaldenex.baseservicemodel.myclass.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lesson in a course download list, an element of DownChapterBean's "mlist" pages. type "1"
 * is a video (videoId), "2" a live. isSelect and the download status, speed and progress are
 * local state with no JSON key.
 */
public class DownChapterChildBean {
    /**
     * Read as an int, while ChapterChildBean reads the same "ktxjieid" key as a long.
     */
    @Expose
    @SerializedName("ktxjieid")
    private int id;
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
    /**
     * An integer from "suitnum"; a missing key leaves it 0.
     */
    @Expose
    @SerializedName("suitnum")
    private int suitNum;

    private boolean isSelect = false;//是否被选中
    /**
     * Local only: it stays 0 until setDownloadStatus runs, and Gson never touches it.
     */
    private int downloadStatus;
    /**
     * Speed and progress are held as ready text rather than numbers, so any arithmetic on them
     * means parsing the strings first.
     */
    private String downloadSpeed;
    private String downloadProgress;

    /**
     * Public no-argument constructor, so Gson or a caller can create an empty item and fill it
     * through the setters.
     */
    public DownChapterChildBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSuitNum() {
        return suitNum;
    }

    public void setSuitNum(int suitNum) {
        this.suitNum = suitNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes isSelect; the matching getter is isSelect(), the usual form for a boolean property.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public String toString() {
        // Prints only part of the lesson: room, live, record, times, suitNum, speed and progress
        // are left out.
        return "DownChapterChildBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", videoId='" + videoId + '\'' +
                ", isSelect=" + isSelect +
                ", downloadStatus=" + downloadStatus +
                '}';
    }
}
