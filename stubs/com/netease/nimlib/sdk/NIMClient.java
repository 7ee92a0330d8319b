// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
// This app's own device is one client of that server (an Android client, type 1).
package com.netease.nimlib.sdk;

public class NIMClient {
    private static final NimServer.Client APP_CLIENT = NimServer.get().newClient(1);

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(APP_CLIENT);
    }
}
