/*
 * Logs a user in with a phone number and a one-time code in two steps: sendQuickLoginSimCode asks
 * the server to send the code, and quickLogin submits it. Both methods need a stored "token", and
 * sendQuickLoginSimCode also needs a device id; when one is missing they call view.tokenInvalid()
 * and send nothing. Requests go through commonFilterRequest and end when the activity reaches
 * DESTROY. On a successful login the user is saved and read back, a LoginSuccessEvent is posted on
 * the default EventBus, and a device alias is set from the user id.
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
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.baseservicemodel.SaveUtil;
import com.zaldenex.baseservicemodel.login.LoginService;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.login.bean.UserBean;
import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;
import com.zaldenex.modulelogin.mvp.view.iview.ISIMCodeLoginView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class SIMCodeLoginPresenter extends BasePresenter<ISIMCodeLoginView, ISIMCodeLoginModel> {
    public SIMCodeLoginPresenter(ISIMCodeLoginView iSIMCodeLoginView, ISIMCodeLoginModel iSIMCodeLoginModel) {
        super(iSIMCodeLoginView, iSIMCodeLoginModel);
    }


    /**
     * Unlike register, this sends no password, and verCode goes to qulickLogin unchanged; activity
     * is final because the success callback stores and reads the user through it.
     */
    public void quickLogin(final Activity activity, String phone, String verCode) {
        // An empty token stops the login before any request is built.
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }

        Observable<BaseResponse<UserBean>> observable = AppHelper.getHttpManager().getService(LoginService.class)
                .qulickLogin(token, phone, verCode);

        // The callback runs on a view that may have been dropped, so every branch checks view
        // first and does nothing if it is null.
        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        handleLoginResponse((BaseResponse<UserBean>) data);
                    }

                    private void handleLoginResponse(BaseResponse<UserBean> resp) {
                        if (view != null) {
                            // The user is saved only when the response carries data, but is always
                            // read back, so an empty response reuses the user already stored.
                            if (resp.getData() != null) {
                                SaveUtil.saveUser2SP(activity, resp.getData());
                            }

                            UserBean userBean = SaveUtil.getUserBeanFromSP(activity);

                            // The order is the same as in the register flow: view success, then
                            // the event with the stored user, then the alias from its id, e.g. 7
                            // becomes "7".
                            view.requestSuccess("sys/getquicklogin.do");
                            LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
                            loginSuccessEvent.setUser(userBean);
                            EventBus.getDefault().post(loginSuccessEvent);
                            DeviceUtils.setAlias(userBean.getUserId() + "", activity);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            // A failure code of "L" goes to tokenInvalid; any other code goes to
                            // requestFail with the quick-login tag.
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getquicklogin.do", code, message);
                            }
                        }

                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            view.requestError("sys/getquicklogin.do", httpThrowable.getMessage());
                        }

                    }
                });
    }

    /**
     * Requests a login code for the phone; the callback does not use the activity, so it is not
     * declared final.
     */
    public void sendQuickLoginSimCode(Activity activity, String phone) {

        String deviceId = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        // A missing device id is reported as tokenInvalid, as a missing token is, and no request
        // is sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }


        Observable<BaseResponse<SIMCodeBean>> observable =
                AppHelper.getHttpManager().getService(LoginService.class).qusickLoginGetSIMCode(token, phone, deviceId);

        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        handleSimCodeResponse((BaseResponse<SIMCodeBean>) data);
                    }

                    private void handleSimCodeResponse(BaseResponse<SIMCodeBean> resp) {
                        if (view != null) {
                            // Hands the code from the response to the view before signalling
                            // success under the quick-code tag.
                            view.setSimCode(resp.getData().getSimCode());
                            view.requestSuccess("sys/getquickyzmcode.do");
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getquickyzmcode.do", code, message);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            view.requestError("sys/getquickyzmcode.do", httpThrowable.getMessage());
                        }
                    }
                });

    }

}
