// Stand-in for ijkplayer-java's IjkMediaPlayer: a player that "plays" on a clock instead of
// decoding. prepareAsync reads the media header (MediaHeader) of its data source on a background
// thread and reports back on the main looper; the position then moves with
// SystemClock.uptimeMillis() x speed while started, and onCompletion fires when it reaches the
// duration. A duration of 0 is a live stream: no end, the position just advances.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    // The media header carries no picture size; every prepared media reports this one.
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int state = STATE_IDLE;
    // Bumped by stop/reset/release so that late prepare results and posted callbacks are dropped.
    private int generation;
    private String dataSource;
    private long durationMs;
    private long positionMs;
    private long positionTime;
    private float speed = 1f;
    private boolean speedSet;
    private int videoWidth;
    private int videoHeight;
    private boolean startOnPrepared;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            checkCompletion();
        }
    };

    public IjkMediaPlayer() {
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    // ---------------------------------------------------------------- source and preparation

    /**
     * Sets the media: an http(s) address, a file:// address or a file path whose content starts
     * with the media header. Only an idle (new or reset) player takes a source.
     */
    public synchronized void setDataSource(String path) {
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource called in state " + state);
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    /**
     * Reads the media header on a background thread; onPrepared (or onError) follows on the main
     * looper. Allowed after a source was set, and again after stop().
     */
    public void prepareAsync() {
        final String source;
        final int gen;
        synchronized (this) {
            if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
                throw new IllegalStateException("prepareAsync called in state " + state);
            }
            source = dataSource;
            state = STATE_PREPARING;
            positionMs = 0;
            gen = ++generation;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = 0;
                IOException error = null;
                try {
                    duration = openMedia(source);
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e.toString(), e);
                }
                final long resultDuration = duration;
                final IOException resultError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepareResult(gen, resultDuration, resultError);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Resolves a source to its duration in ms (0 for a live stream). Runs on a background thread.
     */
    protected long openMedia(String source) throws IOException {
        return MediaHeader.open(source).getDurationMs();
    }

    /** Called on the main thread once the media is prepared, before the listeners. */
    protected void onMediaPrepared() {
    }

    /** Called on the main thread when the media could not be opened, before onError. */
    protected void onMediaError(IOException cause) {
    }

    private void onPrepareResult(int gen, long duration, IOException error) {
        OnErrorListener errorListener;
        OnVideoSizeChangedListener sizeListener;
        OnBufferingUpdateListener bufferingListener;
        OnPreparedListener preparedListener;
        synchronized (this) {
            if (gen != generation || state != STATE_PREPARING) {
                return;
            }
            if (error != null) {
                state = STATE_ERROR;
            } else {
                durationMs = duration;
                positionMs = clamp(positionMs);
                videoWidth = VIDEO_WIDTH;
                videoHeight = VIDEO_HEIGHT;
                state = STATE_PREPARED;
            }
            errorListener = onErrorListener;
            sizeListener = onVideoSizeChangedListener;
            bufferingListener = onBufferingUpdateListener;
            preparedListener = onPreparedListener;
        }
        if (error != null) {
            onMediaError(error);
            if (errorListener != null && isCurrent(gen)) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        onMediaPrepared();
        if (sizeListener != null && isCurrent(gen)) {
            sizeListener.onVideoSizeChanged(this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
        }
        if (bufferingListener != null && isCurrent(gen)) {
            bufferingListener.onBufferingUpdate(this, 100);
        }
        if (preparedListener != null && isCurrent(gen)) {
            preparedListener.onPrepared(this);
        }
        boolean startNow;
        synchronized (this) {
            startNow = gen == generation && state == STATE_PREPARED && startOnPrepared;
            startOnPrepared = false;
        }
        if (startNow) {
            start();
        }
    }

    private synchronized boolean isCurrent(int gen) {
        return gen == generation && state != STATE_END;
    }

    // ---------------------------------------------------------------- transport

    /**
     * Plays from the current position (from the start again after completion). Called while
     * preparing, playback begins as soon as the media is prepared.
     */
    public synchronized void start() {
        switch (state) {
            case STATE_PREPARING:
                startOnPrepared = true;
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                if (durationMs > 0 && positionMs >= durationMs) {
                    positionMs = 0;
                }
                positionTime = SystemClock.uptimeMillis();
                state = STATE_STARTED;
                scheduleCompletion();
                break;
            default:
                break;
        }
    }

    public synchronized void pause() {
        if (state == STATE_STARTED) {
            positionMs = currentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completionCheck);
        } else if (state == STATE_PREPARING) {
            startOnPrepared = false;
        }
    }

    public synchronized void stop() {
        switch (state) {
            case STATE_PREPARING:
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                positionMs = currentPosition();
                state = STATE_STOPPED;
                generation++;
                startOnPrepared = false;
                handler.removeCallbacks(completionCheck);
                break;
            default:
                break;
        }
    }

    /** Back to idle with no source; listeners stay set. */
    public synchronized void reset() {
        if (state == STATE_END) {
            return;
        }
        generation++;
        handler.removeCallbacks(completionCheck);
        state = STATE_IDLE;
        dataSource = null;
        durationMs = 0;
        positionMs = 0;
        speed = 1f;
        speedSet = false;
        videoWidth = 0;
        videoHeight = 0;
        startOnPrepared = false;
    }

    /** Frees the player; it does nothing afterwards. */
    public synchronized void release() {
        generation++;
        handler.removeCallbacks(completionCheck);
        state = STATE_END;
        startOnPrepared = false;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onInfoListener = null;
        onErrorListener = null;
    }

    /**
     * Moves the position (clamped to the media). After completion the player stays paused at the
     * new position until start(). Reports buffering start/end around the seek, as a network
     * player does.
     */
    public void seekTo(long msec) {
        final int gen;
        synchronized (this) {
            if (state == STATE_PREPARING) {
                positionMs = Math.max(0, msec);
                return;
            }
            if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED
                    && state != STATE_COMPLETED) {
                return;
            }
            positionMs = clamp(msec);
            positionTime = SystemClock.uptimeMillis();
            if (state == STATE_COMPLETED) {
                state = STATE_PAUSED;
            }
            scheduleCompletion();
            gen = generation;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener l = onInfoListener;
                if (l != null && isCurrent(gen)) {
                    l.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener l = onInfoListener;
                if (l != null && isCurrent(gen)) {
                    l.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                }
                OnBufferingUpdateListener b = onBufferingUpdateListener;
                if (b != null && isCurrent(gen)) {
                    b.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
            }
        });
    }

    public synchronized void setSpeed(float newSpeed) {
        if (newSpeed <= 0f) {
            return;
        }
        if (state == STATE_STARTED) {
            positionMs = currentPosition();
            positionTime = SystemClock.uptimeMillis();
        }
        speed = newSpeed;
        speedSet = true;
        if (state == STATE_STARTED) {
            scheduleCompletion();
        }
    }

    /** The speed set with setSpeed, or the given default while none was set. */
    public synchronized float getSpeed(float defaultSpeed) {
        return speedSet ? speed : defaultSpeed;
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
    }

    // ---------------------------------------------------------------- state

    public synchronized boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public synchronized long getCurrentPosition() {
        return currentPosition();
    }

    public synchronized long getDuration() {
        switch (state) {
            case STATE_PREPARED:
            case STATE_STARTED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
            case STATE_STOPPED:
                return durationMs;
            default:
                return 0;
        }
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    // ---------------------------------------------------------------- clock

    private long currentPosition() {
        if (state != STATE_STARTED) {
            return positionMs;
        }
        long elapsed = SystemClock.uptimeMillis() - positionTime;
        return clamp(positionMs + (long) (elapsed * speed));
    }

    private long clamp(long position) {
        if (position < 0) {
            return 0;
        }
        if (durationMs > 0 && position > durationMs) {
            return durationMs;
        }
        return position;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionCheck);
        if (state != STATE_STARTED || durationMs <= 0) {
            return;
        }
        long remaining = durationMs - currentPosition();
        long delay = (long) Math.ceil(remaining / (double) speed);
        handler.postDelayed(completionCheck, Math.max(0, delay));
    }

    private void checkCompletion() {
        OnCompletionListener listener;
        synchronized (this) {
            if (state != STATE_STARTED || durationMs <= 0) {
                return;
            }
            if (currentPosition() < durationMs) {
                scheduleCompletion();
                return;
            }
            positionMs = durationMs;
            state = STATE_COMPLETED;
            listener = onCompletionListener;
        }
        if (listener != null) {
            listener.onCompletion(this);
        }
    }
}
