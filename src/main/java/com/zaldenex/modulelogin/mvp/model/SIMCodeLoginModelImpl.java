package com.zaldenex.modulelogin.mvp.model;

import com.zaldenex.modulelogin.mvp.model.imodel.ISIMCodeLoginModel;

/**
 * Purpose: 登陆
 **/
public class SIMCodeLoginModelImpl implements ISIMCodeLoginModel {

}
