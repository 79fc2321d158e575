package com.zaldenex.baseservicemodel.myclass;

import com.calsalia.easydev.http.bean.BaseResponse;
import com.zaldenex.baseservicemodel.myclass.bean.DownLoadListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc      : 我的课程
 */
public interface MyClassService {

    /**
     * @desc : 获取课程下载列表
     * @param token
     * @param kcid 课程id
     * @param xsid 学生id
     */
    @POST("ktkc/getktkcbasedata.do")
    @FormUrlEncoded
    Observable<BaseResponse<DownLoadListBean>> getClassDownLoadList(@Field("token") String token, @Field("kcid") String kcid, @Field("xsid") String xsid);

}
