package com.zaldenex.baseservicemodel.liveplayer;

import com.calsalia.easydev.http.bean.BaseResponse;
import com.zaldenex.baseservicemodel.liveplayer.bean.ClassDetailBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.RelateClassBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDetailBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopDirRetBean;
import com.zaldenex.baseservicemodel.liveplayer.bean.ShopListenRetBean;
import com.zaldenex.moduleliveplayer.old.module.ZhiBoGifBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the course player and shop pages. Each call posts a form body and yields
 * the BaseResponse envelope, whose code the callers check before reading its data.
 */
public interface LivePlayerService {

    //取课程播放信息
    @FormUrlEncoded
    @POST("ktkc/getktkcinfo.do")
    Observable<BaseResponse<ClassDetailBean>> getClassDetail(
            @Field("token") String token,
            @Field("kcid") String classId,
            @Field("xsid") String schoolId);


    //取商品详情
    @FormUrlEncoded
    @POST("ktshop/getktshopinfo.do")
    Observable<BaseResponse<ShopDetailBean>> getShopDetail(
            @Field("token") String token,
            @Field("shopid") String shopId,
            @Field("xsid") String schoolId);

    //取商品目录
    @FormUrlEncoded
    @POST("ktshop/getktshopdir.do")
    Observable<BaseResponse<ShopDirRetBean>> getShopDir(
            @Field("token") String token,
            @Field("shopid") String shopId);

    //保存学生播放信息
    @FormUrlEncoded
    @POST("ktkc/updatekcplay.do")
    Observable<BaseResponse<Object>> commitVideoLookRecord(
            @Field("token") String token,
            @Field("xsid") long userId,
            @Field("kcid") long classId,
            @Field("zjieid") long chapterId,
            @Field("ktxjieid") long chapterChildId,
            @Field("len") long videoLen,
            @Field("playtime") long playTime
    );

    //课程评价
    @FormUrlEncoded
    @POST("ktkc/updatekcpj.do")
    Observable<BaseResponse<Object>> classEvaluate(
            @Field("token") String token,
            @Field("kcid") long classId,
            @Field("xsid") long userId,
            @Field("pjxs") int starCount,
            @Field("pjwb") String evaluateText
    );

    //查看相关课程
    @FormUrlEncoded
    @POST("ktshop/getktshoprelate.do")
    Observable<BaseResponse<RelateClassBean>> getShopRelateClass(
            @Field("token") String token,
            @Field("ktshoptwoid") String classId
    );

    //查看试听课程
    @FormUrlEncoded
    @POST("ktshop/getktshoplisten.do")
    Observable<BaseResponse<ShopListenRetBean>> getShopFreeListen(
            @Field("token") String token,
            @Field("shopid") String classId
    );

    //取直播间礼物列表
    @FormUrlEncoded
    @POST("ktzb/getzblwlist.do")
    Observable<BaseResponse<ZhiBoGifBean.DataBean>> getLiveGiftList(
            @Field("token") String token
    );
}
