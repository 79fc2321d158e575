package com.calsalia.paylib.payutil;

/**
 * 应用自身相关的配置信息
 */
public class WxAppConfig  {

    /**
     * 微信开放平台应用id
     * 开发者可以在此处将应用 ID 改为开放平台上自己的应用ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
