/*
 * Lets React Native JavaScript control the current activity's system navigation bar: hide it with
 * full-screen immersive flags, paint it black, or ask whether the device has one. Window changes
 * are posted to the UI thread, through the React UI queue or the activity's runOnUiThread, because
 * Android views must be changed there. Detection starts from the framework's
 * config_showNavigationBar resource. The qemu.hw.mainkeys system property can then override it,
 * and the answer goes back through a JS callback.
 */
package com.syrivio.www.wenlu.rnModules.navigation;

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

public class NavigationModule extends ReactContextBaseJavaModule {

    private final String ClassModuleName = "NavigationModule";
    private ProgressDialog pd;

    private WeakReference<Activity> mActivity;
    private ReactApplicationContext reactContext; //RN的全局Context

    public NavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

    }
    @ReactMethod
    public void hideNavigation(boolean isHide){
        hideBottomUIMenu(isHide);
    }

    /**
     * 设置虚拟底栏的背景黑色
     */
    @ReactMethod
    public void setNavigationBlack(){

        this.reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // setNavigationBarColor exists only from API 21, so older devices keep their
                // default bar color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Runs later on the UI queue and expects a current activity to exist at that
                    // moment.
                    reactContext.getCurrentActivity().getWindow().setNavigationBarColor(Color.BLACK);
                }
            }
        });

    }
    /*
        隐藏虚拟按键，并且全屏
        */
    protected void hideBottomUIMenu(final boolean isHide) {

        // The activity is looked up once here to post the runnable and again inside it when it
        // runs.
        reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //隐藏虚拟按键
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    View v = reactContext.getCurrentActivity().getWindow().getDecorView();
                    if (isHide) {
                        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        // View.VISIBLE and SYSTEM_UI_FLAG_VISIBLE are both 0, so this clears every
                        // system UI flag.
                        v.setSystemUiVisibility(View.VISIBLE);
                    }
                } else if (Build.VERSION.SDK_INT >= 19) {
                    //for new api versions.
                    View decorView = reactContext.getCurrentActivity().getWindow().getDecorView();
                    if (isHide) {
                        // IMMERSIVE_STICKY keeps the bars hidden after a swipe shows them briefly,
                        // and FULLSCREEN hides the status bar as well.
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        decorView.setSystemUiVisibility(uiOptions);
                    } else {
                        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                        decorView.setSystemUiVisibility(uiOptions);
                    }

                }
            }
        });

    }

    /**
     * 判断是否有底部虚拟导航栏
     */
    @ReactMethod
    public void checkDeviceHasNavigationBar(Callback callback) {

        boolean hasNavigationBar = false;
        Resources rs = reactContext.getResources();

        // getIdentifier returns 0 when the resource is absent, which keeps the default of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // 系统属性可覆盖资源中的配置
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. The
            // method is reached by reflection.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A value of "1" forces false and "0" forces true. Any other value keeps the
            // resource's answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        // A reflection failure is swallowed above, so the callback is still invoked once with the
        // resource-based answer.
        callback.invoke(hasNavigationBar);

    }


    @Override
    public String getName() {
        return ClassModuleName;
    }
}
