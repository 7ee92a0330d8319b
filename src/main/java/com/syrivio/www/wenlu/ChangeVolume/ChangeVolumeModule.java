/*
 * Registers a React Native native module under the name held in ClassModuleName, keeping the
 * application context it was built with and exposing a changeVolume method that JavaScript can
 * call with a float.
 */
package com.syrivio.www.wenlu.ChangeVolume;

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

    @ReactMethod
    public void changeVolume(final float volume){

    }

    /**
     * The string returned here is the key JavaScript uses to find this module among the native
     * modules.
     */
    @Override
    public String getName() {
        return ClassModuleName;
    }
}
