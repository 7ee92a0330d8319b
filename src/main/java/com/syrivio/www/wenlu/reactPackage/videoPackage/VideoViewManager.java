/*
 * Exposes a native video player view to React Native under the name "MyVideo" and controls it from
 * JS. Each created view wraps an AGVideo player. The player's listener sends back and next-course
 * taps to JS as device events and opens one speed popup that the manager shares across views. A
 * speed picked in the popup flows through speedChange to the player held in the jzvdStd field. The
 * "info" prop sets up and starts playback unless its url equals the static mUrl. Integer commands
 * from JS pause, resume, release or query the player, and the query answers through a
 * "standardChange" device event.
 */
package com.syrivio.www.wenlu.reactPackage.videoPackage;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.Jzvd;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.AGVideo;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.MyVideo;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.Utils;
import com.syrivio.www.wenlu.reactPackage.videoPackage.AGVideo.popup.VideoSpeedPopup;

import java.util.Map;

import javax.annotation.Nullable;

public class VideoViewManager extends SimpleViewManager<MyVideo> implements VideoSpeedPopup.SpeedChangeListener {

    /**
     * Integer command ids: getCommandsMap exports them to JS under string names, and
     * receiveCommand switches on them, so both places must use the same values.
     */
    public static final int PAUSE_VIDEO = 1;
    public static final int BACK_PRESS = 2;
    public static final int VIDEO_CONTINUE = 3;
    public static final int NEXTCOURSE = 4;
    public static final int GETDUARATION = 5;
    public static final int CLEARVIDEO = 7;
    private ThemedReactContext themedReactContext;
    private AGVideo jzvdStd;
    private VideoSpeedPopup videoSpeedPopup;
    /**
     * Static, so it is shared by every manager instance and every view; it holds the last url
     * passed to setUp and is used to skip repeated prop updates.
     */
    private static String mUrl;
    public static final String REACT_CLASS = "MyVideo";
    public interface OnPauseListener {
        void OnPauseListener();
    }
    //回调方法
    private VideoViewManager.OnPauseListener onPauseListener;

    public void setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected MyVideo createViewInstance(final ThemedReactContext reactContext) {
        // Needs a current activity when the view is created; hardware acceleration is turned on
        // for that activity's window.
        reactContext.getCurrentActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Clearing the last url lets a new view start even when its first url matches the url a
        // previous view played.
        mUrl = "";
        this.themedReactContext = reactContext;
        MyVideo myVideo = new MyVideo(reactContext);
        // Each view's listener acts on its own player. The field holds the player whose speed popup
        // was opened last, which the speed change acts on.
        final AGVideo jzvdStd = myVideo.getAgVideo();
        this.jzvdStd = jzvdStd;
        jzvdStd.setJzVideoListener(new AGVideo.JzVideoListener() {
            @Override
            public void backClick() {
                // In fullscreen, the popup is closed and the player goes back to normal size
                // before JS is told; in either screen mode, "backClick" is emitted.
                if (jzvdStd.screen == jzvdStd.SCREEN_FULLSCREEN) {
                    dismissSpeedPopAndEpisodePop();
                    AGVideo.backPress();
                    jzvdStd.setScreenNormal();
                }
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("backClick", null);
            }
            @Override
            public void selectPartsClick() {
            }
            @Override
            public void speedClick() {
                VideoViewManager.this.jzvdStd = jzvdStd;
                // The popup is built lazily on the first speed tap and then reused, with this
                // manager as its listener.
                if (videoSpeedPopup == null) {
                    videoSpeedPopup = new VideoSpeedPopup(reactContext);
                    videoSpeedPopup.setSpeedChangeListener(VideoViewManager.this);
                }

                // Shown right-aligned over the decor view of the activity found from the React
                // context.
                videoSpeedPopup.showAtLocation(Utils.scanForActivity(reactContext).getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
            }
            @Override
            public void nextClick() {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("nextCourse", null);
            }

            @Override
            public void throwingScreenClick() {
            }
        });
        return myVideo;
    }
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

    }
    //向js传值
    public void pushEvent(View view, String name, WritableMap data) {
        // Builds a map with the data under "params" and the name under "type", then sends it as a
        // "topChange" event to the view's id; with a null view nothing is sent.
        WritableMap event = Arguments.createMap();
        event.putMap("params", data);
        event.putString("type", name);
        if (view != null)
        themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
    }
    /**
     * Sends data as a global device event named name, not aimed at any particular view.
     */
    public void emmit(View view, String name, WritableMap data) {
        themedReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(name, data);
    }

    @ReactProp(name = "info")
    public void setInfo(MyVideo view, @Nullable ReadableMap info) {
        setVideoInfo(view, info);
    }
    private void setVideoInfo(MyVideo view, @Nullable ReadableMap info) {
        if (info == null) return;
        AGVideo jzvdStd = view.getAgVideo();
        // Returns early when the title is empty, or when there is no non-empty url and no "resize"
        // key. For example, {title:"A", resize:true} gets past this check but still stops at the
        // next line because it has no url.
        if (TextUtils.isEmpty(info.getString("title"))
                ||
                (
                    (
                        !info.hasKey("url")||TextUtils.isEmpty(info.getString("url"))
                    )
                &&
                    !info.hasKey("resize")
                )
        ) {
            return;
        }
        //url与当前播放的相同时不重新播放
        if (!info.hasKey("url")) return;//只有resize时没有可播放的url
        if (info.hasKey("url")){
            if (TextUtils.isEmpty(info.getString("url")))return;//保证url不为空
            // An unchanged url returns here, so re-renders that pass the same info don't restart
            // playback; a new url is recorded before setUp.
            if(info.getString("url").equals(mUrl))
                return;
            else
                mUrl = info.getString("url");
        }
        String url = info.getString("url");
        jzvdStd.setUp(url, info.getString("title"));

        // seekTime is given in seconds and stored in milliseconds, so 90 becomes 90000. The cast
        // to long before the multiply keeps large values from overflowing int.
        if(info.hasKey("seekTime"))
            jzvdStd.seekToInAdvance=(long)info.getInt("seekTime")*1000;
        // The title is hidden, the player is reset to its normal state, and playback then starts
        // from the new source.
        jzvdStd.titleTextView.setVisibility(View.GONE);
        jzvdStd.onStateNormal();
        jzvdStd.startVideo();
    }
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public void receiveCommand(MyVideo root, String commandId, ReadableArray args) {
        // The string-id variant only logs the command; the integer variant below does the work.
        Log.e("TAG", "commandId" + commandId);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("pauseVideo", PAUSE_VIDEO
                ,"backPress", BACK_PRESS
                ,"continueVideo", VIDEO_CONTINUE
                ,"nextCourse", NEXTCOURSE
                ,"getDuration", GETDUARATION
                ,"clearVideo", CLEARVIDEO
        );
    }

    @Override
    public void receiveCommand(MyVideo root, int commandId, @Nullable ReadableArray args) {
        // When no view is given, the command acts on the player stored last by createViewInstance
        // or speedClick.
        AGVideo jzvdStd = root == null ? this.jzvdStd : root.getAgVideo();
        switch (commandId) {
            case PAUSE_VIDEO:
            {
                Log.e("TAG", "PAUSE_VIDEO");
                try {
                    // Pauses only a playing player; any exception is printed and the command ends
                    // normally.
                    if (jzvdStd.state == jzvdStd.STATE_PLAYING){
                        jzvdStd.onStatePause();
                        Jzvd.goOnPlayOnPause();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            case BACK_PRESS: {
                Log.e("TAG", "BACK_PRESS");
                Jzvd.backPress();
                break;
            }
            case VIDEO_CONTINUE: {
                Log.e("TAG", "VIDEO_CONTINUE");
                // Resuming needs a view; it simulates a tap on the player's start button.
                if(root!=null){
                    jzvdStd.startButton.performClick();
                }
                break;
            }
            case NEXTCOURSE: {
                // Unlike continueVideo, this runs even without a view, using the stored player.
                jzvdStd.startButton.performClick();
                break;
            }
            case GETDUARATION: {
                if(root!=null){
                    // forceDragging is the current position in whole seconds, set to 0 near the
                    // end. Example: duration 300000 ms and position 297000 ms give 300 - 297 = 3,
                    // which is below 5, so 0 is sent. Position 120000 gives 120.
                    long forceDragging = jzvdStd.getCurrentPositionWhenPlaying() / 1000;
                    if(jzvdStd.getDuration() / 1000 - forceDragging <5){
                        forceDragging = 0;
                    }
                    WritableMap map = Arguments.createMap();
                    map.putInt("forceDragging", (int)forceDragging);
                    emmit(null, "standardChange", map);
                }else{
                    // With no view, -1 is reported.
                    WritableMap map = Arguments.createMap();
                    map.putInt("forceDragging", -1);
                    emmit(null, "standardChange", map);
                }
                break;
            }
            case CLEARVIDEO:{
                //释放播放资源
                try {
                    // The player is paused first if it is playing, then every player is released
                    // and this view instance is dropped.
                    if (jzvdStd.state == jzvdStd.STATE_PLAYING){
                        jzvdStd.onStatePause();
                        Jzvd.goOnPlayOnPause();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                Jzvd.releaseAllVideos();
                onDropViewInstance(root);
                break;
            }
            default:
                break;
        }
    }
    @ReactMethod
    public void removeListener() {
    }

    /**
     * dismiss SpeedPop
     */

    private void dismissSpeedPopAndEpisodePop() {
        // Does nothing if no speed popup has been opened yet.
        if (videoSpeedPopup != null)
            videoSpeedPopup.dismiss();
    }

    private void changeSpeed(float speed) {
        // Acts on the jzvdStd field, which speedClick points at the player whose popup was opened.
        // It sets the media engine's speed first and then updates the player itself.
        jzvdStd.mediaInterface.setSpeed(speed);
        jzvdStd.speedChange(speed);
    }

    @Override
    public void speedChange(float speed) {
        changeSpeed(speed);
    }


}
