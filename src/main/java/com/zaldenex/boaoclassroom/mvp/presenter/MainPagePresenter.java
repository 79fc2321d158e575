/*
 * Loads the home page and its paged shop list for a fragment, and pushes each result or failure to
 * the attached view. loadMainPage fetches banners, tab labels and the first shop list in one
 * request and resets paging. loadShopList then fetches one page at a time, either from the start
 * (refresh) or the next page (load more). Both calls read the stored token and label id first.
 * They share the pageIndex counter, which loadShopList rolls back when a request fails.
 */
package com.zaldenex.boaoclassroom.mvp.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.MainPageBean;
import com.zaldenex.baseservicemodel.main.bean.MainPageLoadMoreBean;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMainPageModel;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMainPageView;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MainPagePresenter extends BasePresenter<IMainPageView, IMainPageModel> {
    /**
     * Last shop-list page number sent to the server. loadMainPage sets it to 0, loadShopList
     * advances it before each request, and the failure callbacks step it back.
     */
    private int pageIndex = 0;
    public MainPagePresenter(IMainPageView view, IMainPageModel model) {
        super(view, model);
    }

    /**
     * Requests the whole home page for the currently stored label. The label id, banners and tabs
     * arrive together, and the shop list shown here is page 0 of the paging that loadShopList
     * continues.
     */
    public void loadMainPage(final Fragment fragment) {
        // The reset runs before the token check, so paging restarts even when no request is sent.
        pageIndex = 0;

        String token = SPUtils.getString(fragment.getContext(), "token");
        // TextUtils.isEmpty treats null and "" alike, so a missing token sends no request and only
        // tells the view the token is invalid.
        if(TextUtils.isEmpty(token)){
            if(view != null) {
                view.tokenInvalid();
            }
            return;
        }
        // The server gets the stored label value plus one. For example, a stored 2 is sent as "3".
        int lableID = SPUtils.getInt(fragment.getContext(), "main_page_label_id") + 1;

        Observable<BaseResponse<MainPageBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getMainPage(token,String.valueOf(lableID));
        // The stream is bound to the fragment's DESTROY event, so a response that arrives after
        // the fragment is destroyed does not reach these callbacks.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(fragment, FragmentEvent.DESTROY), new NetRequestCallback<BaseResponse<MainPageBean>>() {
            @Override
            public void onSucceed(BaseResponse<MainPageBean> data) {
                handleSuccess(data);
            }

            // requestSuccess is reported even when the body has no data. The banner, tabs and list
            // are filled only when a MainPageBean is present.
            public void handleSuccess(BaseResponse<MainPageBean> mainPageBeanBaseResponse){
                if(MainPagePresenter.this.view != null) {
                    view.requestSuccess("ktindex/getmainpage.do");
                    //handle data
                    MainPageBean mainPageBean = mainPageBeanBaseResponse.getData();
                    if(mainPageBean != null){
                        view.initBanner(mainPageBean.getBannerBeanList());
                        view.initTabLayout(mainPageBean.getLabelBeanList());
                        view.dataRefresh(mainPageBean.getShopBeanList());
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if(MainPagePresenter.this.view != null) {
                    // A server code of "L" is routed to tokenInvalid instead of the generic
                    // failure callback.
                    if(code.equals("L")) {
                        view.tokenInvalid();
                    }else{
                        view.requestFail("ktindex/getmainpage.do", code, msg);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if(MainPagePresenter.this.view != null) {
                    view.requestError("ktindex/getmainpage.do", throwable.getMessage());
                }
            }
        });
    }

    /**
     * Fetches one page of shops for the stored label. isRefresh decides whether the result
     * replaces the list (page 1) or is appended (next page).
     */
    public void loadShopList(final Fragment fragment, final boolean isRefresh) {

        String token = SPUtils.getString(fragment.getContext(), "token");
        if(TextUtils.isEmpty(token)){
            if(view != null) {
                view.tokenInvalid();
            }
            return;
        }
        // The increment runs first, and a refresh then overrides it. For example, with pageIndex
        // at 3, a load-more requests "4", while a refresh requests "1" whatever the earlier value
        // was.
        pageIndex++;
        if(isRefresh){
            pageIndex = 1;
        }
        int lableID = SPUtils.getInt(fragment.getContext(), "main_page_label_id") + 1;
        Observable<BaseResponse<MainPageLoadMoreBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getShopLoadMore(token, String.valueOf(lableID),String.valueOf(pageIndex));

        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(fragment, FragmentEvent.DESTROY), new NetRequestCallback<BaseResponse<MainPageLoadMoreBean>>() {
            @Override
            public void onSucceed(BaseResponse<MainPageLoadMoreBean> mainPageLoadMoreBeanBaseResponse) {
                handleSuccess(mainPageLoadMoreBeanBaseResponse);
            }

            public void handleSuccess(BaseResponse<MainPageLoadMoreBean> response) {
                if (MainPagePresenter.this.view != null) {
                    view.requestSuccess("ktindex/getmainpage.do");
                    //handle data
                    MainPageLoadMoreBean mainPageLoadMoreBean = response.getData();
                    if(mainPageLoadMoreBean != null){
                        //only refresh shop list
                        ArrayList shopBeans = mainPageLoadMoreBean.getShopList();
                        AppLogger.error("shopBeans:" + shopBeans);
                        if(shopBeans != null){
                            // isRefresh is captured from the call, so each response goes to the
                            // view method that matches the request that produced it.
                            if(isRefresh){
                                view.dataRefresh(shopBeans);
                            }else{
                                view.dataLoadMore(shopBeans);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // The failed page is undone so the next load-more asks for the same page again.
                // For example, a failed request for page 4 leaves pageIndex at 3. The clamp keeps
                // the counter from going below 0.
                pageIndex --;
                if(pageIndex < 0){
                    pageIndex = 0;
                }
                if (MainPagePresenter.this.view != null) {
                    if(code.equals("L")) {
                        view.tokenInvalid();
                    }else{
                        view.requestFail("ktindex/getmainpage.do", code, msg);
                    }
                }
            }


            @Override
            public void onError(HttpThrowable throwable) {
                // Transport errors get the same rollback as server-side failures, so a retry after
                // a lost connection asks for the same page.
                pageIndex --;
                if(pageIndex < 0){
                    pageIndex = 0;
                }
                if (MainPagePresenter.this.view != null) {
                    view.requestError("ktindex/getmainpage.do", throwable.getMessage());
                }
            }

            });
    }

}
