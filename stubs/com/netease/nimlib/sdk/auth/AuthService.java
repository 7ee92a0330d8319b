// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    int getKickedClientType();
}
