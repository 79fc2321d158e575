/*
 * Fetches a class's downloadable chapter list for the download manager screen and routes the
 * result to the attached view. loadDownloadList reads the saved token, builds the service request
 * and runs it through the shared HTTP manager. Success, failure and error each end in exactly one
 * view callback. Every callback checks the view first, so results that arrive after the view is
 * gone are dropped.
 */
package com.zaldenex.modulemyclass.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.zaldenex.baseservicemodel.myclass.MyClassService;
import com.zaldenex.baseservicemodel.myclass.bean.DownLoadListBean;
import com.zaldenex.modulemyclass.mvp.model.imodel.IDownloadManagerModel;
import com.zaldenex.modulemyclass.mvp.view.iview.IDownloadManagerView;

import io.reactivex.Observable;

public class DownloadManagerPresenter extends BasePresenter<IDownloadManagerView, IDownloadManagerModel> {
    public DownloadManagerPresenter(IDownloadManagerView iDownloadManagerView, IDownloadManagerModel iDownloadManagerModel) {
        super(iDownloadManagerView, iDownloadManagerModel);
    }

    public void loadDownloadList(Activity activity, String classId, String userId) {
        String token = SPUtils.getString(activity, "token");
        // With no saved token the request is never sent, and the view gets the same tokenInvalid
        // signal that the "L" server error code produces.
        if(TextUtils.isEmpty(token)){
            if(view != null){
                view.tokenInvalid();
            }
            return;
        }
        Observable<BaseResponse<DownLoadListBean>> downloadListApi = AppHelper.getHttpManager().getService(MyClassService.class).getClassDownLoadList(token,classId,userId);
        // The request is bound to the activity until DESTROY, so the callbacks stop firing once
        // that activity is destroyed.
        AppHelper.getHttpManager().commonFilterRequest(downloadListApi, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
            @Override
            public void onSucceed(Object o) {
                // The callback hands back an untyped Object, which is cast to the response type
                // this service call returns.
                handleResponse((BaseResponse<DownLoadListBean>)o);
            }
            public void handleResponse(BaseResponse<DownLoadListBean> response) {
                if(view !=null){
                    DownLoadListBean data = response.getData();
                    AppLogger.error("downLoadListBean:"+String.valueOf(data));
                    // The same path string is passed to all three result callbacks, so the view
                    // can tell which call a result belongs to.
                    view.requestSuccess("ktkc/getktkcinfo.do",data);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if(view !=null){
                    // Only the error code "L" is treated as an expired login; every other code
                    // goes to requestFail with the server's message.
                    if(errorCode.equals("L")){
                        view.tokenInvalid();
                    }else {
                        view.requestFail("ktkc/getktkcinfo.do",errorCode,errorMessage);
                    }
                }
            }
            @Override
            public void onError(HttpThrowable httpThrowable) {
                if(view !=null){
                    view.requestError("ktkc/getktkcinfo.do",httpThrowable.getMessage());
                }
            }
        });
    }
}
