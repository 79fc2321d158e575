package com.zaldenex.modulelogin.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

/**
 * Purpose: 登陆
 **/
public interface ILoginModel extends IBaseModel {
}
