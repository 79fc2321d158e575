package com.zaldenex.ccdownloadlib.downloadutil;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.ccdownloadlib.DownloadInfo;

import java.io.File;

/**
 * One download of one video into Boaoclassroom/<videoId>.pcm on external storage, through the CC
 * Downloader. The state (100 waiting, 200 downloading, 300 paused, 400 finished), the bytes so far
 * and the progress are kept in info, in step with the downloader.
 */
public class DownloadTask implements DownloadListener {
    private static final String TAG = "DownloadTask";

    DownloadInfo info;
    private Downloader downloader;
    /** Bytes per second, measured between two setOffset calls. */
    private long speed;
    private long lastOffset;
    private long lastOffsetTime;

    public DownloadTask(DownloadInfo info) {
        this.info = info;
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Boaoclassroom"
                + File.separator + info.getVideoId() + ".pcm");
        downloader = new Downloader(file, info.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
        downloader.setDownloadListener(this);
        // A new downloader waits; a task that was paused stays paused, and one that was running
        // when the store was closed waits to be started again.
        if (info.getStatus() == Downloader.PAUSE) {
            downloader.pause();
        } else if (info.getStatus() == Downloader.DOWNLOAD) {
            info.setStatus(Downloader.WAIT);
        }
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public int getStatus() {
        return info.getStatus();
    }

    public void start() {
        downloader.start();
        info.setStatus(downloader.getStatus());
    }

    public void pause() {
        downloader.pause();
        info.setStatus(downloader.getStatus());
    }

    public void resume() {
        downloader.resume();
        info.setStatus(downloader.getStatus());
    }

    /** Back to waiting (100), for refreshTasks to start again. */
    public void enqueue() {
        downloader.enqueue();
        info.setStatus(downloader.getStatus());
    }

    /** Stops the download; an unfinished file is deleted. */
    public void cancel() {
        downloader.cancel();
        if (info.getStatus() != Downloader.FINISH) {
            info.setStatus(downloader.getStatus());
        }
    }

    /** Percent done, 0 to 100. */
    public long getProgress() {
        return info.getProgress();
    }

    /** Bytes so far out of the whole size, e.g. "120 kB/310 kB". */
    public String getProgressText(Context context) {
        return Formatter.formatFileSize(context, info.getStart()) + "/" + Formatter.formatFileSize(context, info.getEnd());
    }

    /** Bytes per second while downloading, e.g. "64 kB/s". */
    public String getSpeedText(Context context) {
        return Formatter.formatFileSize(context, getStatus() == Downloader.DOWNLOAD ? speed : 0) + "/s";
    }

    /**
     * refreshTasks hands over the bytes still to come; the downloader resumes after the bytes in
     * its file by itself, so nothing is kept.
     */
    public void setPosition(long position) {
    }

    /** The bytes so far, as refreshTasks sees them; the speed is taken from the last two. */
    public void setOffset(long offset) {
        long now = SystemClock.elapsedRealtime();
        if (lastOffsetTime > 0 && now > lastOffsetTime && offset >= lastOffset) {
            speed = (offset - lastOffset) * 1000 / (now - lastOffsetTime);
        }
        lastOffset = offset;
        lastOffsetTime = now;
    }

    @Override
    public void handleProcess(long start, long end, String videoId) {
        info.setStart(start);
        info.setEnd(end);
        info.setProgress(end > 0 ? start * 100 / end : 0);
    }

    @Override
    public void handleException(DreamwinException exception, int status) {
        AppLogger.error(TAG, exception.getMessage());
        info.setStatus(downloader.getStatus());
    }

    @Override
    public void handleStatus(String videoId, int status) {
        // The downloader's own status, not the posted one, which a later call may have overtaken.
        info.setStatus(downloader.getStatus());
    }

    @Override
    public void handleCancel(String videoId) {
        info.setStart(0);
        info.setProgress(0);
    }
}
