/*
 * Drives the login screen's three server calls: password login, fetching a SIM code to recover a
 * password, and fetching a SIM code for quick login. Each call first reads the stored token; the
 * two SIM-code calls also need the device id. If a required value is empty, the view is told the
 * token is invalid and nothing is sent. Requests go through the shared HTTP manager tied to the
 * activity's destroy event. Every callback checks that view is non-null and tags its result with
 * the endpoint path, so one view can tell the replies apart.
 */
package com.zaldenex.modulelogin.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BasePresenter;
import com.calsalia.baseproject.utils.DeviceUtils;
import com.calsalia.baseproject.utils.EncryptUtils;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.baseservicemodel.SaveUtil;
import com.zaldenex.baseservicemodel.login.LoginService;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.login.bean.UserBean;
import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;
import com.zaldenex.modulelogin.mvp.view.iview.ILoginView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<ILoginView,ILoginModel> {



    public LoginPresenter(ILoginView view, ILoginModel model) {
        super(view, model);
    }


    public void login(Activity activity, String phone, String pwd){

        // Unlike the SIM-code calls below, login does not read or send the device id, so only an
        // empty token blocks it.
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)){
            if (view!=null){
                view.tokenInvalid();
            }
            return;
        }

        // The raw password is never sent; only the result of EncryptUtils.encrypt goes into the
        // request.
        String password= EncryptUtils.encrypt(pwd);
        Observable<BaseResponse<UserBean>> observable = AppHelper.getHttpManager().getService(LoginService.class).login(token,phone, password);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
            @Override
            public void onSucceed(Object t) {
                handleResponse((BaseResponse<UserBean>) t);
            }

            public void handleResponse(BaseResponse<UserBean> t) {

                // When view is null, the whole success path is skipped, including saving the user,
                // posting the event and setting the alias.
                if (view!=null){


                    // The user is saved first and then read back through
                    // SaveUtil.getUserBeanFromSP rather than taken from data. So when data is
                    // null, the previously stored user is the one posted and aliased.
                    UserBean data = t.getData();
                    if (data != null){
                        SaveUtil.saveUser2SP(activity,data);
                    }
                    UserBean userBean = SaveUtil.getUserBeanFromSP(activity);
                    // The endpoint path is passed as a tag; the failure and error callbacks use
                    // the same string for this request.
                    view.requestSuccess("sys/getktlogin.do");
                    // Subscribers registered on the default EventBus elsewhere are notified of the
                    // login together with the stored user.
                    LoginSuccessEvent eventMsg=new LoginSuccessEvent();
                    eventMsg.setUser(userBean);
                    EventBus.getDefault().post(eventMsg);
                    // The user id is turned into a string by concatenating it with an empty string
                    // before DeviceUtils.setAlias receives it.
                    DeviceUtils.setAlias(
                            userBean.getUserId()+"",activity);

                }

            }

            @Override
            public void onFailed(String errorCode, String msg) {
                if (view!=null){

                    // "L" signals an invalid token
                    if (errorCode.equals("L")){
                        view.tokenInvalid();
                    }else {
                        // Failures other than "L" reach the view with the login endpoint tag, the
                        // server code and its message.
                        view.requestFail("sys/getktlogin.do",errorCode,msg);
                    }
                }

            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view!=null){
                    view.requestError("sys/getktlogin.do", throwable.getMessage());
                }

            }
        });
    }


    /**
     * Asks the server for a SIM code for password recovery. The token and device id must both be
     * non-empty, as in checkPhone. On success, the code is given to the view before success is
     * reported.
     */
    public void getSimCodeForFindPwd(Activity activity,String phone){

        String netNum = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(netNum)){
            if (view!=null){
                view.tokenInvalid();
            }
            return;
        }

        // Here the phone comes before the device id in the argument list, the reverse of the order
        // used by checkPhone.
        Observable<BaseResponse<SIMCodeBean>> observable = AppHelper.getHttpManager().getService(LoginService.class).findBackPwdGetSIMCode(token,phone,netNum);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
            @Override
            public void onSucceed(Object t) {
                handleResponse((BaseResponse<SIMCodeBean>) t);
            }

            public void handleResponse(BaseResponse<SIMCodeBean> t) {

                if (view!=null){

                    // The SIM code is set before requestSuccess, so the view already holds it when
                    // the success notification arrives.
                    view.setSimCode(t.getData().getSimCode());
                    view.requestSuccess("sys/getforgetyzmcode.do");

                }

            }

            @Override
            public void onFailed(String errorCode, String msg) {
                if (view!=null){
                    if (errorCode.equals("L")){
                        // As with login, "L" is treated as an expired or invalid token rather than
                        // an ordinary failure.
                        view.tokenInvalid();
                    }else {
                        view.requestFail("sys/getforgetyzmcode.do",errorCode,msg);
                    }
                }

            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view!=null){
                    view.requestError("sys/getforgetyzmcode.do", throwable.getMessage());
                }

            }
        });
    }


    /**
     * This mirrors getSimCodeForFindPwd but calls the quick-login endpoint and tags every outcome
     * with "sys/getquickyzmcode.do", so the view can tell which SIM-code request replied.
     */
    public void getQuickLoginSimCode(Activity activity,String phone){

        String netNum = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(netNum)){
            if (view!=null){
                view.tokenInvalid();
            }
            return;
        }

        // It needs the same token and device-id precondition as the recovery flow; only the
        // service method and the tag differ.
        Observable<BaseResponse<SIMCodeBean>> observable = AppHelper.getHttpManager().getService(LoginService.class).qusickLoginGetSIMCode(token,phone,netNum);
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
            @Override
            public void onSucceed(Object t) {
                handleResponse((BaseResponse<SIMCodeBean>) t);
            }

            public void handleResponse(BaseResponse<SIMCodeBean> t) {

                if (view!=null){

                    // It delivers the code first and then reports success, the same order as the
                    // password-recovery callback.
                    view.setSimCode(t.getData().getSimCode());
                    view.requestSuccess("sys/getquickyzmcode.do");
                }

            }

            @Override
            public void onFailed(String errorCode, String msg) {
                if (view!=null){
                    if (errorCode.equals("L")){
                        view.tokenInvalid();
                    }else {
                        view.requestFail("sys/getquickyzmcode.do",errorCode,msg);
                    }
                }

            }

            @Override
            public void onError(HttpThrowable throwable) {
                if (view!=null){
                    // Transport failures carry only the throwable's message, tagged with the
                    // quick-login path.
                    view.requestError("sys/getquickyzmcode.do", throwable.getMessage());
                }

            }
        });

    }



}
