// Stand-in for the CC live SDK's DWLivePlayer: the IjkMediaPlayer DWLive plays a room's live
// stream on. A live stream has no duration and no end: once started its position just advances.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLivePlayer extends IjkMediaPlayer {

    private static final String LIVE_SOURCE = "cclive:";

    private Runnable onLivePrepared;

    public DWLivePlayer(Context context) {
    }

    /** Called by DWLive: the stream of this room, and what to run once it is prepared. */
    void setLiveRoom(String roomId, Runnable onPrepared) {
        onLivePrepared = onPrepared;
        setDataSource(LIVE_SOURCE + roomId);
    }

    @Override
    protected long openMedia(String source) throws IOException {
        if (source.startsWith(LIVE_SOURCE)) {
            return 0;
        }
        return super.openMedia(source);
    }

    @Override
    protected void onMediaPrepared() {
        Runnable r = onLivePrepared;
        if (r != null) {
            r.run();
        }
    }
}
