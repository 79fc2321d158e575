/*
 * Wraps any request failure, exposing the cause's message as its own.
 */
package com.calsalia.easydev.http.support.throwable;

/**
 * HTTP错误或网络异常
 */
public class HttpThrowable extends Exception {

    public HttpThrowable(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
