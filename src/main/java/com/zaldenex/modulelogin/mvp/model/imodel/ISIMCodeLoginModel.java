package com.zaldenex.modulelogin.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

/**
 * Purpose: 验证码登陆
 **/
public interface ISIMCodeLoginModel extends IBaseModel {
}
