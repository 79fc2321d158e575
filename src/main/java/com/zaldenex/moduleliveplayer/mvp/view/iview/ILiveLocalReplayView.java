/*
 * Callback contract for a local replay screen, reporting only video playback events: playback
 * ready, playback finished, and buffering percentage.
 */
package com.zaldenex.moduleliveplayer.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * Unlike the other player views, it has no video size, request, login or data-init callbacks.
 */
public interface ILiveLocalReplayView extends IBaseView {

    /**
     * 视屏开始播放
     */
    void onVideoPrepared();

    /**
     * 视频播放完毕
     */
    void onVideoPlayComplete();

    /**
     * 视屏缓冲
     * @param percent
     */
    void onBufferingUpdate(int percent);
}
