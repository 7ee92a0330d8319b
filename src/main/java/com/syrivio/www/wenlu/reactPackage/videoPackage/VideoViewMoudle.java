/*
 * A React Native module that tells JS the current network type through "updateNetworkState" device
 * events and passes host lifecycle events to a static page listener. setListenner registers the
 * module for lifecycle callbacks and registers a connectivity receiver once; removeListener
 * unregisters that receiver. On host pause the static listener receives onPause. On host destroy
 * it receives onDestroy and is cleared, and all video players are released. Two receiver classes
 * map system network broadcasts to a "wifi" value or other labels.
 */
package com.syrivio.www.wenlu.reactPackage.videoPackage;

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

import cn.jzvd.Jzvd;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.AGVideo;

public class VideoViewMoudle extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * The module name that getName returns and JS uses to find this module.
     */
    private final String ClassModuleName = "VideoViewMoudle";
    private ReactApplicationContext reactContext;

    public VideoViewMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    public interface onPageChangeListener {

        void onResume();

        void onPause();

        void onDestroy();
    }
    /**
     * Static, so one listener is shared by all module instances; it is set from outside and
     * cleared on host destroy.
     */
    private static onPageChangeListener onListener;

    public static void setOnPageChangeListener(onPageChangeListener listener) {
        onListener = listener;
    }
    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
        if (onListener != null) {
            onListener.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // The module stops receiving lifecycle callbacks before the listener is told and cleared
        // and all players are released.
        reactContext.removeLifecycleEventListener(this);
        if (onListener != null) {
            onListener.onDestroy();
        }
        onListener = null;

        Jzvd.releaseAllVideos();
        if (AGVideo.backPress()) {
        }
    }
    private NetWorkStateReceiver mReceiver;
    @ReactMethod
    public void removeListener(){
        // Any exception is logged instead of thrown. Nulling the field lets the next setListenner
        // create and register a new receiver.
        try {
            if (mReceiver != null) {
                reactContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            Log.e("unregisterReceiver", e.toString());
        }
    }
    @ReactMethod
    public void setListenner(){
        // Each call adds the lifecycle listener. The receiver is registered with the app's context
        // once, and kept while it is set.
        reactContext.addLifecycleEventListener(this);
        Log.e("TAG","监听网络变化");
        // This guard keeps repeated calls from registering a second receiver for the same
        // broadcasts.
        if (mReceiver != null) {
         return;
         }
        mReceiver = new NetWorkStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        // Only connectivity-change broadcasts reach the receiver.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        reactContext.registerReceiver(mReceiver, mFilter);
    }
    public class NetWorkStateReceiver extends BroadcastReceiver {
         @Override
         public void onReceive(Context context, Intent intent) {
            // Below API 21, only the wifi NetworkInfo is checked: "wifi" is sent if it is
            // connected, and the other label is sent if not.
            if (Build.VERSION.SDK_INT < 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo.isConnected()) {
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("updateNetworkState", "wifi");
                } else {
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("updateNetworkState", "其他");
                }
            }
            else{
                // From API 21 on, every network is checked. The first connected one whose type
                // name contains "WIFI" sends "wifi" and returns. If none matches, the other label
                // is sent after the loop.
                ConnectivityManager mConnectivityManager = (ConnectivityManager)reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取所有网络连接的信息
                Network[] networks = mConnectivityManager.getAllNetworks();
                StringBuilder sb = new StringBuilder();
                //通过循环将网络信息逐个取出来
                for (int i=0; i < networks.length; i++){
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(networks[i]);
                    if(networkInfo!=null) {
                        // Collects one line per network for the log written when no wifi is found.
                        sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected() + "\n");
                        if(networkInfo.getTypeName().toString().contains("WIFI")&&networkInfo.isConnected()){
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "wifi");
                            return;
                        }
                    }
                }
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("updateNetworkState", "其他");
                Log.e("VideoViewonReceive",sb.toString());
            }

        }
    }
    /**
     * Handles wifi-state, wifi network-state and connectivity broadcasts. Only the connectivity
     * branch sends events to JS; the other branches just log.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.e("VideoViewonReceive","VideoViewonReceive"+intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as 0 here.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG","wifiState:"+wifiState);
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("VideoViewonReceive","isConnected:" + isConnected);
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.e("VideoViewonReceive","VideoViewonReceive isConnected:" + networkInfo);
                if(networkInfo!=null){
                    // For a connected, available network, wifi sends "wifi" and mobile sends the
                    // mobile label; other types send nothing.
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            Log.e("TAG", "WIFI");
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "wifi");
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.e("TAG", "流量");
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "流量");
                        }
                    } else {
                        String connectionType = getConnectionType(networkInfo.getType());
                        // For a network that is not connected, only a lost wifi network sends the
                        // mobile label; any other type is only logged.
                        if(connectionType.equals("WIFI网络"))
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("updateNetworkState", "流量");
                        Log.e("TAG", connectionType+"断开");
                    }
                }
            }
        }

        /**
         * 连接类型。
         */
        private String getConnectionType(int type) {
            // Maps mobile and wifi type codes to labels; any other type gives an empty string.
            String connType;
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            } else {
                connType = "";
            }
            return connType;
        }
    }
    @Override
    public String getName() {
        // Returns the name that JS uses to look up this module.
        return ClassModuleName;
    }
}
