/*
 * Exposes one JavaScript call that reports the channel name read from the RALTANOR_CHANNEL
 * meta-data key in the app's own manifest. The debug check runs first, so a debuggable build
 * always answers with an empty string.
 */
package com.syrivio.www.wenlu.rnModules.channel

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class GetChannelNameModule(private val reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext) {
    private val classModuleName = "GetChannelNameModule"

    override fun getName(): String {
        return classModuleName
    }

    @ReactMethod
    fun getChannelName(callback: Callback){
        // Stays empty when the context is null, the build is debuggable, the meta-data or the key
        // is missing, or the package lookup fails; in each of these cases the callback still fires
        // once.
        var channelName = ""
        var isDebugMode = isApkInDebug()
        if (reactContext != null && !isDebugMode){
            try {
                val pm = reactContext.getPackageManager()
                if (pm != null) {
                    val applicationInfo = pm.getApplicationInfo(reactContext.getPackageName(), PackageManager.GET_META_DATA)
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("RALTANOR_CHANNEL") ?: ""
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        callback.invoke(channelName)
    }

    /**
     * 检测rn是否为debug包
     */
    private fun isApkInDebug(): Boolean {
        return try {
            val info = reactContext!!.applicationInfo
            // Infix and binds tighter than !=, so the flags are masked first and the result is
            // true when the debuggable bit is set; a null context throws and is caught as false.
            info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }
}
