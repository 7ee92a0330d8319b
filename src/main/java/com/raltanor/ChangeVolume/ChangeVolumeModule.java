/*
 * Native module that exposes a changeVolume method, taking a float, to JavaScript under the name
 * ChangeVolumeModule.
 */
package com.raltanor.ChangeVolume;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;

public class ChangeVolumeModule extends ReactContextBaseJavaModule {

        private ReactApplicationContext reactContext;
private final String ClassModuleName = "ChangeVolumeModule";
private WeakReference<Activity> mActivity;
    public ChangeVolumeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        // JavaScript finds this module through NativeModules by exactly this string, so renaming
        // it breaks every JS caller.
        return "ChangeVolumeModule";
    }


    @ReactMethod
    public void changeVolume(float tempVolume) {


    }
}
