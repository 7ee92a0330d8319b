// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
