// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
