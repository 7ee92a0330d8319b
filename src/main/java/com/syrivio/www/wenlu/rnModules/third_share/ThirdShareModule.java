/*
 * Shares a titled link with an image to QQ, WeChat chat, WeChat Moments or Sina Weibo through
 * ShareSDK, and reports the result to JavaScript as a string code: "0" for success, "-2" for
 * error, "-3" for cancel and "-1" when WeChat is not installed. shareAction fills in the share
 * parameters per platform and checks for the WeChat client on the two WeChat targets. It then
 * registers a WeChat result listener and a ShareSDK action listener, which turn outcomes into
 * those codes. The module can also send a WeChat subscribe-message request, and has a static hook
 * that forwards incoming intents to the WeChat API.
 */
package com.syrivio.www.wenlu.rnModules.third_share;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrivio.www.wenlu.rnModules.WLWeiChat.WLWeiChatManager;

import java.util.HashMap;

public class ThirdShareModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {
    private final String ClassModuleName = "ThirdShareModule";
    private static boolean gIsAppRegistered;
    private static IWXAPI api;
    private static final String RALTANOR_APP_ID = "YOUR_WECHAT_APP_ID";
    private static ThirdShareModule gModule;
    /**
     * Sharing codes are numbered 0 to 4 and differ from the login codes in ThirdLoginModule.
     */
    private final int WX_Auth = 0;
    private final int WX_friend = 1;
    private final int QQ_Auth = 2;
    private final int Sina_Auth = 3;
    private final int QQ_Friend = 4;
    private ReactApplicationContext reactContext;

    public ThirdShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void subscribe() {
        // Builds a WeChat one-time subscribe-message request with a fixed scene, template and
        // reserved value; the return value of sendReq is ignored, and nothing is passed back to
        // JavaScript.
        final SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 0x000002B0;
        req.templateID = "3xHu4wwrbm6SFz_CU95lVfyvb1F7y7D0XrY6_uQHpMY";
        req.reserved = "DemoSchool";
        IWXAPI api = WXAPIFactory.createWXAPI (getReactApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.sendReq(req);
    }

    public static void handleIntent(Intent intent) {
        // Does nothing until gModule is set; once it is, the intent is dispatched to the shared
        // api with that module as the event handler.
        if (ThirdShareModule.gModule != null) {
            ThirdShareModule.api.handleIntent(intent, ThirdShareModule.gModule);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    @ReactMethod
    public void shareAction(final int platformType, final ReadableMap content, final Callback callback) {
        final String title = content.getString("title");
        final String shareContent = content.getString("text");
        final String url = content.getString("url");
        String imageScr = content.getString("imageScr");
        final String plat;

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        // Title and image are set for every platform, while where the text and link go differs by
        // platform below.
        shareParams.setImageUrl(imageScr);
        if (platformType == QQ_Auth) {
            plat = QQ.NAME;
            shareParams.setText(shareContent);
            // QQ takes the link as the title URL, whereas both WeChat targets take it as the page
            // URL with the webpage share type.
            shareParams.setTitleUrl(url);
        } else if (platformType == WX_Auth) {
            plat = Wechat.NAME;
            shareParams.setText(shareContent);
            shareParams.setUrl(url);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platformType == WX_friend) {
            plat = WechatMoments.NAME;
            shareParams.setText(shareContent);
            shareParams.setUrl(url);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        } else if (platformType == Sina_Auth) {
            plat = SinaWeibo.NAME;
            // Weibo gets no separate URL field, so the link is appended directly to the text, e.g.
            // text "Hi" and url "u" become "Hiu".
            shareParams.setText(shareContent + url);
        } else {
            plat = "";
        }
        Platform platform = ShareSDK.getPlatform(plat);
        // Only the WeChat targets are checked for an installed client; a missing client answers
        // "-1" and returns before any listener is set or any share is sent.
        if (platformType == WX_Auth || platformType == WX_friend) {
            boolean wxInstalled = platform.isClientValid();
            if (!wxInstalled) {
                callback.invoke("-1");
                return;
            }
        }

        WLWeiChatManager.weiChatManager(getReactApplicationContext());
        WLWeiChatManager.WeichatResultListener listener = new WLWeiChatManager.WeichatResultListener() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == 0) {
                    callback.invoke("0");
                } else if (resp.errCode == -2) {
                    callback.invoke("-3");
                } else {
                    callback.invoke("-2");
                }
            }
        };
        // WeChat responses and ShareSDK events are turned into the same codes: success "0", cancel
        // "-3", anything else "-2".
        WLWeiChatManager.setWeichatResultListener(listener);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> platformData) {
                callback.invoke("0");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callback.invoke("-2");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callback.invoke("-3");
            }
        });
        // The outcome arrives asynchronously through the listeners above; shareAction itself
        // returns nothing.
        platform.share(shareParams);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
