/*
 * Starts a third-party login from JavaScript as "ThirdLoginModule". authorize maps a numeric
 * platform code to a ShareSDK platform name, passes that name and a listener to a new LoginApi,
 * and starts the login on the current activity. On success the listener turns the platform's
 * exported user JSON into a UserInfo serialized with Gson; on failure it builds a code/message
 * map. Either result goes to the same callback.
 */
package com.raltanor.third_login;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raltanor.third_login.login.LoginApi;
import com.raltanor.third_login.login.OnLoginListener;
import com.raltanor.third_login.login.UserInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "ThirdLoginModule";
    /**
     * Codes that JavaScript passes as platformType: 1 for Weibo, 22 for WeChat, 23 for WeChat
     * Moments, 24 for QQ.
     */
    final private int Sina_Auth = 1,WX_Auth=22,WX_friend = 23,QQ_Auth = 24;
    public ThirdLoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }

    @ReactMethod
    @SuppressLint("WrongConstant")
    public void authorize(int platformType ,final Callback callback) {
        Log.e("TAG","调用authorize");
        // An unmatched code leaves platform as the empty string, which LoginApi still hands to
        // ShareSDK.getPlatform, because it stops only on null.
        String platform  = "";
        LoginApi api = new LoginApi();
        if (platformType == QQ_Auth) {
            platform = QQ.NAME;
        }else if (platformType == WX_Auth) {
            platform = Wechat.NAME;
        }else if (platformType == WX_friend) {
            platform = WechatMoments.NAME;
        }else if (platformType == Sina_Auth){
            platform  = SinaWeibo.NAME;
        }
        // 设置登录的平台后执行登录的方法
        api.setPlatform(platform);
        Log.e("TAG",platform);

        api.setOnLoginListener(new OnLoginListener() {

            public boolean onLogin(String platform, String rawData) {
                Log.e("TAG原始资料",rawData);
                Gson gson = new Gson();
                // The raw data is the platform's exported database JSON, parsed into a plain map
                // through the instrumented Gson wrapper; uid values are then read with direct
                // String casts.
                Map<String, Object> resultMap = NBSGsonInstrumentation.fromJson(gson, rawData, new HashMap<String, Object>().getClass());
                UserInfo info = new UserInfo();

                // QQ and WeChat take the id from userID and Weibo from id; only WeChat also fills
                // unionid, and each branch keeps the full raw JSON in data.
                if (platformType == QQ_Auth) {
                    info.type = "qq";
                    info.uid = (String)resultMap.get("userID");
                    info.data = rawData;
                } else if (platformType == WX_Auth) {
                    info.type = "wc";
                    info.uid = (String)resultMap.get("userID");
                    info.unionid = (String)resultMap.get("unionid");
                    info.data = rawData;
                } else if (platformType == Sina_Auth) {
                    info.type = "wb";
                    info.uid = (String)resultMap.get("id");
                    info.data = rawData;
                }
                // Success sends a JSON string while onFailure sends a map, so JavaScript tells the
                // two apart by type on this one callback.
                callback.invoke(NBSGsonInstrumentation.toJson(gson, info));
                return true;
            }

            public boolean onRegister(UserInfo info) {
                return true;
            }

            public void onFailure(int code, String message) {
                WritableMap map = Arguments.createMap();
                map.putInt("code", code);
                map.putString("message", message);
                callback.invoke(map);
            }
        });
        api.login(this.getCurrentActivity());
    }
}
