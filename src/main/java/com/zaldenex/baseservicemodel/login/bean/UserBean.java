package com.zaldenex.baseservicemodel.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user that login, quick login, register and password reset answer with. Each field is kept
 * in preferences under its "user_*" key; the phone number is a long, and the password is the text
 * the server holds, which the live screens use as the viewer token.
 */
public class UserBean {

    @Expose
    @SerializedName("xsid")
    private long userId;

    @Expose
    @SerializedName("xm")
    private String userName;

    @Expose
    @SerializedName("nc")
    private String nickName;

    @Expose
    @SerializedName("txurl")
    private String userPhoto;

    @Expose
    @SerializedName("tel")
    private long userTel;

    @Expose
    @SerializedName("pwd")
    private String userPwd;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getUserTel() {
        return userTel;
    }

    public void setUserTel(long userTel) {
        this.userTel = userTel;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userTel=" + userTel +
                '}';
    }
}
