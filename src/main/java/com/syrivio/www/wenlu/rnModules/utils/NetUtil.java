/*
 * Asks the connectivity service for the active network. A missing service, no active network, or a
 * network not yet connected each give false.
 */
package com.syrivio.www.wenlu.rnModules.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {
    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
