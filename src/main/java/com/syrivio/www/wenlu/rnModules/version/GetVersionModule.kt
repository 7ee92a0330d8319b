/*
 * Exposes two React Native methods that read this app's own PackageInfo and return its version
 * code or version name through the JavaScript callback.
 */
package com.syrivio.www.wenlu.rnModules.version

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class GetVersionModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val ClassModuleName = "GetVersionModule"

    @ReactMethod
    fun getVersionCode(callback: Callback) {
        var versionCode = ""
        val packageManager = reactContext.packageManager
        val packageName = reactContext.packageName
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // The numeric versionCode is sent as a string. If the package lookup fails, the
            // callback still fires, with an empty string.
            versionCode = packageInfo.versionCode.toString() + ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        callback.invoke(versionCode)
    }

    @ReactMethod
    fun getVersionName(callback: Callback) {
        // Starts as null, so a failed lookup returns null to JavaScript, unlike the empty string
        // that getVersionCode returns.
        var versionName: String? = null
        val packageManager = reactContext.packageManager
        val packageName = reactContext.packageName
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        callback.invoke(versionName)
    }

    /**
     * JavaScript finds this module under the name GetVersionModule.
     */
    override fun getName(): String {
        return ClassModuleName
    }
}
