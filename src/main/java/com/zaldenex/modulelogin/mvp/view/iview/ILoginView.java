/*
 * Callbacks a login screen implements: success delivers a private key, failures and errors carry
 * codes and messages, plus token expiry and setSimCode.
 */
package com.zaldenex.modulelogin.mvp.view.iview;

import com.calsalia.baseproject.base.IBaseView;

public interface ILoginView extends IBaseView {
    void requestSuccess(String privateKey);//成功
    void requestFail(String errCode, String message, String exception);//失败
    void requestError(String errCode, String throwableMessage);//错误
    void tokenInvalid();//token过期

    void setSimCode(int code);
}
