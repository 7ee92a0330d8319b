// Stand-in for NetEase NIM's SDK (served by no registry here), on the in-memory server NimServer.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

/**
 * Unlike the SDK's class, which extends NotificationAttachment, this stub class stands alone.
 */
public class ChatRoomNotificationAttachment {
    private final NotificationType type;
    private final String operator;
    private final String operatorNick;
    private final List<String> targetNicks;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick, List<String> targetNicks) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targetNicks = targetNicks;
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public List<String> getTargetNicks() {
        return targetNicks;
    }

    @Override
    public String toString() {
        return type + " by " + operator + " (" + operatorNick + ") on " + targetNicks;
    }
}
