/*
 * Keeps the device screen on while the app's current activity is shown. The single bridge method
 * sets FLAG_KEEP_SCREEN_ON on that activity's window, and the module never clears it.
 */
package com.syrivio.www.wenlu.rnModules.IdleTimer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;

public class IdleTimerModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "IdleTimerModule";
    private ReactApplicationContext reactContext;

    private ProgressDialog pd;

    /**
     * 获取当前activity
     */
    private WeakReference<Activity> mActivity;


    public IdleTimerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void keepRight() {
        // Window flags must be changed on the UI thread, and bridge methods do not run there, so
        // the change is posted to the UI queue.
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                //禁止待机
                Activity activity = reactContext.getCurrentActivity();
                // With no activity attached, for example while the app is backgrounded, no flag is
                // set.
                if (activity != null) activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }


    @Override
    public String getName() {
        return ClassModuleName;
    }
}
