/*
 * Handles the registration and password-reset flows: each pair of methods first requests a
 * verification code for a phone number, then submits the phone, the encrypted password and that
 * code. Every public method first reads the stored "token" and, if it is missing, calls
 * view.tokenInvalid() and sends nothing. Otherwise it builds a LoginService observable and hands
 * it to commonFilterRequest, with a callback that sends the result to the view under an endpoint
 * string used as a request tag. A successful register or reset stores the returned user, then
 * posts a LoginSuccessEvent on the default EventBus and sets a device alias from the user id, just
 * as a login does.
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
import com.calsalia.easydev.other.AppLogger;
import com.zaldenex.baseservicemodel.LoginSuccessEvent;
import com.zaldenex.baseservicemodel.SaveUtil;
import com.zaldenex.baseservicemodel.login.LoginService;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.login.bean.UserBean;
import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;
import com.zaldenex.modulelogin.mvp.view.iview.IRegisterOrFindPwdView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BasePresenter, which supplies the view field every callback checks; the model type is
 * declared but none of these methods calls it.
 */
public class RegisterOrFindPwdPresenter extends BasePresenter<IRegisterOrFindPwdView, IRegisterOrFindPwdModel> {
    public RegisterOrFindPwdPresenter(IRegisterOrFindPwdView iRegisterOrFindPwdView, IRegisterOrFindPwdModel iRegisterOrFindPwdModel) {
        super(iRegisterOrFindPwdView, iRegisterOrFindPwdModel);
    }

    /**
     * Sends a registration request; activity is final because the success callback uses it to save
     * and reload the user.
     */
    public void register(final Activity activity, String phone, String pwd, String simCode) {

        // A missing or empty token ends the call at once with tokenInvalid, so the view handles it
        // the same way as a server reply with code "L".
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }

        //对pwd进行加密
        String eckey = EncryptUtils.encrypt(pwd);

        Observable<BaseResponse<UserBean>> observable = AppHelper.getHttpManager().getService(LoginService.class)
                .regist(token, phone, eckey, simCode);

        // The lifecycle transformer ends the request when the activity reaches DESTROY, so no
        // callback runs after the screen is gone.
        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        // The callback receives an untyped Object; the cast relies on the
                        // observable above carrying BaseResponse<UserBean>.
                        handleLoginResponse((BaseResponse<UserBean>) data);
                    }

                    private void handleLoginResponse(BaseResponse<UserBean> resp) {

                        if (view != null) {

                            // Data is saved only when present; the user is then always read back
                            // from storage, so an empty response falls back to whatever user was
                            // saved before.
                            if (resp.getData() != null) {
                                SaveUtil.saveUser2SP(activity, resp.getData());
                            }
                            UserBean userBean = SaveUtil.getUserBeanFromSP(activity);
                            // The view is told first, then other listeners get the event carrying
                            // the stored user, and last the alias is set from its id (e.g. id 42
                            // becomes "42").
                            view.requestSuccess("sys/getktregister.do");
                            LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
                            loginSuccessEvent.setUser(userBean);
                            EventBus.getDefault().post(loginSuccessEvent);
                            DeviceUtils.setAlias(userBean.getUserId() + "", activity);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            // The code "L" is singled out and sent to tokenInvalid instead of
                            // requestFail; every other code goes to requestFail with the tag and
                            // the server message.
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getktregister.do", code, message);
                            }
                        }

                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            // Transport or parse errors arrive here instead of onFailed, and only
                            // the throwable's message reaches the view.
                            view.requestError("sys/getktregister.do", httpThrowable.getMessage());
                        }

                    }
                });
    }

    /**
     * Asks the server to send a registration code to the phone; the activity is needed here only
     * to read the device id and token and to bind the request's lifecycle.
     */
    public void sendRegisterSimCode(Activity activity, String phone) {
        String deviceId = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        // This request needs both the token and a device id, and a missing value of either one is
        // reported as tokenInvalid.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }

        Observable<BaseResponse<SIMCodeBean>> observable =
                AppHelper.getHttpManager().getService(LoginService.class).registGetSIMCode(token, phone, deviceId);

        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        handleSimCodeResponse((BaseResponse<SIMCodeBean>) data);
                    }

                    private void handleSimCodeResponse(BaseResponse<SIMCodeBean> resp) {
                        if (view != null) {
                            // The returned code is passed to the view before the success call, so
                            // the view already holds it when requestSuccess runs.
                            view.setSimCode(resp.getData().getSimCode());
                            view.requestSuccess("sys/getregisteryzmcode.do");
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getregisteryzmcode.do", code, message);
                            }
                        }

                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            view.requestError("sys/getregisteryzmcode.do", httpThrowable.getMessage());
                        }
                    }
                });

    }

    /**
     * Same flow as register, but through changePwd and under a different tag; it also logs the
     * save and the reloaded user.
     */
    public void resetPassword(final Activity activity, String phone, String pwd, String simCode) {
        String token = SPUtils.getString(activity, "token");
        if (TextUtils.isEmpty(token)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }

        //对pwd进行加密
        String eckey = EncryptUtils.encrypt(pwd);

        Observable<BaseResponse<UserBean>> observable = AppHelper.getHttpManager().getService(LoginService.class)
                .changePwd(token, phone, eckey, simCode);

        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        handleLoginResponse((BaseResponse<UserBean>) data);
                    }

                    private void handleLoginResponse(BaseResponse<UserBean> resp) {
                        if (view != null) {
                            if (resp.getData() != null) {
                                SaveUtil.saveUser2SP(activity, resp.getData());
                                // This log runs only when the response had data and it was saved.
                                AppLogger.error("setting: onResume():save");
                            }
                            UserBean userBean = SaveUtil.getUserBeanFromSP(activity);
                            // Logs the reloaded user through toString before the view is told of
                            // success.
                            AppLogger.error("setting: onResume():" + userBean.toString());
                            view.requestSuccess("sys/getforgetpwd.do");
                            LoginSuccessEvent loginSuccessEvent = new LoginSuccessEvent();
                            loginSuccessEvent.setUser(userBean);
                            EventBus.getDefault().post(loginSuccessEvent);
                            DeviceUtils.setAlias(userBean.getUserId() + "", activity);
                        }

                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getforgetpwd.do", code, message);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            view.requestError("sys/getforgetpwd.do", httpThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Requests a code for the password-reset flow; it has the same checks and callback shape as
     * sendRegisterSimCode but calls findBackPwdGetSIMCode.
     */
    public void sendResetPwdSimCode(Activity activity, String phone) {
        String deviceId = DeviceUtils.getDeviceId(activity);
        String token = SPUtils.getString(activity, "token");
        // As with the registration code, an empty device id stops the request just as a missing
        // token does.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            if (view != null) {
                view.tokenInvalid();
            }
            return;
        }
        Observable<BaseResponse<SIMCodeBean>> observable =
                AppHelper.getHttpManager().getService(LoginService.class).findBackPwdGetSIMCode(token, phone, deviceId);

        AppHelper.getHttpManager().commonFilterRequest(observable,
                RxLifecycleUtils.bindUntilEvent(activity, ActivityEvent.DESTROY), new NetRequestCallback() {
                    @Override
                    public void onSucceed(Object data) {
                        handleSimCodeResponse((BaseResponse<SIMCodeBean>) data);
                    }

                    private void handleSimCodeResponse(BaseResponse<SIMCodeBean> resp) {
                        if (view != null) {
                            // The code from the response goes to the view first, and
                            // requestSuccess follows under the reset-code tag.
                            view.setSimCode(resp.getData().getSimCode());
                            view.requestSuccess("sys/getforgetyzmcode.do");
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        if (view != null) {
                            if (code.equals("L")) {
                                view.tokenInvalid();
                            } else {
                                view.requestFail("sys/getforgetyzmcode.do", code, message);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpThrowable httpThrowable) {
                        if (view != null) {
                            view.requestError("sys/getforgetyzmcode.do", httpThrowable.getMessage());
                        }
                    }
                });

    }
}
