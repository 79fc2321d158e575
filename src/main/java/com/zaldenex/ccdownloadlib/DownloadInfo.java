package com.zaldenex.ccdownloadlib;

import java.util.Date;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * The stored record of one video download. status is 100 waiting, 200 downloading, 300 paused or
 * 400 finished; start and end are the bytes in the file so far and the video's whole size,
 * progress the same as a percentage.
 */
@Entity
public class DownloadInfo {
    @Id
    long id;
    @Index
    String videoId;
    String title;
    int status;
    long progress;
    long start;
    long end;
    int definition;
    Date createTime;

    public DownloadInfo() {
    }

    public DownloadInfo(String videoId, String title, int status, long progress, long start, Date createTime) {
        this.videoId = videoId;
        this.title = title;
        this.status = status;
        this.progress = progress;
        this.start = start;
        this.createTime = createTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }
}
