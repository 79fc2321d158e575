package com.zaldenex.modulelogin.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

/**
 * Purpose: 登陆校验手机号
 **/
public interface ICheckPhoneModel extends IBaseModel {
}
