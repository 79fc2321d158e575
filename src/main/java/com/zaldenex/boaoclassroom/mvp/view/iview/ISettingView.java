package com.zaldenex.boaoclassroom.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

/**
 * Settings view contract. Its requestFail takes no timestamp, unlike the other page views.
 */
public interface ISettingView extends IBaseView {

    /**
     * Receives the user photo already encoded as a Base64 string.
     */
    void saveUserPhoto(String base64);

    /**
     * 请求成功：1-返回信息
     * @param jsonObject
     */
    void requestSuccess (String jsonObject);

    /**
     * 请求失败错误：1-状态码 2-提示信息
     * @param errCode
     * @param msg
     */
    void requestError(String errCode, String msg);

    /**
     * 请求失败：1-状态码 2-提示信息
     * @param errCode
     * @param msg
     */
    void requestFail(String errCode, String msg);

    void tokenInvalid();
}
