/*
 * Callbacks for registration or password recovery: a success message, failures and errors with
 * codes and messages, token expiry, and an integer setSimCode.
 */
package com.zaldenex.modulelogin.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

public interface IRegisterOrFindPwdView extends IBaseView {
    void requestSuccess(String msg);//成功
    void requestFail(String errCode, String message, String exception);//失败
    void requestError(String errCode, String throwableMessage);//错误
    void tokenInvalid();//token过期

    void setSimCode(int code);
}
