/*
 * Reports network availability to JavaScript as "NetWokCheckModule" by asking
 * NetUtil.isNetworkAvalible with the React context.
 */
package com.raltanor.network;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.rnModules.utils.NetUtil;

public class NetWokCheckModule extends ReactContextBaseJavaModule{
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "NetWokCheckModule";
    public NetWokCheckModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return ClassModuleName;
    }

    @ReactMethod
    public void checkNetWork(Callback success){
        // The callback is invoked exactly once per call, with true or false, so JavaScript gets a
        // single boolean answer.
        if (NetUtil.isNetworkAvalible(reactContext)) {
         success.invoke(true);
        } else {
            success.invoke(false);
        }
    }
}
