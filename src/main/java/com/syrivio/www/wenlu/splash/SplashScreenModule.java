/*
 * Registers a native module named "SplashScreen" whose hide method, callable from JavaScript,
 * passes the current activity to SplashScreen.hide. That activity may be null when none is
 * attached.
 */
package com.syrivio.www.wenlu.splash;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SplashScreenModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "SplashScreen";
    private ReactApplicationContext reactContext;
    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return ClassModuleName;
    }
    @ReactMethod
    public void hide(){
        SplashScreen.hide(getCurrentActivity());
    }
}
