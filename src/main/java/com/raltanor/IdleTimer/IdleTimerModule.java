/*
 * Native module that lets JavaScript stop the screen from turning off while the current activity's
 * window is shown, by setting a window flag through keepRight.
 */
package com.raltanor.IdleTimer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;

public class IdleTimerModule extends ReactContextBaseJavaModule {

        private ReactApplicationContext reactContext;
private final String ClassModuleName = "IdleTimerModule";

        private WeakReference<Activity> mActivity;
    private   ProgressDialog  pd=null;
    public IdleTimerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        return "IdleTimerModule";
    }


    @ReactMethod
    public void keepRight() {
       // Window flags must be changed on the UI thread, but React methods are called on the native
       // modules thread, so the work is posted there.
       reactContext.runOnUiQueueThread(new Runnable() {
           @Override
           public void run() {
               Activity activity = reactContext.getCurrentActivity();
               // With no current activity the call does nothing and reports nothing back; this
               // module only sets the flag and has no call that clears it.
               if (activity != null) activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           }
       });

    }
}
