/*
 * Bridges JavaScript calls into native state for the module registered as IMSDKModule. IMLogin
 * clears the exit and enter ids, and enterLiveRoom stores the room id in a field, so the instance
 * holds that state between calls. The constructor registers the module for host lifecycle
 * callbacks. Private helpers build JSON result strings with Gson, normalize blank strings, and
 * push status strings to JavaScript through the device event emitter on the onLoginIMStatus and
 * onLoginChatRoomStatus events. getStackTrace renders a throwable as text.
 */
package com.syrivio.www.wenlu.rnModules.IMSDKModule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class IMSDKModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * React Native exposes the module to JavaScript under the name getName returns.
     */
    private final String ClassModuleName = "IMSDKModule";

    private ReactApplicationContext reactContext;
    /**
     * Per-instance state shared across bridge calls; IMLogin resets the two ids to empty strings
     * and each enterLiveRoom call overwrites roomId.
     */
    private String roomId, exitId, enterId;

    public IMSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Without this registration the onHost* methods below would never be called.
        reactContext.addLifecycleEventListener(this);
    }


    @ReactMethod
    public void IMLogin(final ReadableMap content, final Callback callback) {
        // Cleared at the start of each login so ids from an earlier session are not carried into
        // the new one.
        exitId = "";
        enterId = "";

        content.getString("account");
        content.getString("token");

    }

    @ReactMethod
    public void enterLiveRoom(final ReadableMap content, final Callback callback) {
        roomId = content.getString("roomId");

    }


    @Override
    public String getName() {
        return ClassModuleName;
    }


    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    /**
     * Prints the trace into an in-memory writer and returns its text; the finally block flushes
     * and closes even if printing throws, and closing a StringWriter has no effect, so toString
     * still returns the text.
     */
    public String getStackTrace(Throwable throwable) {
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

    //返回到RN组件的消息
    private String backRNMsg(int type, String msg) {
        // Gson turns the map into a JSON object with the keys code and msg; key order follows
        // HashMap iteration and is not fixed.
        Map<String, Object> data = new HashMap<>();
        data.put("code", type);
        data.put("msg", msg);
        return new Gson().toJson(data).toString();
    }

    //检查 String 参数为空值
    private String backNotEmpty(String value) {
        // Null, whitespace-only, and the word null in any case after trimming all become the empty
        // string; for example " NULL " returns "", while "abc " is returned untrimmed.
        if (value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim())
                || value.length() <= 0)
            return "";
        return value;
    }

    //回调到RN组件
    private void settingLogin(String status) {
        // JavaScript listeners subscribed to this event name receive the status string as the
        // payload.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onLoginIMStatus", status);
    }

    private void settingLoginChatRoom(String status) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onLoginChatRoomStatus", status);
    }

    @ReactMethod
    public void enterAction() {

    }

    @ReactMethod
    public void leaveAction() {

    }


    @ReactMethod
    public void sendMessage(final String msg, final Callback callback) {

    }

    @ReactMethod
    public void fetchMessageHistory(final int limit, final Callback callback) {

    }


    @ReactMethod
    public void loginOutIM() {

    }

}
