// Stand-in for the CC video cloud SDK's DWIjkMediaPlayer: an IjkMediaPlayer that plays a cloud
// video by id (media from {cc.server}/media/{videoId}) or a downloaded file read through the local
// DRMServer (GET http://127.0.0.1:<port>/?path=<file>). A media that cannot be opened goes to the
// error listener and to the OnDreamWinErrorListener as a DreamwinException.
package com.bokecc.sdk.mobile.play;

import android.content.Context;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.util.VideoCloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaHeader;

public class DWIjkMediaPlayer extends IjkMediaPlayer {

    // Sources are kept as ids/paths and turned into addresses at prepare time, so the cloud
    // address and the DRM port are read when they are used.
    private static final String VIDEO_SOURCE = "ccvideo:";
    private static final String DRM_SOURCE = "ccdrm:";

    private volatile int drmServerPort;
    private OnDreamWinErrorListener onDreamWinErrorListener;

    public DWIjkMediaPlayer() {
    }

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        onDreamWinErrorListener = listener;
    }

    /** Plays the cloud video with this id. The stand-in cloud needs no account, so userId and apiKey are not checked. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        setDataSource(VIDEO_SOURCE + (videoId == null ? "" : videoId.trim()));
    }

    /**
     * Plays a downloaded file through the DRM server on the port set with setDRMServerPort.
     * A file that does not exist is refused here; one that cannot be read is reported on prepare.
     */
    public void setDRMVideoPath(String path, Context context) throws IOException {
        if (path == null || path.length() == 0) {
            throw new FileNotFoundException("no video path");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        setDataSource(DRM_SOURCE + file.getAbsolutePath());
    }

    @Override
    protected long openMedia(String source) throws IOException {
        if (source.startsWith(VIDEO_SOURCE)) {
            String videoId = source.substring(VIDEO_SOURCE.length());
            if (videoId.length() == 0) {
                throw new FileNotFoundException("no video id");
            }
            return MediaHeader.open(VideoCloud.mediaUrl(videoId)).getDurationMs();
        }
        if (source.startsWith(DRM_SOURCE)) {
            int port = drmServerPort;
            if (port <= 0) {
                throw new IOException("DRM server port not set");
            }
            String path = source.substring(DRM_SOURCE.length());
            return MediaHeader.open("http://127.0.0.1:" + port + "/?path=" + VideoCloud.encode(path)).getDurationMs();
        }
        return super.openMedia(source);
    }

    @Override
    protected void onMediaError(IOException cause) {
        OnDreamWinErrorListener listener = onDreamWinErrorListener;
        if (listener != null) {
            listener.onPlayError(new DreamwinException("cannot play: " + cause.getMessage(), cause));
        }
    }

    @Override
    public void release() {
        onDreamWinErrorListener = null;
        super.release();
    }
}
