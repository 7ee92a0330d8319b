/*
 * Signs request parameters for JavaScript as "SignModule". The caller's pre-joined parameter
 * string gets the module key appended, is MD5-hashed by MD5Util over UTF-8, and is returned
 * upper-cased through the callback.
 */
package com.raltanor.sign;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.sign.MD5Util;

public class SignModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "SignModule";
    private final String sign_key = "YOUR_SIGN_KEY";
    public SignModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void createSign(String params_append_string,Callback success){
        // Parameter order and joining are left to the caller; the key is always appended last, as
        // a sign_key parameter.
        String str = params_append_string+"&sign_key="+sign_key;
        String value = MD5Util.MD5Encode(str, "utf-8").toUpperCase();
        success.invoke(value);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
