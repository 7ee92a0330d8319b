/*
 * Exposes to React Native JavaScript a native module that watches network connectivity and drives
 * the JZVideoPlayer through the host activity's lifecycle. JS calls setListenner to subscribe this
 * module to onHostResume, onHostPause and onHostDestroy and to register a NetWorkStateReceiver,
 * and calls removeListener to unregister that receiver. Network changes reach JS as
 * "updateNetworkState" device events carrying "wifi", "流量" or "其他". The pause and resume callbacks
 * branch on the static JZVideoPlayerStandard.isBackgroundModel flag, and all lifecycle callbacks
 * act through static JZVideoPlayer and VideoViewManager state shared with the player code.
 */
package cn.jzvd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class VideoViewMoudle extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private final String ClassModuleName = "VideoViewMoudle";

    /**
     * Used to register receivers, look up system services and emit events to JS from the inner
     * receivers.
     */
    private ReactApplicationContext reactContext;

    /**
     * The one connectivity receiver this module has registered, or null when none is registered.
     */
    private NetWorkStateReceiver mReceiver;

    ////////声明构造方法
    public VideoViewMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }


    /**
     * Called from JS. The lifecycle registration comes before the early return, so it runs on
     * every call, while a receiver is created only when none is held.
     */
    @ReactMethod
    public void setListenner(){
        ////////////添加监听视频
        reactContext.addLifecycleEventListener(this);



        Log.e("TAG", "监听网络变化");
        // A receiver already registered is kept and not registered twice. removeListener sets it
        // to null, so the next setListenner builds a new one.
        if(mReceiver != null){
            return;
        }
        // Only CONNECTIVITY_ACTION is added to the filter, so the receiver is woken for
        // connectivity changes alone.
        mReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the app's context, where removeListener unregisters it.
        reactContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Called from JS. If unregisterReceiver throws, the exception is logged and mReceiver keeps
     * its value, because the null assignment comes after the call.
     */
    @ReactMethod
    public void removeListener() {
        try {
            if(mReceiver != null){
                reactContext.unregisterReceiver(mReceiver);
                mReceiver  = null;
            }
        }catch (Exception e) {
            Log.e("unregisterReceiver", e.toString());
        }
    }



    ////////////////////
    @Override
    public void onHostResume() {

        ////////////暂停之后，再进入的时候，返回主页面

        Log.e("TAG", "onHostResume");
        ///////////后台播放的时候，其它的模式下则，不走这里
        if(JZVideoPlayerStandard.isBackgroundModel){
            //////返回到默认屏幕，并停止播放支
            try {
                //////默认小屏幕播放即可
                new Handler().postDelayed(new Runnable(){
                    // The Handler is bound to the looper of the thread running onHostResume; 300
                    // ms after resume this runs a second backPress and then asks the player
                    // listener to shrink to the small view.
                    public void run() {
                        JZVideoPlayer.backPress();

                        /////最小化视频
                        JZVideoPlayer.onListener.OnSmallListener();
                    }
                }, 300);


                // This backPress runs at once, before the delayed one, so background mode calls
                // backPress twice on each resume.
                JZVideoPlayer.backPress();
            } catch (Exception e1) {
                Log.e("onHostPause", e1.toString());
            }
        }

    }

    /**
     * In background mode a pause only leaves full screen, so playback goes on; otherwise sensor
     * callbacks stop, saved progress is cleared and playback pauses.
     */
    @Override
    public void onHostPause() {
       if(JZVideoPlayerStandard.isBackgroundModel){
           Log.e("TAG", "onHostPause");
           ///////////////后台播放的时候不暂停

           //////返回到默认屏幕
           try {
               JZVideoPlayer.backPress();

           } catch (Exception e1) {
               Log.e("onHostPause", e1.toString());
           }

       }else{
           Log.e("TAG", "onHostPause");

           /////////移除传感器
           try {
               // All three calls share one try block, so an exception in an earlier call skips the
               // ones after it; the sensor manager and listener are static fields of
               // VideoViewManager.
               VideoViewManager.mSensorManager.unregisterListener(VideoViewManager.mSensorEventListener);
               JZVideoPlayer.clearSavedProgress(reactContext,null);
               JZVideoPlayer.goOnPlayOnPause();

           } catch (Exception e1) {
               Log.e("onHostPause", e1.toString());
           }
       }
    }

    @Override
    public void onHostDestroy() {

        ////////////销毁视频

        Log.e("TAG", "onHostDestroy");
        // The boolean from backPress is not used; the empty body means the call runs only for its
        // effect on the player.
        if(JZVideoPlayer.backPress()){//////返回到默认屏幕

        }

    }

    @Override
    public String getName() {
        // The name JS uses to find this module; it equals the ClassModuleName value.
        return "VideoViewMoudle";
    }

    //////监听网络变化
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        /**
         * Each of the three action checks is an independent if, so one intent is tested against
         * all of them, though an intent carries a single action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_WIFI_STATE is read with default 0 for every action, so intents that lack it
            // log 0.
            Log.e("VideoViewonReceive", "VideoViewonReceive" + intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0));
            String action = intent.getAction();
            /**
             * 监听wifi的打开与关闭，与wifi的连接无关
             */
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG", "wifiState:" + wifiState);
            }
            /**
             * 监听wifi的连接状态即是否连上了一个有效无线路由
             */
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // The extra is null-checked before the cast, so an intent without network info
                // only skips this log.
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("VideoViewonReceive", "isConnected:" + isConnected);
                }
            }
            /**
             * 监听网络连接，包括wifi和移动数据的打开和关闭。
             */
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                //获取联网状态的NetworkInfo对象
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Log.e("VideoViewonReceive", "VideoViewonReceive isConnected:" + info);
                // A null NetworkInfo extra means no event is emitted for this broadcast.
                if (info != null) {
                    /**
                     * 如果当前的网络连接成功并且网络连接可用
                     */
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        // Connected types other than WiFi and mobile emit nothing.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI ) {
                            Log.e("TAG", "WIFI");
                            /////////网络切换
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "wifi");
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                            Log.e("TAG", "流量");
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "流量");
                        }
                    } else {
                        // getConnectionType gives "WIFI网络" only for TYPE_WIFI, so a WiFi network
                        // that is no longer connected or available is reported to JS as "流量"; a
                        // mobile disconnect is only logged.
                        if (getConnectionType(info.getType()).equals("WIFI网络")) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "流量");
                        }

                        // For types other than mobile and WiFi the label is empty, so the log
                        // reads just "断开".
                        Log.e("TAG", getConnectionType(info.getType()) + "断开");
                    }
                }

            }

        }

        /**
         * 获取连接类型
         *
         * @param type
         * @return
         */
        private String getConnectionType(int type) {
            // Any type other than mobile or WiFi, such as TYPE_ETHERNET, keeps this empty default.
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }
    }


    /**
     * The receiver that setListenner registers. It ignores the intent's extras and queries
     * ConnectivityManager for the current state, emitting "wifi" when a WiFi network is connected
     * and "其他" otherwise.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        /**
         * 网络连接发生变化
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAllNetworks and getNetworkInfo(Network) exist from API 21, so older devices check
            // only the TYPE_WIFI NetworkInfo.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager)reactContext.getSystemService(reactContext.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo.isConnected()) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "wifi");
                } else {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "其他");
                }
            } else {

                ConnectivityManager cm = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = cm.getAllNetworks();
                NetworkInfo networkInfo;
                StringBuilder sb = new StringBuilder();
                // The first connected network whose type name contains "WIFI" ends the scan. For
                // example, with a connected MOBILE network listed before a connected WIFI one, the
                // MOBILE line is appended, then "wifi" is emitted and the method returns without
                // logging.
                for (int i = 0; i < networks.length; i++) {
                    networkInfo = cm.getNetworkInfo(networks[i]);
                    // Networks for which no NetworkInfo comes back are skipped and add nothing to
                    // the summary.
                    if (networkInfo == null) {
                        continue;
                    }
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected() + "\n");
                    if (networkInfo.getTypeName().toString().contains("WIFI") && networkInfo.isConnected()) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "wifi");
                        return;
                    }
                }

                // Reached only when no connected WiFi network was found, including when the
                // network list is empty; the collected summary is logged after the event.
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateNetworkState", "其他");
                Log.e("VideoViewonReceive", sb.toString());

            }

        }

    }

}
