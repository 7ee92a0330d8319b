/*
 * Exposes a React Native method that signs a parameter string: it appends the sign key, hashes the
 * result with MD5Util.MD5Encode as utf-8, and returns the upper-cased hash through the JavaScript
 * callback.
 */
package com.syrivio.www.wenlu.rnModules.sign

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.syrivio.www.wenlu.sign.MD5Util

class SignModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext) {

    private val ClassModuleName = "SignModule"

    private val sign_key = "YOUR_SIGN_KEY"

    private var reactContext: ReactApplicationContext? = null

    @ReactMethod
    fun createSign(params_append_string: String?, callback: Callback) {
        // A null input still yields a string, because Kotlin concatenation writes it as the text
        // null.
        val md5 = MD5Util.MD5Encode(params_append_string + "&sign_key=" + sign_key, "utf-8")
        callback.invoke(md5.toUpperCase())
    }

    override fun getName(): String {
        return ClassModuleName
    }
}
