package com.zaldenex.modulelogin.mvp.model;

import com.zaldenex.modulelogin.mvp.model.imodel.ICheckPhoneModel;

/**
 * Purpose: 登陆校验手机号
 **/
public class CheckPhoneModelImpl implements ICheckPhoneModel {

}
