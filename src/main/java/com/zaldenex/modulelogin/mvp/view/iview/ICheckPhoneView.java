/*
 * Callbacks a phone-check screen implements to receive success, coded failures, errors and token
 * expiry, and to go to registration or login.
 */
package com.zaldenex.modulelogin.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

public interface ICheckPhoneView extends IBaseView {
    void requestSuccess();//成功
    void requestFail(String errCode, String message);//失败
    void requestError(String throwable);//错误
    void tokenInvalid();//token过期
    void jumpRegistAct(String phoneNumber, int enterType);//跳转注册界面
    void jumpLoginAct(String phone);

}
