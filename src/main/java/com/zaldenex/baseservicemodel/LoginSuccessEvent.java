/*
 * Event object carrying a UserBean that is set after construction.
 */
package com.zaldenex.baseservicemodel;

import com.zaldenex.baseservicemodel.login.bean.UserBean;

/**
 * 登录成功
 */
public class LoginSuccessEvent {
    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }
}
