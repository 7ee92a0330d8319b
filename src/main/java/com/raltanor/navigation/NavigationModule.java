/*
 * Lets JavaScript control the Android system navigation bar as "NavigationModule": it can hide or
 * show it together with the status bar, paint it black, and report through a callback whether the
 * device has one. Window changes are posted to the UI thread and act on the current activity's
 * window or decor view. The presence check reads a framework resource, and a system property can
 * then override that value.
 */
package com.raltanor.navigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class NavigationModule extends ReactContextBaseJavaModule{
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "NavigationModule";
    private WeakReference<Activity> mActivity;
    public NavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return ClassModuleName;
    }
    private ProgressDialog    pd;
    @ReactMethod
    public void hideNavigation(boolean hide){
        hideBottomUIMenu(hide);
    }
    @ReactMethod
    public void setNavigationBlack(){
        // Window changes must run on the UI thread; setNavigationBarColor exists only from API 21
        // (Lollipop), hence the version gate.
        reactContext.runOnUiQueueThread(new Runnable(){
            @Override
            public void run() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    reactContext.getCurrentActivity().getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                }
            }
        });

    }
    /**
     * Chooses visibility flags by API level. On 12 to 18 only the navigation bar is hidden; on 19
     * and above, fullscreen and sticky immersive mode are added, so an edge swipe shows the bars
     * briefly before they hide again. Passing false sets SYSTEM_UI_FLAG_VISIBLE, which clears
     * these flags. API 11 and below do nothing.
     */
    protected void hideBottomUIMenu(final boolean hide) {
        //隐藏虚拟按键，并且全屏
        reactContext.getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    View v = reactContext.getCurrentActivity().getWindow().getDecorView();
                    if(hide) {
                        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }else{
                        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else if (Build.VERSION.SDK_INT >= 19) {
                    View decorView = reactContext.getCurrentActivity().getWindow().getDecorView();
                    if(hide) {
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView.setSystemUiVisibility(uiOptions);
                    }else{
                        int uiOptions =  View.SYSTEM_UI_FLAG_VISIBLE;
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            }
        });

    }
    /**
     * 判断是否有导航栏
     */
    @ReactMethod
    public void checkDeviceHasNavigationBar(Callback callback) {
        // Starts from the framework's config_showNavigationBar boolean, which is looked up by
        // name; an id of 0 means the resource is absent, so the result stays false.
        boolean hasNavigationBar = false;
        Resources rs = reactContext.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The hidden SystemProperties class is reached by reflection. If qemu.hw.mainkeys is
            // "1" the result is forced to false, and "0" forces it to true; any other value keeps
            // the resource result. Reflection failures are swallowed, so the callback still fires.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        callback.invoke(hasNavigationBar);
    }
}
