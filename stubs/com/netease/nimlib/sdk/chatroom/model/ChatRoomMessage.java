// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.UUID;

public class ChatRoomMessage {
    private final String uuid;
    private final String roomId;
    private final MsgTypeEnum msgType;
    private final String content;
    private final Object attachment;
    private String fromAccount;
    private long time;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType, String content, Object attachment) {
        this(UUID.randomUUID().toString(), roomId, msgType, content, attachment);
    }

    private ChatRoomMessage(String uuid, String roomId, MsgTypeEnum msgType, String content, Object attachment) {
        this.uuid = uuid;
        this.roomId = roomId;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** Sets who sent it, and when, as the server stamps a message it takes. */
    public void stamp(String fromAccount, ChatRoomMessageExtension extension, long time) {
        this.fromAccount = fromAccount;
        this.extension = extension;
        this.time = time;
    }

    /** The same message as one account sees it: out from that account, in to the others. */
    public ChatRoomMessage seenBy(String account) {
        ChatRoomMessage copy = new ChatRoomMessage(uuid, roomId, msgType, content, attachment);
        copy.stamp(fromAccount, extension, time);
        copy.direct = fromAccount != null && fromAccount.equals(account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        return copy;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return roomId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public Object getAttachment() {
        return attachment;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTime() {
        return time;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
