package com.zaldenex.modulelogin.mvp.model;

import com.zaldenex.modulelogin.mvp.model.imodel.ILoginModel;

/**
 * Purpose: 登陆
 **/
public class LoginModelImpl implements ILoginModel {

}
