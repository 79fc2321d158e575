package com.zaldenex.baseservicemodel.main;

import com.calsalia.easydev.http.bean.BaseResponse;
import com.zaldenex.baseservicemodel.login.bean.SIMCodeBean;
import com.zaldenex.baseservicemodel.main.bean.AddressBean;
import com.zaldenex.baseservicemodel.main.bean.AppVersionCodeBean;
import com.zaldenex.baseservicemodel.main.bean.DownLoadClassListBean;
import com.zaldenex.baseservicemodel.main.bean.InitTokenBean;
import com.zaldenex.baseservicemodel.main.bean.MainPageBean;
import com.zaldenex.baseservicemodel.main.bean.MainPageLoadMoreBean;
import com.zaldenex.baseservicemodel.main.bean.MyClassResultBean;
import com.zaldenex.baseservicemodel.main.bean.OrderClassListBean;
import com.zaldenex.baseservicemodel.main.bean.OrderResultBean;
import com.zaldenex.baseservicemodel.main.bean.SearchBean;
import com.zaldenex.baseservicemodel.main.bean.SearchResultBean;
import com.zaldenex.baseservicemodel.main.bean.SelectMenuListBean;
import com.zaldenex.baseservicemodel.main.bean.ShopListBean;
import com.zaldenex.baseservicemodel.main.bean.UserPicUploadBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MainService {

    /**
     * 首页数据
     * @param vercode
     * @param xsid
     * @return
     */
    @FormUrlEncoded
    @POST("ktindex/getmainpage.do")
    Observable<BaseResponse<MainPageBean>> getMainPage(@Field("token")String vercode, @Field("bqid")String xsid);

    /**
     * 首页->item内容->更多
     * @param vercode
     * @param shopId 金刚区id
     * @param pageIndex 页码
     * @return
     */
    @FormUrlEncoded
    @POST("ktindex/getshopmore.do")
    Observable<BaseResponse<MainPageLoadMoreBean>> getShopLoadMore(@Field("token")String vercode, @Field("bqid")String shopId, @Field("pageindex")String pageIndex);

    @FormUrlEncoded
    @POST("ktindex/getsearchhot.do")
    Observable<BaseResponse<SearchBean>> hotWordSearch(@Field("token")String vercode);

    @FormUrlEncoded
    @POST("ktindex/getsearchjg.do")
    Observable<BaseResponse<SearchResultBean>> searchResult(@Field("token")String vercode, @Field("val")String keyword, @Field("pageindex")String pageIndex);

    /**
     * 获取我的课程
     * @param token 版本code
     * @param xsId 用户id
     * @return
     */
    @FormUrlEncoded
    @POST("ktkc/getmykclist.do")
    Observable<BaseResponse<MyClassResultBean>> getMyClassList(@Field("token")String token, @Field("xsid")String xsId);

    /**
     * 获取版本更新信息
     * @param token 版本信息
     * @return
     */
    @FormUrlEncoded
    @POST("sys/getktversion.do")
    Observable<BaseResponse<AppVersionCodeBean>> updateAppVersion(@Field("token")String token);

    /**
     * 获取设置页下载的课程列表
     * @param token
     * @param xsId
     * @return
     */
    @FormUrlEncoded
    @POST("ktset/getsetxzkclist.do")
    Observable<BaseResponse<DownLoadClassListBean>> getSettingDownloadClass(@Field("token")String token, @Field("xsid")String xsId, @Field("kcids")String idsMerge);

    /**
     * 获取我的订单列表
     * @param token
     * @param xsId
     * @return
     */
    @FormUrlEncoded
    @POST("ktset/getsetorderlist.do")
    Observable<BaseResponse<OrderResultBean>> getOrderList(@Field("token")String token, @Field("xsid")String xsId);

    /**
     * 修改地址信息
     * @param token 版本 token
     * @param xsId 用户 id
     * @param tel 手机号
     * @param xm 收件人姓名
     * @param province 收件人省份地址
     * @param city 收件人城市地址
     * @param area 收件人区县地址
     * @param address 收件人详细地址
     * @return
     */
    @FormUrlEncoded
    @POST("ktset/updatesetshaddress.do")
    Observable<BaseResponse<Object>> changeAddress(@Field("token")String token,
                                                             @Field("xsid")String xsId,
                                                             @Field("tel")String tel,
                                                             @Field("xm")String xm,
                                                             @Field("province")String province,
                                                             @Field("city")String city,
                                                             @Field("area")String area,
                                                             @Field("address")String address);

    /**
     * 获取地址列表
     * @param token 版本编码
     * @param xsId 用户ID
     * @return 地址列表内容
     */
    @FormUrlEncoded
    @POST("ktset/getsetshaddress.do")
    Observable<BaseResponse<AddressBean>> getAddress(@Field("token")String token, @Field("xsid")String xsId);

    /**
     * 获取验证码
     * @param token 版本编码
     * @param xsId 用户ID
     * @param tel 手机号
     * @param seed 随机码
     * @return 返回验证码
     */
    @FormUrlEncoded
    @POST("sys/getsettelyzmcode.do")
    Observable<BaseResponse<SIMCodeBean>> changePhoneGetSIMCode(@Field("token")String token, @Field("xsid")String xsId, @Field("tel")String tel, @Field("psdcode")String seed);

    /**
     * 修改手机号码
     * @param token 版本编码
     * @param xsId 用户ID
     * @param tel 更改的手机号
     * @param yzmCode 输入的验证码
     * @return 状态码
     */
    @FormUrlEncoded
    @POST("ktset/updatesettel.do")
    Observable<BaseResponse<Object>> changePhone(@Field("token")String token, @Field("xsid")String xsId, @Field("tel")String tel, @Field("yzmcode")String yzmCode);

    /**
     * 修改用户基本资料
     * @param token 版本编码
     * @param xsId 用户ID
     * @param colName 修改的栏目名
     * @param colValue 修改的内容
     * @return 状态码
     */
    @FormUrlEncoded
    @POST("ktset/updatexsdata.do")
    Observable<BaseResponse<Object>> changeUserBaseData(@Field("token")String token, @Field("xsid")String xsId, @Field("colname")String colName, @Field("colvalue")String colValue);

    /**
     * 获取初始化token
     * @param str 随机数
     * @param vercode 版本信息
     * @return token 信息
     */
    @FormUrlEncoded
    @POST("sys/getinittoken.do")
    Observable<BaseResponse<InitTokenBean>> getInitToken(@Field("psdcode")String str, @Field("vercode")String vercode);

    /**
     * 获取店铺列表
     * @param token 版本id
     * @param shopid 店铺二级类别id
     * @return
     */
    @FormUrlEncoded
    @POST("ktshop/getktshopxklist.do")
    Observable<BaseResponse<ShopListBean>> getShopList(@Field("token")String token, @Field("ktshoptwoid")long shopid);

    /**
     * 获取店铺一级类别
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("ktshop/getktshoponelevel.do")
    Observable<BaseResponse<SelectMenuListBean>> getSelectClassMenus(@Field("token")String token);

    /**
     * 获取我的订单中的店铺课程内容
     * @param token
     * @param xsid 用户id
     * @param shopid 店铺id
     * @return
     */
    @FormUrlEncoded
    @POST("ktset/getsetshopkclist.do")
    Observable<BaseResponse<OrderClassListBean>> getOrderShopClassList(@Field("token")String token, @Field("xsid")String xsid, @Field("shopid")String shopid);

    @Multipart
    @POST("ktset/updatetx.do")
    Observable<BaseResponse<UserPicUploadBean>> uploadUserPhoto(@Part("token")RequestBody vercode, @Part("xsid")RequestBody xsid, @Part MultipartBody.Part file);
}
