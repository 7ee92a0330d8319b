/*
 * Exposes the app's own version code and version name to React Native JavaScript under the name
 * returned by getName. Each method looks up this package's PackageInfo through the PackageManager
 * of the stored context. It then invokes the JavaScript callback once with the value.
 */
package com.raltanor.version;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetVersionModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "GetVersionModule";


    private ReactApplicationContext reactContext;

    public GetVersionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void getVersionCode(Callback callback) {             //定义方法

        //获取packagemanager的实例
        PackageManager packageManager = reactContext.getPackageManager();
        // Stays empty if the lookup fails, so JavaScript receives an empty string rather than an
        // error.
        String versionCode = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(reactContext.getPackageName(), 0);

            // The int is turned into a string: 12 becomes "12".
            versionCode = packageInfo.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached on both paths because the catch does not return.
        callback.invoke(versionCode);
    }

    @ReactMethod
    public void getVersionName(Callback callback) {
        String pkName = reactContext.getPackageName();
        // Stays null if the lookup fails, so the callback then receives null.
        String versionName = null;
        try {
            versionName = reactContext.getPackageManager().getPackageInfo(pkName, 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("TAG","\u6591\u6591\u5669\u8017"+versionName);
        callback.invoke(versionName);
    }


    @Override
    public String getName() {
        return ClassModuleName;             //返回一个字符串名字，就是js代码中的GetVersionModule
    }
}
