package com.zaldenex.baseservicemodel.login;

import com.calsalia.easydev.http.bean.BaseResponse;
import com.zaldenex.baseservicemodel.login.bean.CheckPhoneBean;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.login.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * 登录
     * @param vercode 版本号
     * @param tel 手机号
     * @param pwd 密码
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getktlogin.do")
    Observable<BaseResponse<UserBean>> login(@Field("token")String vercode,
                                                       @Field("tel")String tel,
                                                       @Field("pwd")String pwd);

    /**
     * 快捷登录
     * @param vercode 版本号
     * @param tel 手机号
     * @param yzmcode 手机验证码
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getquicklogin.do")
    Observable<BaseResponse<UserBean>> qulickLogin(@Field("token")String vercode,
                                                             @Field("tel")String tel,
                                                             @Field("yzmcode")String yzmcode);

    /**
     * 快捷登录手机收取验证码
     * @param vercode 版本号
     * @param tel 手机号
     * @param psdcode 加密字符串
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getquickyzmcode.do")
    Observable<BaseResponse<SIMCodeBean>> qusickLoginGetSIMCode(@Field("token")String vercode,
                                                                          @Field("tel")String tel,
                                                                          @Field("psdcode")String psdcode);

    /**
     * 输入手机号后获取用户类型
     * @param vercode 版本号
     * @param random 随机字符串
     * @param tel 手机号
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getxstype.do")
    Observable<BaseResponse<CheckPhoneBean>> checkPhone(@Field("token")String vercode,
                                                           @Field("psdcode")String random,
                                                           @Field("tel")String tel);

    /**
     * 注册
     * @param vercode 版本号
     * @param tel 手机号
     * @param pwd 密码
     * @param yzmcode 手机验证码
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getktregister.do")
    Observable<BaseResponse<UserBean>> regist(@Field("token")String vercode,
                                                        @Field("tel")String tel,
                                                        @Field("pwd")String pwd,
                                                        @Field("yzmcode")String yzmcode);

    /**
     * 注册获取手机验证码
     * @param vercode 版本号
     * @param tel 手机号
     * @param random 随机字符串
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getregisteryzmcode.do")
    Observable<BaseResponse<SIMCodeBean>> registGetSIMCode(@Field("token")String vercode,
                                                                     @Field("tel")String tel,
                                                                     @Field("psdcode")String random);

    /**
     * 找回密码获取手机验证码
     * @param vercode 版本号
     * @param tel 手机号
     * @param random 随机字符串
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getforgetyzmcode.do")
    Observable<BaseResponse<SIMCodeBean>> findBackPwdGetSIMCode(@Field("token")String vercode,
                                                                          @Field("tel")String tel,
                                                                          @Field("psdcode")String random);

    /**
     * 修改密码
     * @param vercode 版本号
     * @param tel 手机号
     * @param pwd 密码
     * @param yzmcode 手机验证码
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getforgetpwd.do")
    Observable<BaseResponse<UserBean>> changePwd(@Field("token")String vercode,
                                                           @Field("tel")String tel,
                                                           @Field("pwd")String pwd,
                                                           @Field("yzmcode")String yzmcode);
}
