// Stand-in for the CC live SDK's DWLive: logs a viewer into a live room (the room id and the
// account's user id must be given) and plays the room's live stream on a DWLivePlayer. The stand-in
// cloud's live stream has no end: the player's position just advances. A public chat message sent
// into the room comes back to the room's DWLiveListener, as the room echoes it to every viewer.
// Results come on the main thread.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {

    public enum PlayStatus {
        PLAYING,
        PREPARING
    }

    private static final int STREAM_NONE = 0;
    private static final int STREAM_OPEN = 1;
    private static final int STREAM_STOPPED = 2;

    private static DWLive instance;

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private String loggedInRoomId;
    private RoomInfo roomInfo;

    private DWLiveListener liveListener;
    private Context context;
    private DocView docView;
    private DWLivePlayer player;
    private int streamState = STREAM_NONE;
    // Bumped whenever the play session changes, so late results of an old one are dropped.
    private int session;

    private DWLive() {
    }

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    // ---------------------------------------------------------------- login

    public synchronized void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    /** Checks the login ids and reports onLogin or onException on the main thread. */
    public void startLogin() {
        final DWLiveLoginListener listener;
        final LoginInfo info;
        synchronized (this) {
            listener = loginListener;
            info = loginInfo;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String error = null;
                if (info == null) {
                    error = "no login info";
                } else if (TextUtils.isEmpty(info.getRoomId())) {
                    error = "room id is empty";
                } else if (TextUtils.isEmpty(info.getUserId())) {
                    error = "user id is empty";
                }
                if (error != null) {
                    synchronized (DWLive.this) {
                        loggedInRoomId = null;
                        roomInfo = null;
                    }
                    if (listener != null) {
                        listener.onException(new DWLiveException("live login refused: " + error));
                    }
                    return;
                }
                String roomId = info.getRoomId();
                String viewerName = TextUtils.isEmpty(info.getViewerName()) ? info.getUserId() : info.getViewerName();
                RoomInfo room = new RoomInfo(roomId);
                synchronized (DWLive.this) {
                    loggedInRoomId = roomId;
                    roomInfo = room;
                }
                if (listener != null) {
                    listener.onLogin(new TemplateInfo(roomId), new Viewer(viewerName), room, new PublishInfo());
                }
            }
        });
    }

    /** The room of the last successful login, or null. */
    public synchronized RoomInfo getRoomInfo() {
        return roomInfo;
    }

    // ---------------------------------------------------------------- playing

    public synchronized void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        session++;
        this.liveListener = listener;
        this.context = context;
        this.docView = docView;
        this.player = player;
        this.streamState = STREAM_NONE;
    }

    /**
     * Plays the logged-in room's stream on the player given to setDWLivePlayParams;
     * onLiveStatus(PLAYING) follows once the stream is prepared.
     */
    public void start(Surface surface) {
        final DWLiveListener listener;
        final DWLivePlayer p;
        final String roomId;
        final int s;
        int state;
        synchronized (this) {
            listener = liveListener;
            p = player;
            roomId = loggedInRoomId;
            s = session;
            state = streamState;
        }
        if (p == null) {
            return;
        }
        if (roomId == null) {
            reportException(listener, s, new DWLiveException("not logged in to a live room"));
            return;
        }
        p.setSurface(surface);
        try {
            if (state == STREAM_NONE) {
                p.setLiveRoom(roomId, new Runnable() {
                    @Override
                    public void run() {
                        // The player drops stale prepares itself, so this is the current
                        // stream of this player (also after a stop() and a new start()).
                        post(new Runnable() {
                            @Override
                            public void run() {
                                DWLiveListener current;
                                synchronized (DWLive.this) {
                                    current = player == p ? liveListener : null;
                                }
                                if (current != null) {
                                    current.onLiveStatus(PlayStatus.PLAYING);
                                }
                            }
                        });
                    }
                });
                p.prepareAsync();
            } else if (state == STREAM_STOPPED) {
                p.prepareAsync();
            }
            p.start();
            synchronized (this) {
                if (session == s) {
                    streamState = STREAM_OPEN;
                }
            }
        } catch (IllegalStateException e) {
            reportException(listener, s, new DWLiveException("live player cannot play: " + e.getMessage(), e));
        }
    }

    /** Sends a public chat message into the logged-in room; the room echoes it (onPublicChatMessage). */
    public void sendPublicChatMsg(String msg) {
        final DWLiveListener listener;
        synchronized (this) {
            listener = loggedInRoomId != null ? liveListener : null;
        }
        final ChatMessage message = new ChatMessage();
        message.setMessage(msg);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublicChatMessage(message);
                }
            }
        });
    }

    public void stop() {
        DWLivePlayer p;
        synchronized (this) {
            session++;
            p = player;
            if (streamState == STREAM_OPEN) {
                streamState = STREAM_STOPPED;
            }
        }
        if (p != null) {
            p.stop();
        }
    }

    /** Stops the stream and forgets the player, listeners and the login. */
    public void onDestroy() {
        stop();
        synchronized (this) {
            liveListener = null;
            context = null;
            docView = null;
            player = null;
            streamState = STREAM_NONE;
            loginListener = null;
            loginInfo = null;
            loggedInRoomId = null;
            roomInfo = null;
        }
    }

    private synchronized boolean isSession(int s) {
        return session == s;
    }

    private void reportException(final DWLiveListener listener, final int s, final DWLiveException e) {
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
