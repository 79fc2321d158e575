package com.zaldenex.boaoclassroom.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;
import com.zaldenex.baseservicemodel.main.bean.MyClassBean;
import com.zaldenex.baseservicemodel.main.bean.MyClassResultBean;

import java.util.ArrayList;

/**
 * View contract for the course list screen: list refresh, header study info, and the same
 * request-outcome callbacks as the other page views.
 */
public interface IMyClassView extends IBaseView {
    /**
     * 刷新我的课程列表
     * @param myclassList
     */
    void refreshMyClassList(ArrayList<MyClassBean> myclassList);

    /**
     * 初始化头部学习信息
     * @param bean
     */
    void inithead(MyClassResultBean.StudyInfo bean);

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
     * 请求失败
     * @param timestamp
     * @param errCode
     * @param msg
     */
    void requestFail(String timestamp, String errCode, String msg);

    /**
     * Token-expired callback, kept apart from requestError and requestFail.
     */
    void tokenInvalid();
}
