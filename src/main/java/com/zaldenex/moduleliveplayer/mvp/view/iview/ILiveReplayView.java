package com.zaldenex.moduleliveplayer.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * Playback callbacks plus the result of password-style login. Neither login callback carries data,
 * so the view never receives a failure reason.
 */
public interface ILiveReplayView extends IBaseView {

    /**
     * 视屏开始播放
     */
    void onVideoPrepared();

    /**
     * 设置视屏control的宽高
     * @param width
     * @param height
     */
    void setVideoViewWidthHeight(int width, int height);

    /**
     * 视频播放完毕
     */
    void onVideoPlayComplete();

    /**
     * 视屏缓冲
     * @param percent
     */
    void onBufferingUpdate(int percent);

    /**
     * 登录口令方式成功回调
     */
    void initLoginSuccess();

    /**
     * 登录口令方式失败回调
     */
    void initLoginFail();
}
