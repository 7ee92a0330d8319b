/*
 * LoginApi calls onLogin with the platform's raw user JSON, or onFailure with a code and message.
 */
package com.raltanor.third_login.login;

public interface OnLoginListener {

    public boolean onLogin(String platform, String rawData);
    public boolean onRegister(com.raltanor.third_login.login.UserInfo info);
    public void onFailure(int code, String message);
}
