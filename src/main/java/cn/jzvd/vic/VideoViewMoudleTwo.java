/*
 * A React Native module that pushes network changes to JS as "updateNetworkState" device events
 * and also receives host lifecycle callbacks. setListenner adds the module as a lifecycle listener
 * and registers a single NetWorkStateReceiver for connectivity broadcasts. removeListener
 * unregisters that receiver and clears the field, so a later setListenner registers a fresh one.
 * NetWorkStateReceiver reports "wifi" or "其他". NetworkConnectChangedReceiver also reports "流量" for
 * mobile data, based on the network info carried by the broadcast. onHostDestroy calls
 * JZVideoPlayer.backPress.
 */
package cn.jzvd.vic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import cn.jzvd.JZVideoPlayer;

public class VideoViewMoudleTwo extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "VideoViewMoudleTwo";

    public VideoViewMoudleTwo(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    /**
     * A null value means no receiver is registered, which both setListenner and removeListener
     * check.
     */
    private  NetWorkStateReceiver mReceiver;

    @ReactMethod
    public void setListenner() {
        // This runs on every call, before the early return, so repeated calls add the listener
        // again.
        this.reactContext.addLifecycleEventListener(this);
        Log.e("TAG","监听网络变化");
        if (mReceiver != null){
            return;
        }
        mReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the app's context, where removeListener unregisters it.
        reactContext.registerReceiver(mReceiver, filter); // 注册监听函数
    }
    @ReactMethod
   public void removeListener(){
       // Android throws if the receiver isn't registered with this context, so the failure is
       // caught and only logged.
       try {
           if (null != mReceiver){
               reactContext.unregisterReceiver(mReceiver); // 注销网络监听
               mReceiver = null;
           }
       } catch (Exception e) {
           Log.e("unregisterReceiver", e.toString());
       }
    }



    @Override
    public String getName() {
        return ClassModuleName;
    }

    @Override
    public void onHostResume() {

    }

    // 监听网络状态改变

    public class NetWorkStateReceiver extends BroadcastReceiver {

        // 查看网络状态变化
        @Override
        public void onReceive(Context context, Intent intent) {
            // Below API 21 only the WiFi NetworkInfo is checked, so any other state reports "其他".
            if(Build.VERSION.SDK_INT < 21){
                ConnectivityManager cm = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(info.isConnected()){
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateNetworkState", "wifi");
                }else{
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateNetworkState", "其他");
                }
            }else{
                // One line per readable network is gathered here for the log below.
                StringBuilder sb = new StringBuilder();
                ConnectivityManager cm = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // One event is emitted per network until a connected WiFi network emits "wifi" and
                // stops, so the last event a broadcast sends is the right one.
                Network[] networks = cm.getAllNetworks();
                NetworkInfo networkInfo;
                for (int i=0; i<networks.length; i++){
                    networkInfo = cm.getNetworkInfo(networks[i]);
                    if (networkInfo == null) continue;
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected() + "\n");
                    // A network counts as WiFi when its type name contains "WIFI" and it is
                    // connected.
                    if(networkInfo.getTypeName().toString().contains("WIFI") && networkInfo.isConnected()){
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("updateNetworkState", "wifi");
                        return;
                    }else{
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("updateNetworkState", "其他");
                    }
                }
                // sb is empty only when no network could be read. In that case one "其他" is
                // sent so JS still gets an update.
                if(sb.toString().isEmpty()){
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateNetworkState", "其他");
                }
                Log.e("VideoViewonReceive", sb.toString());
            }
        }

    }


    /**
     * Checks the intent action for three broadcast types. Only CONNECTIVITY_ACTION emits events to
     * JS, and the other two actions are only logged.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("VideoViewonReceive", "VideoViewonReceive" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            // 这个监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Log.e("TAG", "wifiState:" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            }
            // 这个监听wifi的连接状态

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("VideoViewonReceive", "isConnected:" + isConnected);
                }
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                NetworkInfo activeNetwork = (NetworkInfo) intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Log.e("VideoViewonReceive", "VideoViewonReceive isConnected:" + activeNetwork);
                if (activeNetwork != null) {
                    // A connected, available network emits "wifi" for TYPE_WIFI or "流量" for
                    // TYPE_MOBILE, and any other type emits nothing.
                    if (activeNetwork.getState() == NetworkInfo.State.CONNECTED && activeNetwork.isAvailable()) {
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                            Log.e("TAG", "WIFI");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "wifi");
                        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.e("TAG", "流量");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "流量");
                        }
                    } else {
                        // A WiFi network reported as not connected emits "流量", while other
                        // disconnections are only logged.
                        if (getConnectionType(activeNetwork.getType()).equals("WIFI网络")) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "流量");
                        }
                        Log.e("TAG", getConnectionType(activeNetwork.getType()) + "断开");
                    }
                }
            }
        }
    }

    /**
     * Returns a label for mobile or WiFi types and an empty string for anything else, never null,
     * so the equals call above cannot throw.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }


    @Override
    public void onHostPause() {
        // Activity 'onPause' event
        Log.e("TAG", "onHostPause");

    }

    @Override
    public void onHostDestroy() {

        Log.e("TAG", "onHostDestroy");
        // The boolean result of backPress is ignored, and the call runs only for its effect on the
        // player.
        if (JZVideoPlayer.backPress()) {
        }
    }

}
