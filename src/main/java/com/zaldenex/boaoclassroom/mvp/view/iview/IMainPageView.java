package com.zaldenex.boaoclassroom.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;
import com.zaldenex.baseservicemodel.main.bean.MainPageBannerBean;
import com.zaldenex.baseservicemodel.main.bean.MainPageLabelBean;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * View contract for the main page. The presenter pushes banner, tab labels and pages of shops into
 * it, and reports each request's outcome through the request callbacks.
 */
public interface IMainPageView extends IBaseView {
    /**
     * 初始化banner
     * @param bannerList
     */
    void initBanner(ArrayList<MainPageBannerBean> bannerList);

    /**
     * 初始化tablayout
     * @param labelList
     */
    void initTabLayout(ArrayList<MainPageLabelBean> labelList);

    /**
     * 下拉刷新：1-商品列表
     * @param shopList
     */
    void dataRefresh(List<ShopBean> shopList);

    /**
     * 上拉加载：1-商品列表
     * @param shopList
     */
    void dataLoadMore(List<ShopBean> shopList);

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
