package com.zaldenex.modulelogin.mvp.model;

import com.zaldenex.modulelogin.mvp.model.imodel.IRegisterOrFindPwdModel;

/**
 * Purpose: 注册或找回密码
 **/
public class RegisterOrFindPwdModelImpl implements IRegisterOrFindPwdModel {

}
