/*
 * Bridges a React Native screen to the NIM chat-room SDK: logging in, entering a room, pulling
 * text history, sending text and logging out, each answering through a JS callback with a JSON
 * string of the form {code, msg} or {code, msgArr}. roomId is stored by enterLiveRoom and read by
 * history, send, leave and kick handling, so enterLiveRoom has to come first. enterAction
 * registers three observers and leaveAction unregisters the same instances, then exits the room
 * and logs out. Live messages pass through onMessageLoaded and are pushed to JS as device events,
 * and kicks are pushed as events with code -2. Every SDK call is gated on the app's main process.
 */
package com.syrivio.www.wenlu.IMSDKModule;

import android.annotation.SuppressLint;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syrivio.www.wenlu.VIC_Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class IMSDKModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "IMSDKModule";
    /**
     * Room last requested by enterLiveRoom; it is stored before the SDK answers, so later calls
     * target it even if entering failed, and it is null until enterLiveRoom has run.
     */
    private String roomId;
    /**
     * enterId holds the account of the last member shown entering and exitId the nickname of the
     * last member shown leaving; onMessageLoaded uses them to drop a repeated enter or exit in a
     * row, and it calls equals on both, so IMLogin, which sets them to empty, must run before live
     * notifications are processed.
     */
    private String exitId, enterId;

    public IMSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registration here is what makes the onHost* callbacks at the end of the class get
        // called.
        this.reactContext.addLifecycleEventListener(this);
    }

    //IM登录
    @ReactMethod
    @SuppressLint("WrongConstant")
    public void IMLogin(ReadableMap params, final Callback callback) {
        // The login result arrives asynchronously, and callback gets {code:1} on success or
        // {code:-1} on failure or exception; outside the main process nothing is sent and callback
        // is never called.
        VIC_Logger.e("TAG", "登录IM");
        // Clearing both markers means a member who was the last one shown entering or leaving
        // before this login is shown again the next time.
        exitId = "";
        enterId = "";
        String account = params.getString("account");
        String token = params.getString("token");
        final LoginInfo info = new LoginInfo(account, token);
        if (NIMUtil.isMainProcess(this.reactContext)) {
            AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(info);
            loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    String msg = backRNMsg(1, "登录成功");
                    callback.invoke(msg);
                }

                @Override
                public void onFailed(int code) {
                    // The SDK's failure code is only appended to the message text; JS sees code -1
                    // for every failure.
                    String msg = backRNMsg(-1, "登录失败，code码是：" + code);
                    callback.invoke(msg);
                }

                @Override
                public void onException(Throwable exception) {
                    // On an exception the msg field carries the whole printed stack trace rather
                    // than a short message.
                    String stackTrace = getStackTrace(exception);
                    String msg = backRNMsg(-1, stackTrace);
                    callback.invoke(msg);
                }

            });
        }
    }

    //进入聊天室
    @ReactMethod
    public void enterLiveRoom(ReadableMap params, final Callback callback) {
        VIC_Logger.e("TAG", "进入聊天室");
        // Stored before the main-process check, so roomId changes even when the SDK call is
        // skipped.
        roomId = params.getString("roomId");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            data.setAvatar(params.getString("roomAvatar"));
            data.setNick(params.getString("roomNickname"));
            //进聊天室扩展字段
            Map<String, Object> extension = new HashMap<String, Object>();
            // The welcome text is built from roomNickname and attached as the notify extension of
            // the enter request.
            extension.put("enterTip", "欢迎" + params.getString("roomNickname") + "进入直播间");
            data.setNotifyExtension(extension);
            AbortableFuture<EnterChatRoomResultData> enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 3);
            enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData param) {
                    String msg = backRNMsg(1, "进入直播间成功");
                    callback.invoke(msg);
                }

                @Override
                public void onFailed(int code) {
                    String msg = backRNMsg(-1, "进入直播间失败，code码：" + code);
                    callback.invoke(msg);
                }

                @Override
                public void onException(Throwable exception) {
                    String stackTrace = getStackTrace(exception);
                    String msg = backRNMsg(-1, stackTrace);
                    callback.invoke(msg);
                }

            });
        }
    }

    //获取历史消息
    @ReactMethod
    public void fetchMessageHistory(int limit, final Callback callback) {
        // Pulls up to limit text messages from roomId, going back from the current time.
        VIC_Logger.e("TAG", "获取历史消息");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            MsgTypeEnum msgTypeEnum[] = {MsgTypeEnum.text};
            int filterType[] = {MsgTypeEnum.text.getValue()};
            // The current time in milliseconds is the anchor the query walks back from.
            long time = System.currentTimeMillis();
            NIMClient.getService(ChatRoomService.class)
                    .pullMessageHistoryExType(roomId, time, limit, QueryDirectionEnum.QUERY_OLD, msgTypeEnum)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {

                        @Override
                        public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                            // Only code 200 with a non-null list counts as success; any other
                            // code, including the exception case that the wrapper folds into
                            // onResult, gives {code:-1}.
                            if (code == 200 && result != null) {
                                // Passing true makes onMessageLoaded drop enter and exit
                                // notifications and leave enterId and exitId untouched.
                                ArrayList<Map<String, Object>> array = onMessageLoaded(result, true);
                                VIC_Logger.e("TAG", "未逆序前" + array.toString());
                                // Reversal is in place, so the same list object is both logged
                                // afterwards and sent.
                                Collections.reverse(array);
                                Map<String, Object> msgDict = new HashMap<>();
                                msgDict.put("code", 1);
                                msgDict.put("msgArr", array);
                                VIC_Logger.e("TAG", "逆序后" + array.toString());
                                // JS receives {"code":1,"msgArr":[...]}, each entry shaped by
                                // onMessageLoaded.
                                String json = NBSGsonInstrumentation.toJson(new Gson(), msgDict).toString();
                                callback.invoke(json);
                            } else {
                                String msg = backRNMsg(-1, "获取历史数据失败");
                                callback.invoke(msg);
                            }
                        }
                    });

        }
    }

    //发送消息
    @ReactMethod
    public void sendMessage(String msg, final Callback callback) {
        // Builds a text message addressed to the stored roomId, so a send made before
        // enterLiveRoom has no room to target.
        VIC_Logger.e("TAG", "发送消息");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, msg);
            NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    String msg = backRNMsg(1, "消息发送成功");
                    callback.invoke(msg);
                }

                @Override
                public void onFailed(int code) {
                    String msg = backRNMsg(-1, "消息发送失败，code码：" + code);
                    callback.invoke(msg);
                }

                @Override
                public void onException(Throwable exception) {
                    String stackTrace = getStackTrace(exception);
                    String msg = backRNMsg(-1, stackTrace);
                    callback.invoke(msg);
                }
            });
        }
    }

    //IM退出登录
    @ReactMethod
    public void loginOutIM() {
        // Only logs out; unlike leaveAction it neither unregisters the observers nor exits the
        // room.
        VIC_Logger.e("TAG", "退出IM");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            NIMClient.getService(AuthService.class).logout();
        }
    }

    @ReactMethod
    public void enterAction() {
        // The observer fields are the same instances that leaveAction passes with false, which is
        // what lets unregistration match this registration.
        VIC_Logger.e("TAG", "进入");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
        }
    }

    //页面出去移除监听
    @ReactMethod
    public void leaveAction() {
        VIC_Logger.e("TAG", "离开");
        if (NIMUtil.isMainProcess(this.reactContext)) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
            // The room is exited before the logout, and both use the roomId last stored by
            // enterLiveRoom.
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            NIMClient.getService(AuthService.class).logout();
        }
    }

    //接收消息监听
    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        // Fires for each batch of live room messages while enterAction's registration is in place.
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // An empty or null batch emits no event at all.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            //1.数据处理
            ArrayList<Map<String, Object>> array = onMessageLoaded(messages, false);
            //2.抛给RN
            Map<String, Object> msgDict = new HashMap<>();
            msgDict.put("code", 1);
            msgDict.put("msgArr", array);
            String json = NBSGsonInstrumentation.toJson(new Gson(), msgDict).toString();
            // The event can carry an empty msgArr when every message in the batch was filtered
            // out, for example a repeated enter notification or a type other than text or
            // notification.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onReceiveMessages", json);
        }
    };

    //登录状态监听
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        // Only the two kick statuses are handled; any other status change is ignored.
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
                int type = NIMClient.getService(AuthService.class).getKickedClientType();
                String client;
                // Types 1, 2 and any unlisted value get the mobile label, 4 and 64 the desktop
                // label, 16 the web label and 32 the server label.
                switch (type) {
                    case 1:
                        client = "移动端";
                        break;
                    case 2:
                    default:
                        client = "移动端";
                        break;
                    case 4:
                        client = "电脑端";
                        break;
                    case 16:
                        client = "网页端";
                        break;
                    case 32:
                        client = "服务端";
                        break;
                    case 64:
                        client = "电脑端";
                        break;
                }
                // The local logout happens before JS is told, so the session is already closed
                // when the event arrives.
                NIMClient.getService(AuthService.class).logout();
                // The client label replaces %1$s; for example type 16 puts the web label into the
                // sentence.
                String errorMsg = String.format("你的帐号被%1$s踢出下线，请确定帐号信息安全", client);
                // Code -2 lets JS tell a forced logout apart from the -1 used for ordinary
                // failures.
                String msg = backRNMsg(-2, errorMsg);
                settingLogin(msg);
            }
        }
    };

    //聊天室被蹬通知
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        // Exits the stored room first, then maps the kick reason to a message and emits it as
        // onLoginChatRoomStatus with code -2; a reason not listed gives an empty msg.
        @Override
        public void onEvent(ChatRoomKickOutEvent kickOutEvent) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            String errorStr;
            switch (kickOutEvent.getReason()) {
                case UNKNOWN:
                    errorStr = "聊天室发生未知错误";
                    break;
                case BE_BLACKLISTED:
                    errorStr = "您被拉黑了";
                    break;
                case ILLEGAL_STAT:
                    errorStr = "当前连接状态异常";
                    break;
                case CHAT_ROOM_INVALID:
                    errorStr = "聊天室已经被解散";
                    break;
                case KICK_OUT_BY_MANAGER:
                    errorStr = "您被管理员踢出";
                    break;
                case KICK_OUT_BY_CONFLICT_LOGIN:
                    errorStr = "多端登录被踢";
                    break;
                default:
                    errorStr = "";
            }
            String msg = backRNMsg(-2, errorStr);
            settingLoginChatRoom(msg);
        }
    };

    //堆栈信息转换
    public String getStackTrace(Throwable throwable) {
        // The trace is printed into an in-memory writer; the finally block flushes and closes the
        // PrintWriter even if printing throws.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            throwable.printStackTrace(pw);
        } finally {
            sw.flush();
            pw.flush();
            pw.close();
        }
        return sw.toString();
    }

    /**
     * Wraps a code and text as JSON, e.g. (1, "x") becomes a string with "code":1 and "msg":"x";
     * key order follows HashMap iteration, so JS must read fields by name.
     */
    private String backRNMsg(int code, String msg) {
        Map<String, Object> msgDict = new HashMap<>();
        msgDict.put("code", code);
        msgDict.put("msg", msg);
        String json = NBSGsonInstrumentation.toJson(new Gson(), msgDict).toString();
        return json;
    }

    /**
     * Turns SDK messages into maps for JS; null entries are skipped, only text messages and member
     * enter or exit notifications produce entries, and in history mode notifications produce none.
     */
    private ArrayList<Map<String, Object>> onMessageLoaded(List<ChatRoomMessage> messages, boolean isHistory) {
        ArrayList<Map<String, Object>> array = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message == null) {
                continue;
            }
            ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
            Map<String, Object> fromUser = new HashMap<>();
            fromUser.put("userId", backNotEmpty(message.getFromAccount()));
            fromUser.put("displayName", backNotEmpty(chatRoomMessageExtension.getSenderNick()));
            fromUser.put("avatarPath", backNotEmpty(chatRoomMessageExtension.getSenderAvatar()));
            Map<String, Object> msgDict = new HashMap<>();
            msgDict.put("msgId", backNotEmpty(message.getUuid()));
            // Every entry, received or sent, is marked send_succeed.
            msgDict.put("status", "send_succeed");
            // Despite the key name, this is a number of whole seconds: a time of 12345678 ms
            // becomes 12345.
            msgDict.put("timeString", (message.getTime() / 1000));
            msgDict.put("fromUser", fromUser);
            /**************************进场-离开****************************/
            if (message.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotificationAttachment notificationAttachment = (ChatRoomNotificationAttachment) message.getAttachment();
                VIC_Logger.e("TAG", notificationAttachment.toString());
                if (notificationAttachment.getType() == NotificationType.ChatRoomMemberIn) {
                    // Enter events are emitted only for live batches.
                    if (isHistory == false) {
                        // Example: A enters and is shown, so enterId becomes A's account; a second
                        // enter by A is dropped; A's exit, whose operator is A, clears enterId, is
                        // shown and sets exitId to A's nickname; A's next enter clears exitId and
                        // is shown again.
                        String targetId = backNotEmpty(notificationAttachment.getOperator());
                        if (exitId.equals(backNotEmpty(notificationAttachment.getOperatorNick()))) {
                            exitId = "";
                        }
                        if (!enterId.equals(targetId)) {
                            String text = "欢迎" + notificationAttachment.getOperatorNick() + "进入直播间";
                            // Event entries are always flagged outgoing, whoever caused them.
                            msgDict.put("isOutgoing", true);
                            msgDict.put("text", text);
                            msgDict.put("msgType", "event");
                            array.add(msgDict);
                            enterId = targetId;
                        }
                    }
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) {
                    if (isHistory == false) {
                        // The leaving member is named by the first target nickname, so the
                        // notification must carry at least one.
                        String targetId = backNotEmpty(notificationAttachment.getTargetNicks().get(0));
                        if (enterId.equals(backNotEmpty(notificationAttachment.getOperator()))) {
                            enterId = "";
                        }
                        if (!exitId.equals(targetId)) {
                            String text = targetId + "离开直播间";
                            msgDict.put("isOutgoing", true);
                            msgDict.put("text", text);
                            msgDict.put("msgType", "event");
                            array.add(msgDict);
                            exitId = targetId;
                        }
                    }
                }
            }
            /**************************文本消息****************************/
            else if (message.getMsgType() == MsgTypeEnum.text) {
                // A text entry is outgoing only when the SDK marks its direction as Out.
                msgDict.put("isOutgoing", message.getDirect() == MsgDirectionEnum.Out ? true : false);
                msgDict.put("text", backNotEmpty(message.getContent()));
                msgDict.put("msgType", "text");
                array.add(msgDict);
            }
        }
        return array;
    }

    //过滤空字符串
    private String backNotEmpty(String string) {
        // Returns the input unchanged unless it is null, blank, or the word null in any case once
        // trimmed; e.g. " NULL " becomes "".
        if (string != null && !"".equalsIgnoreCase(string.trim()) && !"null".equalsIgnoreCase(string.trim()) && string.length() > 0) {
            return string;
        }
        return "";
    }

    //登录错误设置
    private void settingLogin(String error) {
        // Delivered to JS as the onLoginIMStatus device event, carrying the JSON built by
        // backRNMsg.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onLoginIMStatus", error);
    }

    //登录聊天室错误设置
    private void settingLoginChatRoom(String error) {
        // Delivered to JS as the onLoginChatRoomStatus device event, carrying the JSON built by
        // backRNMsg.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onLoginChatRoomStatus", error);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }

    /**
     * None of the lifecycle callbacks touch observers or room state, so leaving is handled only
     * through leaveAction.
     */
    @Override
    public void onHostResume() {
        //Activity `onResume`
    }

    @Override
    public void onHostPause() {
        //Activity `onPause`
    }

    @Override
    public void onHostDestroy() {
        //Activity `onDestroy`
    }
}
