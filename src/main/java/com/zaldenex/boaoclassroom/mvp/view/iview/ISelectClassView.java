package com.zaldenex.boaoclassroom.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;
import com.zaldenex.baseservicemodel.main.bean.FirstMenuBean;

import java.util.ArrayList;

/**
 * Unlike the other page views, the success callback here also carries the first-level menu list
 * alongside the raw response.
 */
public interface ISelectClassView extends IBaseView {
    /**
     * 请求成功：1-返回信息
     * @param jsonObject
     * @param menuList
     */
    void requestSuccess (String jsonObject, ArrayList<FirstMenuBean> menuList);

    /**
     * 请求失败错误：1-状态码 2-提示信息
     * @param errCode
     * @param msg
     */
    void requestError(String errCode, String msg);

    /**
     * 请求失败
     * @param timestamp
     * @param errCode
     * @param msg
     */
    void requestFail(String timestamp, String errCode, String msg);

    /**
     * token失效时回调
     */
    void tokenInvalid();
}
