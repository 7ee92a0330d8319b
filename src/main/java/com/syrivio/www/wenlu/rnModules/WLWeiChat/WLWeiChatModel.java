/*
 * Native module named WLWeiChatModel, with no JS methods. Its constructor makes sure the WeChat
 * manager exists; building the module again reuses the manager made the first time.
 */
package com.syrivio.www.wenlu.rnModules.WLWeiChat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 微信模块: sets the WeChat manager up when the app starts.
 */
public class WLWeiChatModel extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "WLWeiChatModel";

    public WLWeiChatModel(ReactApplicationContext reactContext) {
        super(reactContext);
        WLWeiChatManager.weiChatManager(reactContext);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
