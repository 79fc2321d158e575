/*
 * Checks whether a phone number belongs to an existing account and sends the screen to login or
 * registration accordingly. checkPhone reads the stored token and the device id, then sends both
 * with the phone to LoginService.checkPhone. The outcome arrives through one of three callbacks:
 * success, a server failure code, or a transport error. Each callback reports back only through
 * the ICheckPhoneView methods.
 */
package com.zaldenex.modulelogin.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.login.LoginService;
import com.zaldenex.baseservicemodel.login.bean.CheckPhoneBean;
import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;
import com.zaldenex.modulelogin.mvp.view.iview.ICheckPhoneView;

import io.reactivex.Observable;

public class CheckPhonePresenter extends BasePresenter<ICheckPhoneView,ICheckPhoneModel> {


    public CheckPhonePresenter(ICheckPhoneView view, ICheckPhoneModel model) {
        super(view, model);
    }


    public void checkPhone(Activity activity,String phone){
        // Both values are required by the request; if either is empty, the view gets
        // tokenInvalid() and no network call is made.
        String netNum = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(netNum)){
            view.tokenInvalid();
            return;
        }

        Observable<BaseResponse<CheckPhoneBean>> observable = AppHelper.getHttpManager().getService(LoginService.class).checkPhone(token,netNum, phone);
        // The RxLifecycleUtils transformer is bound to ActivityEvent.DESTROY, tying the request to
        // the activity's lifetime.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
            @Override
            public void onSucceed(Object t) {
                handleResponse((BaseResponse<CheckPhoneBean>) t);
            }

            public void handleResponse(BaseResponse<CheckPhoneBean> t) {

                // requestSuccess fires before the data check, so a success response with null data
                // still reports success but navigates nowhere.
                view.requestSuccess();
                AppLogger.error(t.toString());
                CheckPhoneBean data = t.getData();
                if (data!=null){
                    String userType = data.getUserType();
                    int simCode = data.getSIMCode();
                    // Only the exact string "old" routes to login with the phone. Any other user
                    // type routes to registration, carrying the phone plus the SIM code from the
                    // response.
                    if (userType.equals("old")){

                        view.jumpLoginAct(phone);
                    }else {

                        view.jumpRegistAct(phone,simCode);
                    }
                }

            }

            @Override
            public void onFailed(String errorCode, String msg) {
                // "L" signals an invalid token
                if (errorCode.equals("L")){
                    view.tokenInvalid();
                }else {
                    // Any code other than "L" is passed through with its message for the view to
                    // display or handle.
                    view.requestFail(errorCode, msg);
                }

            }

            @Override
            public void onError(HttpThrowable throwable) {
                view.requestError( throwable.getMessage());
            }
        });
    }

}
