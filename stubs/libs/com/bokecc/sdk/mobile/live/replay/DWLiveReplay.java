// Stand-in for the CC live SDK's DWLiveReplay: logs a viewer into the replay of a live recording
// (the room id, the account's user id and the record id must be given), then plays the
// recording's media from the video cloud ({cc.server}/media/{recordId}) on the IjkMediaPlayer the
// app hands over. Results come on the main thread.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.util.VideoCloud;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaHeader;

public class DWLiveReplay {

    private static final int STREAM_NONE = 0;
    private static final int STREAM_OPENING = 1;
    private static final int STREAM_OPEN = 2;
    private static final int STREAM_STOPPED = 3;

    private static DWLiveReplay instance;

    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private String loggedInRecordId;
    private RoomInfo roomInfo;

    private DWLiveReplayListener replayListener;
    private Context context;
    private DocView docView;
    private IjkMediaPlayer player;
    private int streamState = STREAM_NONE;
    private float speed = 1f;
    // Bumped whenever the play session changes, so late results of an old one are dropped.
    private int session;

    private DWLiveReplay() {
    }

    public static synchronized DWLiveReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveReplay();
        }
        return instance;
    }

    // ---------------------------------------------------------------- login

    public synchronized void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    /** Checks the login ids and reports onLogin or onException on the main thread. */
    public void startLogin() {
        final DWLiveReplayLoginListener listener;
        final ReplayLoginInfo info;
        synchronized (this) {
            listener = loginListener;
            info = loginInfo;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The SDK's login goes to the CC server; this stub only checks locally that room,
                // user and record ids are non-empty, so an unknown record id still logs in and
                // fails only when start opens its media.
                String error = null;
                if (info == null) {
                    error = "no login info";
                } else if (TextUtils.isEmpty(info.getRoomId())) {
                    error = "room id is empty";
                } else if (TextUtils.isEmpty(info.getUserId())) {
                    error = "user id is empty";
                } else if (TextUtils.isEmpty(info.getRecordId())) {
                    error = "record id is empty";
                }
                if (error != null) {
                    synchronized (DWLiveReplay.this) {
                        loggedInRecordId = null;
                        roomInfo = null;
                    }
                    if (listener != null) {
                        listener.onException(new DWLiveException("replay login refused: " + error));
                    }
                    return;
                }
                // The RoomInfo and TemplateInfo made here carry only the room id and the record
                // id, while the SDK fills them from the server's answer.
                RoomInfo room = new RoomInfo(info.getRoomId());
                synchronized (DWLiveReplay.this) {
                    loggedInRecordId = info.getRecordId();
                    roomInfo = room;
                }
                if (listener != null) {
                    listener.onLogin(new TemplateInfo(info.getRecordId()));
                }
            }
        });
    }

    /** The room of the last successful login, or null. */
    public synchronized RoomInfo getRoomInfo() {
        return roomInfo;
    }

    // ---------------------------------------------------------------- playing

    public synchronized void setReplayParams(DWLiveReplayListener listener, Context context, IjkMediaPlayer player, DocView docView) {
        session++;
        this.replayListener = listener;
        this.context = context;
        // The DocView and the context are only held; this stub draws no slides and never calls the
        // chat, Q&A, broadcast or page callbacks, which the SDK drives from the recording.
        this.docView = docView;
        this.player = player;
        this.streamState = STREAM_NONE;
        this.speed = 1f;
    }

    /**
     * Finds the logged-in recording in the video cloud and plays it on the player given to
     * setReplayParams (onPrepared then comes from the player); onInitFinished follows, or
     * onException when the recording cannot be had.
     */
    public void start(final Surface surface) {
        final DWLiveReplayListener listener;
        final IjkMediaPlayer p;
        final String recordId;
        final int s;
        int state;
        synchronized (this) {
            listener = replayListener;
            p = player;
            recordId = loggedInRecordId;
            s = session;
            state = streamState;
            if (p != null && recordId != null && state == STREAM_NONE) {
                streamState = STREAM_OPENING;
            }
        }
        if (p == null || state == STREAM_OPENING) {
            return;
        }
        if (recordId == null) {
            reportException(listener, s, new DWLiveException("not logged in to a replay"));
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
                IOException error = null;
                try {
                    MediaHeader.open(VideoCloud.mediaUrl(recordId));
                } catch (IOException e) {
                    error = e;
                }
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
                                listener.onException(new DWLiveException("replay " + recordId + " unavailable: " + result.getMessage(), result));
                            }
                            return;
                        }
                        try {
                            p.setDataSource(VideoCloud.mediaUrl(recordId));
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
                            listener.onInitFinished();
                        }
                    }
                });
            }
        }, "DWLiveReplay-open");
        thread.setDaemon(true);
        thread.start();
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

    /** Stops the replay and forgets the player, listeners and the login. */
    public void onDestroy() {
        stop();
        synchronized (this) {
            replayListener = null;
            context = null;
            docView = null;
            player = null;
            streamState = STREAM_NONE;
            speed = 1f;
            loginListener = null;
            loginInfo = null;
            loggedInRecordId = null;
            roomInfo = null;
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

    private void reportException(final DWLiveReplayListener listener, final int s, final DWLiveException e) {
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
