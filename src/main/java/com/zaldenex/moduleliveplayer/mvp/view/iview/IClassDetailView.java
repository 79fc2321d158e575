package com.zaldenex.moduleliveplayer.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;
import com.zaldenex.baseservicemodel.liveplayer.bean.ClassDetailBean;

/**
 * Class detail screen contract combining request callbacks for ClassDetailBean with video playback
 * callbacks. The tag says which request answered. Note the argument order: requestFail takes the
 * tag last, requestError takes it first.
 */
public interface IClassDetailView extends IBaseView {

    /**
     * http请求成功
     * @param tag
     * @param data
     */
    void requestSuccess(String tag, ClassDetailBean data);

    /**
     * http请求失败
     * @param code
     * @param msg
     * @param tag
     */
    void requestFail(String code, String msg, String tag);

    /**
     * token失效回调
     */
    void tokenInvalid();

    /**
     * 请求发生异常
     * @param tag
     * @param msg
     */
    void requestError(String tag, String msg);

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
