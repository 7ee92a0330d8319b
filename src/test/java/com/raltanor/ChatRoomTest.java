/*
 * Drives IMSDKModule through the React host the way JS would, with other NimServer clients acting
 * as the people in a room. Each call names its callback, and reply reads that callback's first
 * argument as JSON; its code is 1 on success, -1 on failure and -2 on a kick. The tests cover
 * failed login and entry, ordered history, logging out, room traffic between enterAction and
 * leaveAction, and kicks.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ChatRoomTest extends HostTestBase {
    /**
     * Takes the first argument of what await returns for name and parses it as a JSON string.
     */
    private JSONObject reply(String name) throws Exception {
        return new JSONObject((String) await(name).get(0));
    }

    /**
     * Both steps must answer code 1, so a test that starts here is logged in and inside room, with
     * the account as its nickname.
     */
    private void login(String account, String room) throws Exception {
        host.call("IMSDKModule", "IMLogin", jsObject("{\"account\":\"" + account + "\",\"token\":\"t0k3n\"}"), "login");
        assertEquals(1, reply("login").getInt("code"));
        host.call("IMSDKModule", "enterLiveRoom",
                jsObject("{\"roomId\":\"" + room + "\",\"roomAvatar\":\"a.png\",\"roomNickname\":\"" + account + "\"}"), "entered");
        assertEquals(1, reply("entered").getInt("code"));
    }

    /**
     * Adds another member on the server: a new client logs in and, when room is not null, enters
     * it under nick.
     */
    private static NimServer.Client other(String account, String room, String nick) {
        NimServer.Client client = NimServer.get().newClient(1);
        client.login(new LoginInfo(account, "pw"));
        if (room != null) {
            EnterChatRoomData data = new EnterChatRoomData(room);
            data.setNick(nick);
            client.enterChatRoomEx(data, 3);
        }
        return client;
    }

    @Test
    public void badLoginAndEnteringBeforeLoginFail() throws Exception {
        // Entering before any login must fail with -1.
        host.call("IMSDKModule", "enterLiveRoom", jsObject("{\"roomId\":\"r0\",\"roomAvatar\":\"\",\"roomNickname\":\"x\"}"), "entered");
        assertEquals(-1, reply("entered").getInt("code"));
        // An empty token must fail, and the message must carry the server's failure code.
        host.call("IMSDKModule", "IMLogin", jsObject("{\"account\":\"amy\",\"token\":\"\"}"), "login");
        JSONObject failed = reply("login");
        assertEquals(-1, failed.getInt("code"));
        assertEquals("登录失败，code码是：302", failed.getString("msg"));
    }

    @Test
    public void sentMessagesComeBackInHistoryInOrder() throws Exception {
        login("alice", "room-history");
        // Each send is confirmed before the next, so history order is the order of sending.
        host.call("IMSDKModule", "sendMessage", "第一条", "sent1");
        assertEquals(1, reply("sent1").getInt("code"));
        host.call("IMSDKModule", "sendMessage", "第二条", "sent2");
        assertEquals(1, reply("sent2").getInt("code"));
        // Only the two sent messages exist, and they must come back oldest first.
        host.call("IMSDKModule", "fetchMessageHistory", 10, "history");
        JSONObject history = reply("history");
        assertEquals(1, history.getInt("code"));
        JSONArray messages = history.getJSONArray("msgArr");
        assertEquals(2, messages.length());
        assertEquals("第一条", messages.getJSONObject(0).getString("text"));
        assertEquals("第二条", messages.getJSONObject(1).getString("text"));
        // The user's own message is outgoing and credited to the logged-in account.
        assertTrue(messages.getJSONObject(1).getBoolean("isOutgoing"));
        assertEquals("alice", messages.getJSONObject(1).getJSONObject("fromUser").getString("userId"));
        host.call("IMSDKModule", "loginOutIM");
        host.call("IMSDKModule", "sendMessage", "第三条", "sent3");
        assertEquals(-1, reply("sent3").getInt("code"));
    }

    @Test
    public void liveMessagesAndNoticesArriveUntilLeaving() throws Exception {
        login("ben", "room-live");
        // Room traffic reaches JS as onReceiveMessages events only after enterAction.
        host.call("IMSDKModule", "enterAction");
        NimServer.Client carl = other("carl", "room-live", "Carl");
        EnterChatRoomData again = new EnterChatRoomData("room-live");
        again.setNick("Carl");
        // Carl enters a second time, yet the expected text below holds a single welcome notice.
        carl.enterChatRoomEx(again, 3);
        carl.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room-live", "大家好"), false);
        carl.exitChatRoom("room-live");
        StringBuilder seen = new StringBuilder();
        // Idles the main looper several times so every queued room event is delivered before
        // reading.
        for (int i = 0; i < 4; i++) {
            idle();
        }
        // Flattens every onReceiveMessages batch, in arrival order, into entries of the form
        // text|isOutgoing;.
        for (com.facebook.react.ReactInstanceManager.Message message : messages("onReceiveMessages")) {
            JSONArray rows = new JSONObject((String) message.args.get(0)).getJSONArray("msgArr");
            for (int i = 0; i < rows.length(); i++) {
                seen.append(rows.getJSONObject(i).getString("text")).append('|')
                        .append(rows.getJSONObject(i).getBoolean("isOutgoing")).append(';');
            }
        }
        // Enter and leave notices are marked outgoing, while Carl's message is not.
        assertEquals("欢迎Carl进入直播间|true;大家好|false;Carl离开直播间|true;", seen.toString());

        host.call("IMSDKModule", "leaveAction");
        // After leaveAction, new room traffic must add no onReceiveMessages events.
        int before = messages("onReceiveMessages").size();
        carl.enterChatRoomEx(again, 3);
        carl.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("room-live", "还在吗"), false);
        idle();
        assertEquals(before, messages("onReceiveMessages").size());
    }

    @Test
    public void kickOutsReachJs() throws Exception {
        login("dora", "room-kick");
        host.call("IMSDKModule", "enterAction");
        NimServer.Client manager = other("emma", "room-kick", "Emma");
        // A room member removes dora, which JS must hear as onLoginChatRoomStatus with code -2.
        manager.kickMember("room-kick", "dora", null);
        JSONObject roomKick = reply("onLoginChatRoomStatus");
        assertEquals(-2, roomKick.getInt("code"));
        assertEquals("您被管理员踢出", roomKick.getString("msg"));

        // A second login of dora from a new client ends this session, which JS must hear as
        // onLoginIMStatus with code -2.
        NimServer.get().newClient(4).login(new LoginInfo("dora", "pw"));
        JSONObject accountKick = reply("onLoginIMStatus");
        assertEquals(-2, accountKick.getInt("code"));
        assertEquals("你的帐号被电脑端踢出下线，请确定帐号信息安全", accountKick.getString("msg"));
        host.call("IMSDKModule", "leaveAction");
        assertFalse(messages("onLoginIMStatus").isEmpty());
    }
}
