/*
 * Fetches the first-level menu for class selection using the stored token and hands the menu list
 * to the view. The request is tied to the fragment's lifecycle, so callbacks stop after DESTROY. A
 * null fragment or an empty token stops the call before any request is made. Success, server
 * failure and transport error each go to their own view callback, tagged with the same endpoint
 * string.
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
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.FirstMenuBean;
import com.zaldenex.baseservicemodel.main.bean.SelectMenuListBean;
import com.zaldenex.boaoclassroom.mvp.model.imodel.ISelectClassModel;
import com.zaldenex.boaoclassroom.mvp.view.iview.ISelectClassView;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SelectClassPresenter extends BasePresenter<ISelectClassView, ISelectClassModel> {
    public SelectClassPresenter(ISelectClassView view, ISelectClassModel model) {
        super(view, model);
    }

    /**
     * This must be called with an attached fragment, because its context is used to read the
     * stored token.
     */
    public void loadSelectClassMenus(final Fragment fragment) {
        if(fragment == null) {
            return;
        }

        String token = SPUtils.getString(fragment.getContext(), "token");
        if(TextUtils.isEmpty(token)){
            if(view != null) {
                view.tokenInvalid();
            }
            return;
        }

        Observable<BaseResponse<SelectMenuListBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getSelectClassMenus(token);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(fragment, FragmentEvent.DESTROY), new NetRequestCallback<BaseResponse<SelectMenuListBean>>() {
            @Override
            public void onSucceed(BaseResponse<SelectMenuListBean> data) {
                handleSuccess(data);
            }

            public void handleSuccess(BaseResponse<SelectMenuListBean> selectMenuListBeanBaseResponse) {
                if (SelectClassPresenter.this.view != null) {
                    SelectMenuListBean data = selectMenuListBeanBaseResponse.getData();
                    // A response without a data object becomes an empty list, so the view receives
                    // a list object rather than null in that case.
                    ArrayList<FirstMenuBean> firstMenuList = data == null ? new ArrayList<FirstMenuBean>() : data.getFistMenuList();
                    // Here requestSuccess carries the menu list itself, instead of the view
                    // getting a separate data callback.
                    view.requestSuccess("ktshop/getktshoponelevel.do", firstMenuList);
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                if (SelectClassPresenter.this.view != null) {
                    // The "L" code is treated as an expired session. Other codes go to requestFail
                    // with the server's message.
                    if(code.equals("L")) {
                        view.tokenInvalid();
                    }else{
                        view.requestFail("ktshop/getktshoponelevel.do", code, msg);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (SelectClassPresenter.this.view != null) {
                    view.requestError("ktshop/getktshoponelevel.do", throwable.getMessage());
                }
            }

        });
    }

}
