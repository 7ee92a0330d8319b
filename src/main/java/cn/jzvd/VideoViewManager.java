/*
 * Exposes a JZVideoPlayerStandard to React Native as the native view "MyVideo". createViewInstance
 * releases any playing video and builds the player. It wires the player's callbacks to device
 * events ("updateLayout", "nextCourse", "prepared") and to hiding or restoring the system bars.
 * The "info" prop turns a JS map of title, URLs and flags into the player's data source. It skips
 * a URL equal to the last one applied, which is kept in a static field shared by all instances.
 * Commands named in getCommandsMap arrive as ids at receiveCommand, which pauses, resumes, goes
 * back, reports the position or releases the player.
 */
package cn.jzvd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class VideoViewManager extends SimpleViewManager<JZVideoPlayerStandard> {
    /**
     * Command ids; JS refers to them by the names mapped in getCommandsMap, so an id and its name
     * must change together.
     */
    public static final int PAUSE_VIDEO = 1;
    public static final int BACK_PRESS = 2;
    public static final int VIDEO_CONTINUE = 3;
    public static final int NEXTCOURSE = 4;
    public static final int GETDUARATION = 5;
    public static final int CLEARVIDEO = 7;
    public static final String REACT_CLASS = "MyVideo";
    //保存原始的url
    private static String mUrl;
    private ThemedReactContext themedReactContext;
    private VideoViewManager.OnPauseListener onPauseListener;
    /**
     * Reassigned by each createViewInstance, so these hold the objects made for the most recently
     * created view.
     */
    public static JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;
    public static SensorManager mSensorManager;

    public VideoViewManager() {

    }

    public void setOnPauseListener(VideoViewManager.OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    /**
     * Called by the pause command right after the player pauses, so a listener must be set through
     * setOnPauseListener before pauseVideo is sent.
     */
    public interface OnPauseListener {
        void OnPauseListener();
    }

    @Override
    protected JZVideoPlayerStandard createViewInstance(final ThemedReactContext reactContext) {
        // Turns on hardware acceleration for the host activity's window; like the other calls on
        // getCurrentActivity here, this expects an activity to be attached.
        reactContext.getCurrentActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        VideoViewManager.mUrl = "";
        // Releases any video still held by an earlier view before the new player is built.
        JZVideoPlayerStandard.releaseAllVideos();
        this.themedReactContext = reactContext;

        final JZVideoPlayerStandard videoPlayer = new JZVideoPlayerStandard(reactContext.getCurrentActivity());
        // Gives the player a reference back to this manager.
        videoPlayer.setManager(this);//设置当前实例
        mSensorManager = (SensorManager) reactContext.getCurrentActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();
        videoPlayer.setOnListenner(new JZVideoPlayer.OnListener() {
            @Override
            public void OnStartListener() {
                Log.e("TAG", "OnStartListener");

            }

            @Override
            public void OnLargeListener() {
                Log.e("TAG", "OnLargeListener");
                // Entering full screen hides the system bars; the small, next-course and prepared
                // callbacks restore them.
                hideBottomUIMenu(true);
            }

            @Override
            public void OnSmallListener() {
                Log.e("TAG", "OnSmallListener");
                //关闭全屏状态更新fragment的高度
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLayout", null);
                hideBottomUIMenu(false);
            }

            @Override
            public void OnNextCourseListener() {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nextCourse", null);
                hideBottomUIMenu(false);
            }

            @Override
            public void OnPrepared(boolean realPrepared) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("prepared", realPrepared);
                hideBottomUIMenu(false);
            }
        }, reactContext.getCurrentActivity());

        return videoPlayer;
    }


    @Override
    public void onDropViewInstance(JZVideoPlayerStandard view) {
        JZVideoPlayer.releaseAllVideos();
        if (view != null) {
            super.onDropViewInstance(view);
        }

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

    }

    /**
     * Wraps writableMap under "params", with the event name under "type", and sends it as a
     * "topChange" event aimed at the view's id; nothing is sent when view is null.
     */
    public void pushEvent(View view, String eventName, WritableMap writableMap) {
        WritableMap event = Arguments.createMap();
        event.putMap("params", writableMap);
        event.putString("type", eventName);
        if (view != null)
            themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    view.getId(),
                    "topChange",
                    event);
    }

    /**
     * Sends eventName as a global device event; view is ignored, so callers may pass null.
     */
    public void emmit(View view, String eventName, WritableMap writableMap) {
        themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
    }

    /**
     * 隐藏底部导航栏
     */
    @SuppressLint("ObsoleteSdkInt")
    @SuppressWarnings("deprecation")
    protected void hideBottomUIMenu(boolean isFullScreen) {
        try {
            //低于API 19的版本(安卓4.4以前)
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = themedReactContext.getCurrentActivity().getWindow().getDecorView();
                if (isFullScreen) {
                    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    v.setSystemUiVisibility(View.VISIBLE);
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = themedReactContext.getCurrentActivity().getWindow().getDecorView();
                if (isFullScreen) {
                    // Immersive sticky lets a swipe show the bars briefly before they hide again,
                    // while the full screen and hide navigation flags remove the status and
                    // navigation bars.
                    final int newUiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(newUiOptions);
                } else {
                    // Zero clears all flags and brings both bars back.
                    decorView.setSystemUiVisibility(0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @ReactProp(name = "info")
    public void setInfo(JZVideoPlayerStandard playerStandard, @Nullable ReadableMap source) {
        if (source == null) return;
        Log.e("TAG\u5916\u5c42", source.toString());
        // A title is required; a map without one changes nothing.
        if (TextUtils.isEmpty(source.getString("title"))) {
            return;
        }
        // Continues only with a non-empty url or with a resize key. A url key holding an empty
        // string still stops at the next check, even when resize is present.
        if ((!source.hasKey("url") || TextUtils.isEmpty(source.getString("url"))) && !source.hasKey("resize")) {
            return;
        }

        //分辨率,标清高清超清,添加顺序需要按照清晰度升序来添加
        LinkedHashMap<String, String> definitionUrls = new LinkedHashMap<>();
        if (source.hasKey("url")) {
            if (TextUtils.isEmpty(source.getString("url"))) {
                return;
            }
            // A URL equal to the last accepted one leaves the player as it is, so repeated props
            // do not reload it. When only resize is given, mUrl is not updated and no such check
            // applies.
            if (source.getString("url").equals(mUrl)) {
                return;
            }
            mUrl = source.getString("url");

        }
        // With both url and resize, the map gets resize[1], then resize[0], then url under three
        // ascending labels; without url it gets resize[0] then resize[1] under the first two
        // labels. The array needs at least two elements, each holding a "url" string.
        if (source.hasKey("resize")) {
            if (source.hasKey("url") && !TextUtils.isEmpty(source.getString("url"))) {
                definitionUrls.put("\u6807\u6e05", source.getArray("resize").getMap(1).getString("url"));
                definitionUrls.put("\u9ad8\u6e05", source.getArray("resize").getMap(0).getString("url"));
                definitionUrls.put("\u8d85\u6e05", source.getString("url"));
            } else {
                definitionUrls.put("\u6807\u6e05", source.getArray("resize").getMap(0).getString("url"));
                definitionUrls.put("\u9ad8\u6e05", source.getArray("resize").getMap(1).getString("url"));
            }

        } else {
            if (source.hasKey("url") && !TextUtils.isEmpty(source.getString("url")))
                definitionUrls.put("\u8d85\u6e05", source.getString("url"));
        }


        if (source.hasKey("isEnd")) {
            // isEnd is passed on as given; a missing key means 1.
            playerStandard.setIsEnd(source.getInt("isEnd"));
        } else {
            //默认有下一集
            playerStandard.setIsEnd(1);
        }

        // The player receives a three-element array: the definition map, false, and a string map
        // with one entry.
        Object[] dataSourceObjects = {definitionUrls, false, new HashMap<String, String>()};
        ((HashMap<String, String>) dataSourceObjects[2]).put("key", "value");

        playerStandard.setUp(dataSourceObjects,
                1, 0
                , source.getString("title"));

        if (source.hasKey("seekTime")) {
            // seekTime arrives in seconds and is stored in milliseconds, e.g. 90 becomes 90000.
            playerStandard.seekToInAdvance = source.getInt("seekTime") * 1000;
        }

        if (source.hasKey("isOnlineAudio")) {
            // Only the presence of the key matters; a false value still turns it on.
            playerStandard.setIsOnlineAudio(true);
        }

        if (source.hasKey("autoPlay") && source.getBoolean("autoPlay")) {
            // Autoplay clicks the start button, so it follows the same path as a user tap.
            playerStandard.startButton.performClick();
        }

    }

    @Override
    public void receiveCommand(final JZVideoPlayerStandard playerStandard, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case PAUSE_VIDEO:
                Log.e("TAG", "PAUSE_VIDEO");
                playerStandard.pauseFromJs();
                this.onPauseListener.OnPauseListener();
                break;
            case BACK_PRESS:
                Log.e("TAG", "BACK_PRESS");
                JZVideoPlayer.backPress();
                break;
            case VIDEO_CONTINUE:
                Log.e("TAG", "VIDEO_CONTINUE");
                if (playerStandard != null) {
                    playerStandard.startButton.performClick();
                } else {
                    return;
                }
                break;
            case NEXTCOURSE:
                playerStandard.startButton.performClick();
                break;
            case GETDUARATION:
                if (playerStandard != null) {
                    // Position and duration are divided by 1000 into whole seconds. Within 5 s of
                    // the end the reported position becomes 0, e.g. position 597000 ms and
                    // duration 600000 ms give 600 - 597 = 3, so 0 is sent.
                    long tempDur = playerStandard.getCurrentPostion() / 1000; //当前的时间
                    long seekduraion = playerStandard.getDuration() / 1000; //总时长
                    if (seekduraion - tempDur < 5) {
                        tempDur = 0;
                    }

                    WritableMap event = Arguments.createMap();
                    event.putInt("forceDragging", (int) tempDur);
                    // Sent as the global "standardChange" event, with the value under
                    // "forceDragging".
                    emmit(null, "standardChange", event);
                } else {
                    WritableMap event = Arguments.createMap();
                    // Without a player, -1 is sent in place of a position.
                    event.putInt("forceDragging", -1);
                    emmit(null, "standardChange", event);
                }
                break;
            case CLEARVIDEO:
                // Runs the same release as when React Native drops the view, which stops all
                // videos.
                onDropViewInstance(playerStandard);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // These names are what JS passes to dispatch each command; the ids skip 6.
        return MapBuilder.of(
                "pauseVideo", PAUSE_VIDEO,
                "backPress", BACK_PRESS,
                "continueVideo", VIDEO_CONTINUE,
                "nextCourse", NEXTCOURSE,
                "getDuration", GETDUARATION,
                "clearVideo", CLEARVIDEO
        );
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void removeListener() {
    }
}
