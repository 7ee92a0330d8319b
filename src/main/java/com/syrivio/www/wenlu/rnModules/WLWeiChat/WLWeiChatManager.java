/*
 * Keeps one WeChat API object, created and registered for APP_ID on the first weiChatManager call,
 * and one static listener. handleIntent passes an incoming intent to that API with this manager as
 * handler, so answers land in onResp and go on to the listener. Before weiChatManager has run,
 * handleIntent does nothing. Requests from WeChat are ignored, and an answer that arrives with no
 * listener set is dropped.
 */
package com.syrivio.www.wenlu.rnModules.WLWeiChat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信管理: keeps the WeChat API registered for the app id, and hands WeChat's answers, which reach
 * WXEntryActivity and WXPayEntryActivity, to the listener set last.
 */
public class WLWeiChatManager implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WLWeiChatManager manager;
    private static WeichatResultListener weichatResultListener;
    private final IWXAPI api;

    private WLWeiChatManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
    }

    public interface WeichatResultListener {
        void onResp(BaseResp baseResp);
    }

    public static void weiChatManager(Context context) {
        if (manager == null) {
            // The application context is stored, so the long-lived manager holds no activity.
            manager = new WLWeiChatManager(context.getApplicationContext());
        }
    }

    public static void setWeichatResultListener(WeichatResultListener listener) {
        weichatResultListener = listener;
    }

    public static void handleIntent(Intent intent) {
        if (manager != null) {
            manager.api.handleIntent(intent, manager);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (weichatResultListener != null) {
            weichatResultListener.onResp(baseResp);
        }
    }
}
