/*
 * Bridges the AMap location client to JavaScript. getLocation starts a fresh client, and the
 * listener built in init sends the first successful fix's province and city as a "sendLocation"
 * device event, then stops the client. One listener object is created in init and shared by every
 * client that initLocation makes, while locationClient holds only the latest client.
 */
package com.syrivio.www.wenlu.rnModules.location

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class LocationModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var locationClient: AMapLocationClient? = null
    private var locationListener: AMapLocationListener? = null

    init {
        locationListener = AMapLocationListener {
            amapLocation -> if (amapLocation != null){
                val locationResult = StringBuilder()
                // A nonzero errorCode is ignored and the client keeps running, so it retries every
                // 2000 ms until a fix succeeds.
                if (amapLocation.errorCode == 0){
                    locationResult.append("""
                        省            : ${amapLocation.province}
                        
                    """.trimIndent())
                    locationResult.append("""
                        市            : ${amapLocation.city}
                        
                    """.trimIndent())
                    // The payload is one comma-joined string, such as "A,B" for province A and
                    // city B, so JavaScript must split it on the comma.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("sendLocation", amapLocation.province + "," + amapLocation.city)
                    locationClient!!.stopLocation()
                }
        }
        }
    }

    @ReactMethod
    fun getLocation(){
        initLocation()
    }

    private fun initLocation(){
        try {
            // Each call stops the client it replaces, then creates a new one.
            locationClient?.stopLocation()
            locationClient = AMapLocationClient(reactContext.getApplicationContext())
            val locationOption = getDefaultOption()
            locationClient!!.setLocationOption(locationOption)
            locationClient!!.setLocationListener(locationListener)
            // Errors from creating or starting the client are only printed, so in that case
            // JavaScript receives neither an event nor an error.
            locationClient!!.startLocation()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * 默认的定位参数
     */
    private fun getDefaultOption(): AMapLocationClientOption? {
        // Uses high-accuracy mode with the address lookup turned on, which is what fills in the
        // province and city. Because isOnceLocation is false, fixes repeat every interval until
        // the listener stops the client.
        val mOption = AMapLocationClientOption()
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) //可选，设置定位模式
        mOption.isGpsFirst = false //可选，设置是否gps优先


        mOption.httpTimeOut = 30000 //可选，设置网络请求超时时间
        mOption.interval = 2000 //可选，设置定位间隔
        mOption.isNeedAddress = true //可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = false //可选，设置是否单次定位
        mOption.isOnceLocationLatest = false //可选，设置是否等待wifi刷新
        // This setter is static, so the HTTP protocol applies to every client in the process, not
        // only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP) //可选， 设置网络请求的协议
        mOption.isSensorEnable = false //可选，设置是否使用传感器
        mOption.isWifiScan = true //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true) //可选，设置是否使用缓存定位
        return mOption
    }

    override fun getName(): String {
        return "LocationModule"
    }
}
