/*
 * Holds the code, message and payload of one reply; HttpManager reads getCode and getMsg to choose
 * between success and failure.
 */
package com.calsalia.easydev.http.bean;

/**
 * 服务端统一返回格式：{"code","msg","data"}，code为"Y"时请求成功
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
