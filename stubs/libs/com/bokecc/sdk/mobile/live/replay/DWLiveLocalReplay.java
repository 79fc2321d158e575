// Stand-in for the CC live SDK's DWLiveLocalReplay: plays a downloaded live recording from a
// local directory on the IjkMediaPlayer the app hands over. The media is the first file of the
// directory (by name) that starts with the media header; the recording is named after the
// directory. Results come on the main thread.
package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaHeader;

/**
 * The DocView handed to setReplayParams is kept but never drawn on, and onQuestionAnswer,
 * onChatMessage, onBroadCastMessage, onPageInfoList and onPageChange are never called in this
 * stub, unlike the SDK, whose listener exists to receive those records of the recording.
 */
public class DWLiveLocalReplay {

    private static final int STREAM_NONE = 0;
    private static final int STREAM_OPENING = 1;
    private static final int STREAM_OPEN = 2;
    private static final int STREAM_STOPPED = 3;

    private static DWLiveLocalReplay instance;

    private DWLiveLocalReplayListener replayListener;
    private IjkMediaPlayer player;
    private DocView docView;
    private String directory;
    private TemplateInfo templateInfo;
    private RoomInfo roomInfo;
    private int streamState = STREAM_NONE;
    private float speed = 1f;
    // Bumped whenever the play session changes, so late results of an old one are dropped.
    private int session;

    private DWLiveLocalReplay() {
    }

    public static synchronized DWLiveLocalReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveLocalReplay();
        }
        return instance;
    }

    public synchronized void setReplayParams(DWLiveLocalReplayListener listener, IjkMediaPlayer player, DocView docView, String dir) {
        session++;
        this.replayListener = listener;
        this.player = player;
        this.docView = docView;
        this.directory = dir;
        this.streamState = STREAM_NONE;
        this.speed = 1f;
        String name = dir == null ? "" : new File(dir).getName();
        this.templateInfo = new TemplateInfo(name);
        this.roomInfo = new RoomInfo(name);
    }

    /** The recording set with setReplayParams, named after its directory; null before. */
    public synchronized TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * Finds the media in the directory and plays it on the player; onInfo and onInitFinished
     * follow, or onException when the directory holds no media.
     */
    public void start(Surface surface) {
        final DWLiveLocalReplayListener listener;
        final IjkMediaPlayer p;
        final String dir;
        final TemplateInfo template;
        final RoomInfo room;
        final int s;
        int state;
        synchronized (this) {
            listener = replayListener;
            p = player;
            dir = directory;
            template = templateInfo;
            room = roomInfo;
            s = session;
            state = streamState;
            if (p != null && state == STREAM_NONE) {
                streamState = STREAM_OPENING;
            }
        }
        if (p == null || state == STREAM_OPENING) {
            return;
        }
        p.setSurface(surface);
        if (state == STREAM_OPEN) {
            p.start();
            return;
        }
        if (state == STREAM_STOPPED) {
            try {
                p.prepareAsync();
                p.start();
                setStreamState(s, STREAM_OPEN);
            } catch (IllegalStateException e) {
                reportException(listener, s, new DWLiveException("replay player cannot play: " + e.getMessage(), e));
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File media = null;
                IOException error = null;
                try {
                    media = findMedia(dir);
                } catch (IOException e) {
                    error = e;
                }
                final File found = media;
                final IOException result = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSession(s)) {
                            return;
                        }
                        if (result != null) {
                            setStreamState(s, STREAM_NONE);
                            if (listener != null) {
                                listener.onException(new DWLiveException("local replay unavailable: " + result.getMessage(), result));
                            }
                            return;
                        }
                        try {
                            p.setDataSource(found.getAbsolutePath());
                            p.prepareAsync();
                            p.start();
                        } catch (RuntimeException e) {
                            setStreamState(s, STREAM_NONE);
                            if (listener != null) {
                                listener.onException(new DWLiveException("replay player cannot play: " + e.getMessage(), e));
                            }
                            return;
                        }
                        setStreamState(s, STREAM_OPEN);
                        if (listener != null) {
                            listener.onInfo(template, room);
                            listener.onInitFinished();
                        }
                    }
                });
            }
        }, "DWLiveLocalReplay-open");
        thread.setDaemon(true);
        thread.start();
    }

    /** The directory's media file: the directory itself if it is a file, else its first file (by name) with a media header. */
    private static File findMedia(String dir) throws IOException {
        if (dir == null || dir.length() == 0) {
            throw new FileNotFoundException("no directory");
        }
        File root = new File(dir);
        if (root.isFile()) {
            MediaHeader.open(root.getPath());
            return root;
        }
        File[] files = root.listFiles();
        if (files == null) {
            throw new FileNotFoundException(dir + " is not a readable directory");
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.isFile()) {
                continue;
            }
            try {
                MediaHeader.open(f.getPath());
                return f;
            } catch (IOException notMedia) {
                // try the next file
            }
        }
        throw new FileNotFoundException("no media file in " + dir);
    }

    public void stop() {
        IjkMediaPlayer p;
        synchronized (this) {
            session++;
            p = player;
            if (streamState == STREAM_OPEN) {
                streamState = STREAM_STOPPED;
            } else if (streamState == STREAM_OPENING) {
                streamState = STREAM_NONE;
            }
        }
        if (p != null) {
            p.stop();
        }
    }

    public void setSpeed(float speed) {
        IjkMediaPlayer p;
        synchronized (this) {
            if (speed <= 0f) {
                return;
            }
            this.speed = speed;
            p = player;
        }
        if (p != null) {
            p.setSpeed(speed);
        }
    }

    public synchronized float getSpeed() {
        return player != null ? player.getSpeed(speed) : speed;
    }

    /** Stops the replay and forgets the player, listener and recording. */
    public void onDestroy() {
        stop();
        synchronized (this) {
            replayListener = null;
            player = null;
            docView = null;
            directory = null;
            templateInfo = null;
            roomInfo = null;
            streamState = STREAM_NONE;
            speed = 1f;
        }
    }

    private synchronized boolean isSession(int s) {
        return session == s;
    }

    private synchronized void setStreamState(int s, int state) {
        if (session == s) {
            streamState = state;
        }
    }

    private void reportException(final DWLiveLocalReplayListener listener, final int s, final DWLiveException e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isSession(s) && listener != null) {
                    listener.onException(e);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
