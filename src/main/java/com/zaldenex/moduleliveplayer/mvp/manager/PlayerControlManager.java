/*
 * Drives a player control overlay. It binds views found in a floating view and turns clicks on
 * back, play, centre play, full-screen and speed into calls on a PlayControlCallback. The play
 * icon's selected state records whether playback is on. Resuming is gated on network state, with a
 * confirmation dialog on mobile data. The top and bottom bars auto-hide: hideHandler runs
 * hideControlsTask five seconds after the last interaction, and every click or seek restarts that
 * timer. The seek bar asks the callback whether a position is allowed and snaps back to
 * lastSeekProgress when it is not. setCurrentTime and setDuration post their updates to the UI
 * thread.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mylhyl.superdialog.SuperDialog;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.TimeUtils;
import com.calsalia.easydev.util.NetworkUtils;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.moduleliveplayer.R;

/**
 * 播放控制事件管理
 */

public class PlayerControlManager implements View.OnClickListener {
    private static final String LOG_TAG = "PlayerControlManager";

    /**
     * Used for back navigation, orientation, toasts, network checks and posting to the UI thread.
     */
    private BaseActivity activity;

    private final RelativeLayout controlLayout;
    private TextView titleView;
    private LinearLayout topLeftControls;
    private LinearLayout bottomControls;
    private LinearLayout topControls;

    private TextView currentTimeView;
    private TextView durationView;
    private ImageView backButton;
    private ImageView playIcon;
    private final ImageView centerPlayIcon;
    private SeekBar progressBar;
    private Button speedButton;
    private View containerView;

    /**
     * May be null; the play, speed, screen and seek actions then do nothing.
     */
    private PlayControlCallback callback;
    /**
     * When true, pausing through togglePlay also reveals the large centre play icon.
     */
    private boolean showCenterIcon = false;
    /**
     * Last position known to be valid, updated by accepted seeks and by setCurrentTime; a refused
     * seek restores the bar to it.
     */
    private int lastSeekProgress = 0;

    /**
     * Every view comes from mFloatingView, including fullScreenButton and liveStatusView, which
     * are declared further down. A missing id would fail at the first setOnClickListener or setter
     * call.
     */
    public PlayerControlManager(BaseActivity activity, View mFloatingView,
                                View containerView, PlayControlCallback callback) {
        this.activity = activity;
        this.callback = callback;

        controlLayout = mFloatingView.findViewById(R.id.replay_player_control_layout);
        titleView = mFloatingView.findViewById(R.id.replay_title);
        bottomControls = mFloatingView.findViewById(R.id.replay_play_control_bottom);
        topControls = mFloatingView.findViewById(R.id.replay_play_control_top);
        topLeftControls = mFloatingView.findViewById(R.id.replay_play_control_top_left);
        currentTimeView = mFloatingView.findViewById(R.id.replay_current_time);
        durationView = mFloatingView.findViewById(R.id.replay_duration);
        backButton = mFloatingView.findViewById(R.id.replay_back);
        playIcon = mFloatingView.findViewById(R.id.replay_play_icon);
        centerPlayIcon = mFloatingView.findViewById(R.id.replay_center_play_icon);
        progressBar = mFloatingView.findViewById(R.id.replay_progressbar);
        speedButton = mFloatingView.findViewById(R.id.replay_speed);
        fullScreenButton = mFloatingView.findViewById(R.id.replay_full_screen);
        liveStatusView = mFloatingView.findViewById(R.id.tv_live_status_desc);

        backButton.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        centerPlayIcon.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);

        this.containerView = containerView;

        // 初始化为播放状态
        fullScreenButton.setSelected(true);
        // A selected play icon means playing, so the first tap on it pauses.
        playIcon.setSelected(true);
        centerPlayIcon.setVisibility(View.GONE);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Updated for every progress change, including the programmatic ones from
            // setCurrentTime, because fromUser is not checked. A touch that ends without moving
            // therefore seeks to the last shown position.
            int seekProgress;

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PlayerControlManager.this.callback != null) {
                    // For example, with lastSeekProgress 30000 and a drag to 90000, an accepted
                    // seek goes to 90000 and becomes the new fallback. A refused one moves the bar
                    // back to 30000.
                    if (PlayerControlManager.this.callback.isCanSeek(seekProgress)) {
                        PlayerControlManager.this.callback.setSeekPosition(seekProgress);
                        lastSeekProgress = seekProgress;
                    } else {
                        progressBar.setProgress(lastSeekProgress);
                    }
                    // The hide timer restarts only when a callback exists; without one, the
                    // controls stay until something else hides them.
                    resetHideTimer();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // setControlsShown schedules a hide, so the next line cancels it and keeps the
                // bars up for the whole drag.
                setControlsShown(true, false);
                hideHandler.removeCallbacks(hideControlsTask);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Any click restarts the five-second auto-hide before the action runs.
        resetHideTimer();
        if (view.getId() == R.id.replay_back) {
            goBack();
        } else if (view.getId() == R.id.replay_play_icon) {
            togglePlay();
        } else if (view.getId() == R.id.replay_center_play_icon) {
            // The centre icon both toggles playback and flips the control bars.
            togglePlay();
            toggleControls();
        } else if (view.getId() == R.id.replay_full_screen) {
            toggleScreen();
        } else if (view.getId() == R.id.replay_speed) {
            changeSpeed();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null title is ignored and the previous text stays.
        if (title != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * 设置直播状态文字
     */
    public void setLiveStatusDesc(String desc) {
        if (desc != null) {
            // A null description is ignored and the previous text stays.
            liveStatusView.setText(desc);
        }
    }

    /**
     * 设置直播状态可视状态
     */
    public void setLiveStatusVisible(boolean visible) {
        if (visible) {
            liveStatusView.setVisibility(View.VISIBLE);
        } else {
            liveStatusView.setVisibility(View.GONE);
        }
    }

    public void goBack() {
        activity.onBackPressed();
    }

    private final TextView liveStatusView;
    private ImageView fullScreenButton;

    public void togglePlay() {
        if (callback != null) {

            // Pausing needs no network check; the centre icon appears only when
            // setShowCenterIcon(true) was called.
            if (playIcon.isSelected()) { //选中状态 -> 点击暂停播放
                playIcon.setSelected(false);
                if (showCenterIcon) {
                    centerPlayIcon.setVisibility(View.VISIBLE);
                }
                callback.setPlayerStatus(false);
            } else { //点击继续播放，需要判断网络状态
                // Resuming requires a connection. On mobile data it waits for confirmation, and
                // without a network only a toast is shown and the icon stays unselected.
                if (NetworkUtils.isConnected(activity)) {
                    if (NetworkUtils.isMobileNetwork(activity)) {
                        // Only the positive button resumes; the negative handler is empty, so
                        // cancelling leaves playback paused.
                        new SuperDialog.Builder(activity).setAlpha(1.0f).setMessage("当前处于4G网络环境，继续观看吗?")
                                .setNegativeButton("取消", new SuperDialog.OnClickNegativeListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton("确认", new SuperDialog.OnClickPositiveListener() {

                            @Override
                            public void onClick(View v) {
                                playIcon.setSelected(true);
                                centerPlayIcon.setVisibility(View.GONE);
                                callback.setPlayerStatus(true);
                            }
                        }).build();
                    } else {
                        playIcon.setSelected(true);
                        centerPlayIcon.setVisibility(View.GONE);
                        callback.setPlayerStatus(true);
                    }
                } else {
                    showToast("当前无网络连接");
                }
            }
        }
    }

    public void setShowCenterIcon(boolean showCenterIcon) {
        this.showCenterIcon = showCenterIcon;
    }

    public void setControlLayoutVisible(boolean visible) {
        if (visible) {
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.GONE);
        }
    }

    public void setBottomControlsVisible(boolean visible) {
        // Clears any slide animation so that a fill-after transform cannot keep the bar drawn off
        // position. Setting GONE here also makes setControlsShown ignore later show and hide
        // requests.
        bottomControls.clearAnimation();
        if (visible) {
            bottomControls.setVisibility(View.VISIBLE);
        } else {
            bottomControls.setVisibility(View.GONE);
        }
    }

    /**
     * 0.5 1.0 1.5  切换
     */
    public void changeSpeed() {
        // Cycles 0.5, then 1.0, then 1.5, then back to 0.5. The exact float comparisons match
        // because only these literals are ever set. Any other reported speed, such as 1.25, resets
        // to 1.0.
        if (callback != null) {
            float speed = 1.0f;
            if (callback != null) {
                speed = callback.getPlaySpeed();
            }
            if (speed == 0.5f) {
                callback.setPlaySpeed(1.0f);
                speedButton.setText("1.0x");
            } else if (speed == 1.0f) {
                callback.setPlaySpeed(1.5f);
                speedButton.setText("1.5x");
            } else if (speed == 1.5f) {
                callback.setPlaySpeed(0.5f);
                speedButton.setText("0.5x");
            } else {
                speedButton.setText("1.0x");
                callback.setPlaySpeed(1.0f);
            }
        }
    }

    public void setFullScreenSelected(boolean selected) {
        if (selected) {
            fullScreenButton.setSelected(true);
        } else {
            fullScreenButton.setSelected(false);
        }
    }

    public void toggleScreen() {
        if (callback != null) {
            // Passes the current selection without changing it, so the owner must call
            // setFullScreenSelected to reflect the new mode. At start the button is selected, so
            // the first tap requests full screen.
            if (fullScreenButton.isSelected()) {
                callback.setScreenStatus(true);
            } else {
                callback.setScreenStatus(false);
            }
        }
    }

    public void setPlayIconSelected() {
        playIcon.setSelected(true);
    }

    public void clearPlayIconSelected() {
        playIcon.setSelected(false);
    }

    public void setCenterPlayIconVisible(boolean visible) {
        if (visible) {
            centerPlayIcon.setVisibility(View.VISIBLE);
        } else {
            centerPlayIcon.setVisibility(View.GONE);
        }
    }

    public void setPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*控制相关*/

    private final static int CONTROLS_DISPLAY_TIMEOUT = 5000;

    /**
     * 切换控制条UI的显示
     */
    public boolean toggleControls() {
        boolean visible;
        // isShown is also false when an ancestor such as controlLayout is hidden, which makes this
        // branch try to show. The returned flag is the requested state, even if setControlsShown
        // ignores the request.
        if (topLeftControls.isShown()) {
            setControlsShown(false, true);
            visible = false;
        } else {
            setControlsShown(true, true);
            visible = true;
        }
        return visible;
    }

    private void resetHideTimer() {
        // Removing first guarantees at most one pending hide, counted from the latest interaction.
        hideHandler.removeCallbacks(hideControlsTask);
        hideHandler.postDelayed(hideControlsTask, CONTROLS_DISPLAY_TIMEOUT);
    }

    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Hiding always slides, because the hide branch ignores the animate flag.
            setControlsShown(false, false);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread that builds this object; that
     * thread must have a Looper, normally the UI thread.
     */
    Handler hideHandler = new Handler();

    public void setControlsShown(boolean shown, boolean animate) {
        // Any pending hide is cancelled first, even when the early return below skips the rest.
        hideHandler.removeCallbacks(hideControlsTask);
        // 如果底部栏是隐藏，则不接受事件
        if (bottomControls.getVisibility() == View.GONE) {
            return;
        }
        //显示时，重新计时自动隐藏

        if (shown) {
            resetHideTimer();
            topLeftControls.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            AppLogger.debug("liveStatus: setScreenVisible (View.VISIBLE)");
            if (animate) {
                // Both bars start offset by their heights, the top one measured from topControls.
                // With topControls 120 px tall, topLeftControls slides from -120 to 0 over 300 ms.
                TranslateAnimation topAnim = createSlideAnimation(0, 0, -topControls.getHeight(), 0, true);
                TranslateAnimation bottomAnim = createSlideAnimation(0, 0, bottomControls.getHeight(), 0, true);
                topLeftControls.startAnimation(topAnim);
                bottomControls.startAnimation(bottomAnim);
            }

        } else {
            TranslateAnimation bottomAnim = createSlideAnimation(0, 0, 0, bottomControls.getHeight(), false);
            bottomControls.startAnimation(bottomAnim);
            // INVISIBLE rather than GONE keeps the bar's space and keeps the GONE guard above from
            // blocking the next show.
            bottomControls.setVisibility(View.INVISIBLE);

            // Slides the top bar up by topControls' height, mirroring the show animation.
            TranslateAnimation topLeftAnim = createSlideAnimation(0, 0, 0, -topControls.getHeight(), false);
            topLeftControls.startAnimation(topLeftAnim);
            topLeftControls.setVisibility(View.INVISIBLE);
        }

    }

    public void showControls() {
        // Always animates and restarts the auto-hide timer, unless the bottom bar is GONE.
        setControlsShown(true, true);
    }

    void showToast(String text) {
        // Delegates to BaseActivity, so messages follow its toast style.
        activity.showToast(text);
    }

    private TranslateAnimation createSlideAnimation(float fromX, float toX, float fromY, float toY, boolean shown) {

        // Fill-after is kept only when showing, so shown bars stay at their final offset; hidden
        // bars rely on their visibility instead.
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setFillAfter(shown);
        anim.setDuration(300);
        return anim;
    }

    public void cancelHideTimer() {
        // Stops auto-hiding without changing visibility, for example while something else holds
        // the controls on screen.
        hideHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * Currently does nothing.
     */
    public void onPlaybackPause() {
    }

    /**
     * 进度显示
     */
    public void setCurrentTime(final long time) {
        // Posted to the UI thread so player threads may call it. The long is cast to int, so the
        // time must fit in an int. setProgress clamps to the current max (100 until setDuration
        // runs), so setting the duration first keeps early progress from being cut off.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentTimeView.setText(TimeUtils.formatTime(time));
                progressBar.setProgress((int) time);
                // Keeps the seek fallback in step with playback, so a refused seek returns to the
                // latest played position.
                lastSeekProgress = (int) time;
            }
        });
    }

    /**
     * 时间长度显示
     */
    public void setDuration(final long duration) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also sets the seek bar range; positions from setCurrentTime and seeks are read
                // on the same scale.
                durationView.setText(TimeUtils.formatTime(duration));
                progressBar.setMax((int) duration);
            }
        });
    }

    /**
     * 缓冲进度
     */
    public void setBufferProgress(int percent) {
        // Converts a percentage to the bar's units. With max 60000 and percent 25, the secondary
        // progress becomes 15000. Unlike the two setters above, this runs on the caller's thread.
        progressBar.setSecondaryProgress((int) ((double) progressBar.getMax() * percent / 100.0));
    }

    /**
     * Implemented by the owner of the player. isCanSeek is consulted before setSeekPosition, and
     * setPlayerStatus(true) is reached only after the network checks in togglePlay.
     */
    public interface PlayControlCallback {

        /**
         * 返回当前播放速度
         */
        float getPlaySpeed();

        /**
         * 设置播放速度
         */
        void setPlaySpeed(float speed);

        /**
         * 暂停或继续播放
         */
        void setPlayerStatus(boolean toPlay);

        /**
         * 切换横竖屏
         */
        void setScreenStatus(boolean full);

        /**
         * 判断当前进度是否可以Seek
         */
        boolean isCanSeek(int progress);

        /**
         * 设置预seek播放进度
         */
        void setSeekPosition(long position);
    }

}
