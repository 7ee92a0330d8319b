/*
 * Gives JavaScript several network checks: a one-shot connected test, a coarse network type, and a
 * broadcast receiver that emits "onNetReconnect" when a connectivity change leaves the device
 * connected. setListenner and removeListener work as a pair around the single mReceiver field,
 * which is null while no receiver is registered. getNetworkState reduces the result of the static
 * getAPNType to 0, 1 or 2. initMobSDK initialises MobSDK and submits a policy grant of true.
 */
package com.syrivio.www.wenlu.rnModules.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.mob.MobSDK
import com.syrivio.www.wenlu.rnModules.utils.NetUtil

class NetWokCheckModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var mReceiver: NetWorkStateReceiver? = null

    @ReactMethod
    fun setListenner(){
        // The same receiver instance is kept so that removeListener can unregister it, and a
        // receiver already registered is not registered twice.
        if (mReceiver != null) return
        mReceiver = NetWorkStateReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on the app's context, so it does not depend on the current activity.
        reactContext.registerReceiver(mReceiver, filter)
    }

    @ReactMethod
    fun initMobSDK(){
        MobSDK.init(reactContext)
        MobSDK.submitPolicyGrantResult(true)
    }

    @ReactMethod
    fun removeListener() {
        try {
            // With no receiver registered this does nothing. If unregistering fails, the error is
            // logged and mReceiver stays set, so a later call tries again.
            if (mReceiver != null) {
                reactContext.unregisterReceiver(mReceiver)
                mReceiver = null
            }
        } catch (e: Exception) {
            Log.e("unregisterReceiver", e.toString())
        }
    }

    @ReactMethod
    fun checkNetWork(callback: Callback) {
        val isConnected = NetUtil.isNetworkAvalible(reactContext)
        if (isConnected) {
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }

    companion object {
        /**
         * 得到当前的手机网络类型
         */
        fun getAPNType(context: Context): Int {
            // 0 means there is no active network, and it is also kept for types other than mobile
            // and Wi-Fi; 1 is Wi-Fi, and 2 to 4 are mobile generations.
            var netType = 0
            val connectManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo : NetworkInfo = connectManager.activeNetworkInfo
                ?: //null 没有网络
                return netType

            val nType = activeNetInfo.type
            netType = if (nType == ConnectivityManager.TYPE_MOBILE) {
                val nSubType = activeNetInfo.subtype
                val mTelephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                //评判是2G还是3G用nSubType  而不要用 nType
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming) {
                    4
                } else if ((nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                                || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony
                                .isNetworkRoaming)) {
                    3
                } else if ((nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                                || nSubType == TelephonyManager.NETWORK_TYPE_EDGE || nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony
                                .isNetworkRoaming)) {
                    2
                } else {
                    // Any other mobile subtype, including unknown ones, is reported as 2.
                    2
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                1
            } else {
                netType
            }
            return netType
        }
    }

    @ReactMethod
    fun getNetworkState(callback: Callback){
        // The !! throws a NullPointerException when the module has no current activity.
        when (NetWokCheckModule.getAPNType(this.currentActivity!!.getBaseContext())) {
            // Only three codes reach JavaScript, because 2, 3 and 4 are all sent as 2; for
            // example, an LTE connection reports 2, the same as GPRS.
            0 -> {
                callback.invoke(0)
            }
            1 -> {
                callback.invoke(1)
            }
            else -> {
                callback.invoke(2)
            }
        }

    }



    override fun getName(): String {
        return "NetWokCheckModule"
    }

    inner class NetWorkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every broadcast that finds the network available emits true, so the event can arrive
            // more than once during one connection. Losing the network sends no event.
            val isConnected = NetUtil.isNetworkAvalible(reactContext)
            if (isConnected) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onNetReconnect", true)
            }
        }
    }
}
