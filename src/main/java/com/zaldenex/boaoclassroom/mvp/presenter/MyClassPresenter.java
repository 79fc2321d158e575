/*
 * Loads the signed-in user's class list and study summary for a fragment and forwards them to the
 * view. The stored token and user id must both be present before a request is sent. The response
 * callbacks stop once the fragment is destroyed. Server results are split between a header section
 * and the class list.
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
import com.zaldenex.baseservicemodel.main.bean.MyClassResultBean;
import com.zaldenex.boaoclassroom.mvp.model.imodel.IMyClassModel;
import com.zaldenex.boaoclassroom.mvp.view.iview.IMyClassView;

import io.reactivex.Observable;

public class MyClassPresenter  extends BasePresenter<IMyClassView, IMyClassModel> {

    public MyClassPresenter(IMyClassView view, IMyClassModel model) {
        super(view, model);
    }


    /**
     * The null-fragment guard is needed because the fragment's context is used to read the stored
     * credentials.
     */
    public void loadMyClass(final Fragment fragment) {
        if(fragment == null)return;

        String token = SPUtils.getString(fragment.getContext(), "token");
        if(TextUtils.isEmpty(token)){
            if(view != null) {
                view.tokenInvalid();
            }
            return;
        }
        String userId = SPUtils.getString(fragment.getContext(), "user_ID");
        // A missing user id ends the call silently, unlike a missing token, which notifies the
        // view.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        Observable<BaseResponse<MyClassResultBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getMyClassList(token,userId);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleHelper.bindUntilEvent(fragment, FragmentEvent.DESTROY), new NetRequestCallback<BaseResponse<MyClassResultBean>>() {
            @Override
            public void onSucceed(BaseResponse<MyClassResultBean> data) {
                handleSuccess(data);
            }

            // The study info and the class list are checked separately, so either one can update
            // the view even when the other is absent. requestSuccess is reported before either
            // check.
            public void handleSuccess(BaseResponse<MyClassResultBean> mainPageBeanBaseResponse){
                MyClassResultBean myClassList = mainPageBeanBaseResponse.getData();
                if(MyClassPresenter.this.view != null) {
                    view.requestSuccess("ktkc/getmykclist.do");
                    //handle data
                    if(myClassList != null && myClassList.getStudyInfo() != null){
                        view.inithead(myClassList.getStudyInfo());
                    }
                    if(myClassList != null && myClassList.getClassList()!= null){
                        view.refreshMyClassList(myClassList.getClassList());
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if(MyClassPresenter.this.view != null) {
                    // The "L" code triggers tokenInvalid. Every other server failure code is
                    // passed through with its message.
                    if(code.equals("L")) {
                        view.tokenInvalid();
                    }else{
                        view.requestFail("ktkc/getmykclist.do", code, msg);
                    }
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                if(MyClassPresenter.this.view != null) {
                    view.requestError("ktkc/getmykclist.do", throwable.getMessage());
                }
            }

        });
    }


}
