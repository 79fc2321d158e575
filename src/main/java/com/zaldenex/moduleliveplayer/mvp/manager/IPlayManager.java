/*
 * Declares the contract a player manager offers to its caller. Initialisation reports success or
 * failure through InitDataListener. Player setup takes a DocView and a PlayListener that receives
 * prepare, size, buffering, completion and info events. The playback, query and teardown calls
 * follow from there.
 */
package com.zaldenex.moduleliveplayer.mvp.manager;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.calsalia.baseproject.jimurouter.bean.PlayBean;

/**
 * 视频播放逻辑管理
 */
public interface IPlayManager {
    /**
     * The outcome is reported through listener, not a return value, so callers must wait for
     * initDataSuccess before treating the session as ready.
     */
    void initData(Context context, PlayBean PlayBean, InitDataListener listener);

    //初始化视频播放，预加载
    void initVideoPlayer(Context context, DocView docView, PlayListener l);

    //开始播放
    void startPlay(Surface holder);

    /**
     * Only swaps the render target; startPlay is the call that begins playback.
     */
    void setSurface(Surface holder);

    //停止播放直播
    void stopPlay();

    //获取当前是否为播放状态
    boolean isPlaying();

    //是否播放完成
    boolean isPlayComplete();

    //获取视频画面的宽
    int getVideoWidth();

    //获取视频画面的高
    int getVideoHeight();

    //设置播放速度
    void setPlaySpeed(float speed);

    //获取播放速度
    float getPlaySpeed();

    //播放视频
    void startVideo();

    //获取播放进度
    long getPlayPosition();

    //获取当前时长
    long getVideoDurationTime();

    //获取当前回放时的名字
    String getVideoTitle();

    //暂停播放
    void pauseVideo();

    //调整进度
    void setSeekPosition(long progress);

    //销毁播放器
    void onDestory();

    //暂停
    void onPause();

    interface PlayListener {
        //预加载成功
        void onPrepared();

        //回调视频录制界面宽高
        void onVideoSizeChanged(int width, int height);

        //获取缓冲进度
        void onBufferingUpdate(int percent);

        //播放完成
        void onCompletion();

        /**
         * The returned flag is passed back as the media player's own info-handled result.
         */
        boolean onInfo(int what, int extra);
    }

    /**
     * 初始化（登录）结果回调
     */
    interface InitDataListener {
        /**
         * Called once login succeeds; initDataFail is the alternative outcome.
         */
        void initDataSuccess();
        void initDataFail();
    }
}
