/*
 * Plain result record that Gson serializes to JSON for the login callbacks.
 */
package com.syrivio.www.wenlu.rnModules.third_login.login;

public class UserInfo {
    public String type;
    public String uid;
    public String unionid;
    public String data;
}
