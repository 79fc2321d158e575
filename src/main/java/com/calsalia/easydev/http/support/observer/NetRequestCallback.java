package com.calsalia.easydev.http.support.observer;

import com.calsalia.easydev.http.support.throwable.HttpThrowable;

/**
 * 网络请求回调
 */
public interface NetRequestCallback<T> {
    /**
     * 返回码为"Y"
     */
    void onSucceed(T t);

    /**
     * 其他返回码
     */
    void onFailed(String code, String msg);

    /**
     * HTTP错误或网络异常
     */
    void onError(HttpThrowable throwable);
}
