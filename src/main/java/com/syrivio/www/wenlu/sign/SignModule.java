/*
 * Exposes createSign to JavaScript. It appends "&sign_key=" and the module's fixed sign_key to the
 * given data, hashes the result as UTF-8 with MD5Util.MD5Encode, upper-cases the hex and passes it
 * to the callback.
 */
package com.syrivio.www.wenlu.sign;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SignModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "SignModule";
    private final String sign_key = "SIGN_KEY_PLACEHOLDER";
    private ReactApplicationContext reactContext;
    public SignModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return ClassModuleName;
    }

    @ReactMethod
    public void createSign(String data, Callback callbackFunc){
        
        String MD5S = MD5Util.MD5Encode(data+"&sign_key="+sign_key, "utf-8").toUpperCase();
        callbackFunc.invoke(MD5S);
    }
}
