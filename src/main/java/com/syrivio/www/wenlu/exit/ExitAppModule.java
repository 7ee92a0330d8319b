/*
 * Lets JS close the current activity through exitApp, under the name ExitAppModule. When no
 * activity is attached the call does nothing, and finish ends only that activity, not the app
 * process.
 */
package com.syrivio.www.wenlu.exit;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 退出应用
 */
public class ExitAppModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "ExitAppModule";

    public ExitAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void exitApp() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
