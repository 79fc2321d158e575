package com.zaldenex.baseservicemodel;

/**
 * 退出登录
 */
public class ExitLoginEvent {
}
