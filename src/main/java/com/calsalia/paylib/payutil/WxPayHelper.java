/*
 * Starts a WeChat Pay request from an Activity using the WeChat open SDK. It creates an API
 * client, registers it with WxAppConfig.APP_ID and shows a toast if WeChat is not installed;
 * otherwise it fills a PayReq with fixed order fields and sends it. A null activity does nothing.
 */
package com.calsalia.paylib.payutil;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {
    private static final String TAG = "PayUtil";
    public static void pay(final Activity activity) {
        if (null != activity) {

            //1、获取WXAPI（需要wxapi）
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WxAppConfig.APP_ID, true);

            //2、将应用的appId注册到微信
            api.registerApp(WxAppConfig.APP_ID);

            //3、判断是否安装微信
            if (!api.isWXAppInstalled()) {
                Toast.makeText(activity, "你未安装微信", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "pay: 你未安装微信");
            } else {
                PayReq req = new PayReq();
                req.appId = WxAppConfig.APP_ID;
                req.partnerId = "YOUR_PARTNER_ID";//商户号
                req.prepayId = "YOUR_PREPAY_ID";//预付的订单号
                req.nonceStr = "4d0a368730183838d674c0ff2b1cd5b2";//随机串
                req.timeStamp = String.valueOf(System.currentTimeMillis());//时间戳
                req.packageValue = "Sign=WXPay";//扩展字段
                req.sign = "YOUR_SIGN";//签名
                // The boolean returned by sendReq is only logged, and pay returns nothing to its
                // caller.
                Log.d(TAG, "MicroMsg: sendReq" + api.sendReq(req));
            }
        }
    }
}
