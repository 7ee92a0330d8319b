// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    public EnterChatRoomResultData(String roomId) {
    }
}
