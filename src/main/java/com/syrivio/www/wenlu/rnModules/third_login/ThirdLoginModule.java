/*
 * Bridges third-party login (QQ, WeChat, WeChat Moments, Sina Weibo) to JavaScript: authorize maps
 * a numeric platform code to a ShareSDK platform name, hands it to LoginApi and reports the
 * outcome through one React callback. It also registers a WeChat result listener which, on
 * approval, trades the returned authorization code for an access token and then fetches the user
 * profile over two chained OkHttp requests. A successful login yields a JSON string of UserInfo,
 * while failures and cancellations yield a map holding a numeric code and a message.
 */
package com.syrivio.www.wenlu.rnModules.third_login;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;
import com.syrivio.www.wenlu.rnModules.third_login.login.LoginApi;
import com.syrivio.www.wenlu.rnModules.third_login.login.OnLoginListener;
import com.syrivio.www.wenlu.rnModules.third_login.login.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ThirdLoginModule extends ReactContextBaseJavaModule {
  private final String ClassModuleName = "ThirdLoginModule";

  /**
   * Platform codes as sent from JavaScript; they differ from the codes ThirdShareModule uses, so
   * each module must be called with its own values.
   */
  private final int Sina_Auth = 1;
  private final int WX_Auth = 22;
  private final int WX_friend = 23;
  private final int QQ_Auth = 24;
  private ReactApplicationContext reactContext;

  public ThirdLoginModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void authorize(final int platformType, final Callback callback) {
    LoginApi api = new LoginApi();
    // For example a platformType of 22 selects Wechat.NAME, and a value outside the four constants
    // falls to the final branch.
    final String plat;
    if (platformType == QQ_Auth) {
      plat = QQ.NAME;
    } else if (platformType == WX_Auth) {
      plat = Wechat.NAME;
    } else if (platformType == WX_friend) {
      plat = WechatMoments.NAME;
    } else if (platformType == Sina_Auth) {
      plat = SinaWeibo.NAME;
    } else {
      plat = "";
    }

    // The manager is set up with the application context before the listener is handed to it
    // below.
    WLWeiChatManager.weiChatManager(getReactApplicationContext());
    WLWeiChatManager.WeichatResultListener listener = new WLWeiChatManager.WeichatResultListener() {
      @Override
      public void onResp(BaseResp resp) {
        // An errCode of 0 means the user approved; the response is then treated as a
        // SendAuth.Resp, and its code is exchanged for a token.
        if (resp.errCode == 0) {
          String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=YOUR_WECHAT_APP_ID" + "&secret=YOUR_WECHAT_APP_SECRET" + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code";
          OkHttpClient client = new OkHttpClient();
          Request request = new Request.Builder().url(url).get().build();
          // enqueue runs the request asynchronously, so the callback is invoked later from an
          // OkHttp thread rather than from inside this listener.
          client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              WritableMap map = Arguments.createMap();
              map.putInt("code", -2);
              map.putString("message", "登录失败");
              callback.invoke(map);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
              if (response != null && response.isSuccessful()) {
                String token = response.body().string();
                try {
                  JSONObject json = new JSONObject(token);
                  // getString throws if the body lacks access_token or openid, and the catch below
                  // then reports code -2.
                  String accessToken = json.getString("access_token");
                  String openId = json.getString("openid");
                  // The token and openid from the first response feed this second request, which
                  // fetches the user profile.
                  String loginUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                  OkHttpClient loginClient = new OkHttpClient();
                  Request loginRequest = new Request.Builder().url(loginUrl).get().build();
                  loginClient.newCall(loginRequest).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                      WritableMap map = Arguments.createMap();
                      map.putInt("code", -2);
                      map.putString("message", "登录失败");
                      callback.invoke(map);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                      if (response != null && response.isSuccessful()) {
                        String txt = response.body().string();
                        try {
                          JSONObject json = new JSONObject(txt);
                          Gson gson = new Gson();
                          // The profile is parsed into a raw map only to read openid and unionid;
                          // the full body is passed through unchanged in data.
                          Map<String, String> map = gson.fromJson(txt, (new HashMap<String, String>()).getClass());
                          UserInfo userInfo = new UserInfo();
                          // The type "wc" matches what onLogin sets for WeChat, so JavaScript sees
                          // the same shape from either path.
                          userInfo.type = "wc";
                          userInfo.uid = map.get("openid");
                          userInfo.unionid = map.get("unionid");
                          userInfo.data = txt;
                          // Success returns a JSON string, while every failure returns a
                          // WritableMap, so JavaScript has to check which kind it received.
                          callback.invoke(gson.toJson(userInfo));
                        } catch (Exception e) {
                          e.printStackTrace();
                          WritableMap map = Arguments.createMap();
                          map.putInt("code", -2);
                          map.putString("message", "登录失败");
                          callback.invoke(map);
                        }
                      } else {
                        WritableMap map = Arguments.createMap();
                        map.putInt("code", -2);
                        map.putString("message", "登录失败");
                        callback.invoke(map);
                      }
                    }
                  });
                } catch (Exception e) {
                  e.printStackTrace();
                  WritableMap map = Arguments.createMap();
                  map.putInt("code", -2);
                  map.putString("message", "登录失败");
                  callback.invoke(map);
                }
              } else {
                WritableMap map = Arguments.createMap();
                map.putInt("code", -2);
                map.putString("message", "登录失败");
                callback.invoke(map);
              }
            }
          });
        } else if (resp.errCode == -2) {
          WritableMap map = Arguments.createMap();
          map.putInt("code", -3);
          map.putString("message", "登录取消");
          callback.invoke(map);
        } else if (resp.errCode == -5) {
          WritableMap map = Arguments.createMap();
          map.putInt("code", -1);
          map.putString("message", "微信不可用");
          callback.invoke(map);
        } else {
          WritableMap map = Arguments.createMap();
          map.putInt("code", -2);
          map.putString("message", "登录失败");
          callback.invoke(map);
        }
      }
    };
    // The listener is registered before api.login is called, so it is in place when login begins.
    WLWeiChatManager.setWeichatResultListener(listener);
    api.setPlatform(plat);
    api.setOnLoginListener(new OnLoginListener() {
      @Override
      public boolean onLogin(String platform, String rawData) {
        Gson gson = new Gson();
        // rawData is read as a JSON object holding a userID field, and for WeChat a unionid is
        // read as well.
        Map<String, String> map = gson.fromJson(rawData, (new HashMap<String, String>()).getClass());
        UserInfo userInfo = new UserInfo();
        if (platformType == QQ_Auth) {
          userInfo.type = "qq";
          userInfo.uid = map.get("userID");
          userInfo.data = rawData;
        } else if (platformType == WX_Auth) {
          userInfo.type = "wc";
          userInfo.uid = map.get("userID");
          userInfo.unionid = map.get("unionid");
          userInfo.data = rawData;
        } else if (platformType == Sina_Auth) {
          userInfo.type = "wb";
          userInfo.uid = map.get("userID");
          userInfo.data = rawData;
        }
        String json;
        try {
          // If serialization fails, the plain string "analysis failed" is sent and false is
          // returned to LoginApi; on success true is returned.
          json = gson.toJson(userInfo);
        } catch (Exception e) {
          callback.invoke("analysis failed");
          return false;
        }
        callback.invoke(json);
        return true;
      }

      @Override
      public boolean onRegister(UserInfo userInfo) {
        return true;
      }

      @Override
      public void onFailure(int code, String message) {
        // LoginApi failures are forwarded unchanged, with their own code and message.
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("message", message);
        callback.invoke(map);
      }
    });
    // Login is launched from the activity currently in the foreground.
    api.login(reactContext.getCurrentActivity());
  }

  @Override
  public String getName() {
    return ClassModuleName;
  }
}
