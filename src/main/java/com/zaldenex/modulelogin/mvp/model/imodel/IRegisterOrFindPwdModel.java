package com.zaldenex.modulelogin.mvp.model.imodel;

import com.calsalia.baseproject.base.IBaseModel;

/**
 * Purpose: 注册或找回密码
 **/
public interface IRegisterOrFindPwdModel extends IBaseModel {
}
