package com.zaldenex.moduleliveplayer.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * Playback callbacks plus initDataSuccess and initDataFail for setup. There are no request or
 * token callbacks, and neither init callback carries a reason.
 */
public interface ILivePlayActivityView extends IBaseView {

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
     * 初始化数据成功回调
     */
    void initDataSuccess();

    /**
     * 初始化数据失败回调
     */
    void initDataFail();
}
