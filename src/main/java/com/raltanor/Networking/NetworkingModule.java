/*
 * Native module, named NetworkingModule for JS, with no methods of its own. Its constructor hands
 * the React application context to HttpUtil, so HttpUtil gets the context once React Native builds
 * the module.
 */
package com.raltanor.Networking;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.raltanor.utils.HttpUtil;

/**
 * Gives HttpUtil the context its network check, toasts and dialog need.
 */
public class NetworkingModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "NetworkingModule";

    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        HttpUtil.setContext(reactContext);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
