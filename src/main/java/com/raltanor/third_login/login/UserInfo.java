package com.raltanor.third_login.login;

/**
 * 第三方登录得到的用户资料
 */
public class UserInfo {

    public String type; //登录类型 qq - qq，wb-微博，wc-wbchat
    public String uid; // 第三方的uid
    public String unionid;
    public String data;

}
