/*
 * React Native bridge module that hands JavaScript, through a callback, a channel name read from
 * the app's manifest meta-data. Debuggable builds and a missing context get an empty string
 * instead. A missing package entry is logged and also ends in an empty string.
 */
package com.syrivio.www.wenlu.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GetChannelNameModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "GetChannelNameModule";

    public GetChannelNameModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void getChannelName(Callback callback) {
        boolean isInDebug = isApkInDebug();
        // Debug builds return "" before the manifest is read, so JavaScript sees the same value as
        // a release build with no channel entry.
        if (reactContext == null || isInDebug) {
            callback.invoke("");
        } else {
            String channelName = "";
            try {
                PackageManager pm = reactContext.getPackageManager();
                if (pm != null) {
                    // The GET_META_DATA flag is what fills info.metaData. Without it metaData
                    // stays null and the channel would always be empty.
                    ApplicationInfo info = pm.getApplicationInfo(reactContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (info != null && info.metaData != null) {
                        // Bundle.getString returns null when the key is absent, so the callback
                        // can receive null rather than "".
                        channelName = info.metaData.getString("RALTANOR_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            callback.invoke(channelName);
        }
    }

    // 判断是否在debug模式下运行
    public boolean isApkInDebug() {
        try {
            ApplicationInfo info = reactContext.getApplicationInfo();
            // The flag is set when the app is built debuggable. Any exception counts as not
            // debuggable, which sends the caller down the manifest-reading path.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules under this name.
        return ClassModuleName;
    }
}
