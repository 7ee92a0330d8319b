// Stand-in for NetEase NIM's IM server (served nowhere here): a small in-memory chat-room server.
// Each Client is one device: it logs an account in (a second device on the same account kicks the
// first out), enters rooms (members get in and out notices), sends text messages that the other
// members receive and that history keeps, and may kick a member out of a room. Results and events
// come back on the main looper, as NIM's do.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimServer {
    public static final int CODE_BAD_LOGIN = 302;
    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_NOT_IN_ROOM = 13002;

    private static final NimServer SERVER = new NimServer();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Client> sessions = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();

    public static NimServer get() {
        return SERVER;
    }

    /** A new device, of NIM's client type (1 Android, 2 iOS, 4 PC, 16 web, 32 server, 64 Mac). */
    public Client newClient(int clientType) {
        return new Client(clientType);
    }

    private static final class Member {
        final Client client;
        final String nick;
        final String avatar;

        Member(Client client, String nick, String avatar) {
            this.client = client;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    private static final class Room {
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
    }

    private <T> AbortableFuture<T> answer(final int code, final T value) {
        return new AbortableFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                mainHandler.post(() -> {
                    if (code == 200) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(code);
                    }
                });
            }

            @Override
            public boolean abort() {
                return false;
            }
        };
    }

    private <T> void deliver(final List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : observers) {
            mainHandler.post(() -> observer.onEvent(event));
        }
    }

    /** Stamps, keeps and hands a message to each member of the room but the one left out. */
    private synchronized void broadcast(String roomId, ChatRoomMessage message, String from, Member sender, Client except) {
        Room room = rooms.get(roomId);
        message.stamp(from, new ChatRoomMessageExtension(sender.nick, sender.avatar), System.currentTimeMillis());
        room.history.add(message);
        for (Member member : room.members.values()) {
            if (member.client != except) {
                deliver(member.client.receiveObservers,
                        Collections.singletonList(message.seenBy(member.client.account)));
            }
        }
    }

    private synchronized void leave(String roomId, String account, NotificationType type) {
        Room room = rooms.get(roomId);
        Member member = room == null ? null : room.members.remove(account);
        if (member != null) {
            ChatRoomNotificationAttachment notice = new ChatRoomNotificationAttachment(
                    type, account, member.nick, Collections.singletonList(member.nick));
            broadcast(roomId, new ChatRoomMessage(roomId, MsgTypeEnum.notification, null, notice), account, member, null);
        }
    }

    public final class Client implements AuthService, AuthServiceObserver, ChatRoomService, ChatRoomServiceObserver {
        private final int clientType;
        private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<List<ChatRoomMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
        private String account;
        private int kickedClientType;

        private Client(int clientType) {
            this.clientType = clientType;
        }

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return answer(CODE_BAD_LOGIN, null);
            }
            synchronized (NimServer.this) {
                Client previous = sessions.get(info.getAccount());
                // Any second device on the account kicks the first, whatever either device's type;
                // NIM's multi-device rules can instead let devices of different types stay logged
                // in together.
                if (previous != null && previous != this) {
                    previous.kickedClientType = clientType;
                    previous.logout();
                    deliver(previous.statusObservers, StatusCode.KICKOUT);
                }
                sessions.put(info.getAccount(), this);
                account = info.getAccount();
            }
            // Only LOGINED and KICKOUT ever reach status observers here; NIM also reports states
            // such as LOGINING and UNLOGIN.
            deliver(statusObservers, StatusCode.LOGINED);
            return answer(200, info);
        }

        @Override
        public void logout() {
            synchronized (NimServer.this) {
                if (account == null) {
                    return;
                }
                for (String roomId : new ArrayList<>(rooms.keySet())) {
                    leave(roomId, account, NotificationType.ChatRoomMemberExit);
                }
                sessions.remove(account);
                account = null;
            }
        }

        @Override
        public int getKickedClientType() {
            return kickedClientType;
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            register(kickOutObservers, observer, register);
        }

        private <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
            observers.remove(observer);
            if (register) {
                observers.add(observer);
            }
        }

        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            synchronized (NimServer.this) {
                if (account == null) {
                    return answer(CODE_NOT_LOGGED_IN, null);
                }
                String roomId = data.getRoomId();
                if (!rooms.containsKey(roomId)) {
                    rooms.put(roomId, new Room());
                }
                Member member = new Member(this, data.getNick(), data.getAvatar());
                rooms.get(roomId).members.put(account, member);
                ChatRoomNotificationAttachment notice = new ChatRoomNotificationAttachment(
                        NotificationType.ChatRoomMemberIn, account, data.getNick(), Collections.singletonList(data.getNick()));
                broadcast(roomId, new ChatRoomMessage(roomId, MsgTypeEnum.notification, null, notice), account, member, null);
                return answer(200, new EnterChatRoomResultData(roomId));
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            if (account != null) {
                leave(roomId, account, NotificationType.ChatRoomMemberExit);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            synchronized (NimServer.this) {
                Room room = rooms.get(message.getSessionId());
                Member sender = room == null || account == null ? null : room.members.get(account);
                if (sender == null) {
                    return answer(CODE_NOT_IN_ROOM, null);
                }
                broadcast(message.getSessionId(), message, account, sender, this);
                return answer(200, null);
            }
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                                QueryDirectionEnum direction, MsgTypeEnum[] types) {
            synchronized (NimServer.this) {
                Room room = rooms.get(roomId);
                if (room == null) {
                    return answer(CODE_NOT_IN_ROOM, null);
                }
                List<MsgTypeEnum> wanted = Arrays.asList(types);
                List<ChatRoomMessage> found = new ArrayList<>();
                for (ChatRoomMessage message : room.history) {
                    boolean inTime = direction == QueryDirectionEnum.QUERY_OLD
                            ? message.getTime() <= startTime : message.getTime() >= startTime;
                    if (inTime && wanted.contains(message.getMsgType())) {
                        found.add(message.seenBy(account));
                    }
                }
                if (direction == QueryDirectionEnum.QUERY_OLD) {
                    Collections.reverse(found);
                }
                return answer(200, new ArrayList<>(found.subList(0, Math.min(limit, found.size()))));
            }
        }

        @Override
        public InvocationFuture<Void> kickMember(String roomId, String target, Map<String, Object> notifyExtension) {
            synchronized (NimServer.this) {
                Room room = rooms.get(roomId);
                // Any member may kick any other member here; NIM requires the kicker to be the
                // room's creator or a manager.
                Member kicked = room == null || account == null || !room.members.containsKey(account)
                        ? null : room.members.get(target);
                if (kicked == null) {
                    return answer(CODE_NOT_IN_ROOM, null);
                }
                leave(roomId, target, NotificationType.ChatRoomMemberKicked);
                deliver(kicked.client.kickOutObservers,
                        new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
                return answer(200, null);
            }
        }
    }
}
