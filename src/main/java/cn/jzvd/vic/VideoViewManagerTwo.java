/*
 * A React Native view manager for the "MyVideoTwo" component that builds a JZVideoPlayerStandard
 * player, loads it from the "info" prop and runs JS commands on it. createViewInstance stores the
 * themed context that every later emit and hideBottomUIMenu call depends on. It also attaches a
 * listener that turns player callbacks into device events and shows or hides system bars. setInfo
 * turns the prop into a quality-to-URL map for setUp, and receiveCommand maps the IDs from
 * getCommandsMap onto player actions. Both depend on a view having been created first.
 */
package cn.jzvd.vic;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class VideoViewManagerTwo extends SimpleViewManager<JZVideoPlayerStandard> {
    public static final String REACT_CLASS = "MyVideoTwo";
    private ThemedReactContext themedReactContext;
    /**
     * These statics are overwritten on every createViewInstance, so they always hold values from
     * the most recently created view's activity.
     */
    public static SensorManager mSensorManager;
    public static JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Command IDs that getCommandsMap exposes to JS by name and that receiveCommand switches on.
     */
    public static final int PAUSE_VIDEO = 1;
    public static final int BACK_PRESS = 2;
    public static final int VIDEO_CONTINUE = 3;
    public static final int NEXTCOURSE = 4;
    public static final int GETDUARATION = 5;
    public static final int CLEARVIDEO = 7;


    @ReactMethod
    public void removeListener() {
    }

    // 暂停视频时的监听回调
    private OnPauseListener onPauseListener;

    /**
     * Invoked by receiveCommand right after a pauseVideo command pauses the player.
     */
    public interface OnPauseListener {
        void OnPauseListener();
    }

    /**
     * Must be called before JS sends pauseVideo, because receiveCommand calls the listener without
     * a null check.
     */
    public void setOnPauseListener(OnPauseListener onListener) {
        onPauseListener = onListener;
    }

    @Override
    protected JZVideoPlayerStandard createViewInstance(final ThemedReactContext themedReactContext) {
        // Existing players are released before the new view is built.
        JZVideoPlayer.releaseAllVideos();
        this.themedReactContext = themedReactContext;
        // The player is built on the current activity, and that activity's system service and
        // window are reused below.
        final JZVideoPlayerStandard jzVideoPlayerStandard = new JZVideoPlayerStandard(themedReactContext.getCurrentActivity());
        // Hands the player a back-reference to this manager.
        jzVideoPlayerStandard.setManager(this);
        mSensorManager = (SensorManager) themedReactContext.getCurrentActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();
        jzVideoPlayerStandard.setOnListenner(new JZVideoPlayer.OnListener() {

            @Override
            public void OnStartListener() {
                Log.e("TAG", "OnStartListener");
            }

            @Override
            public void OnLargeListener() {
                Log.e("TAG", "OnLargeListener");
                // Entering full screen hides the system bars, while leaving it restores them and
                // asks JS to redo its layout.
                hideBottomUIMenu(true);
            }

            @Override
            public void OnSmallListener() {
                Log.e("TAG", "OnSmallListener");
                themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("updateLayout", null);
                hideBottomUIMenu(false);
            }

            @Override
            public void OnNextCourseListener() {
                themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("nextCourse", null);
                hideBottomUIMenu(false);
            }

            @Override
            public void OnPrepared(boolean isPlaying) {
                // The player's playing flag becomes the whole payload of the "prepared" event.
                themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("prepared", isPlaying);
                hideBottomUIMenu(false);
            }


        }, themedReactContext.getCurrentActivity());
        return jzVideoPlayerStandard;
    }

    @Override
    public void onDropViewInstance(JZVideoPlayerStandard view) {
        // CLEARVIDEO reuses this path, so clearing from JS also releases every player.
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
     * Sends data to the JS component of this view as a "topChange" event, with data under "params"
     * and name under "type". A null view sends nothing.
     */
    public void pushEvent(View view, String name, WritableMap data) {
        WritableMap event = Arguments.createMap();
        event.putMap("params", data);
        event.putString("type", name);
        if (view != null) {
            themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
        }
    }

    /**
     * Unlike pushEvent, this sends a global device event named by name, and the view argument is
     * ignored.
     */
    public void emmit(View view, String name, WritableMap data) {
        themedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data);
    }


    /**
     * With flag true, API 12–18 hides only the navigation bar, while API 19+ uses immersive sticky
     * full screen. With flag false, every system UI flag is cleared back to VISIBLE. API 11 and
     * lower are left unchanged.
     */
    protected void hideBottomUIMenu(final boolean flag) {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = themedReactContext.getCurrentActivity().getWindow().getDecorView();
            if (flag) {
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                v.setSystemUiVisibility(View.VISIBLE);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = themedReactContext.getCurrentActivity().getWindow().getDecorView();
            if (flag) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                decorView.setSystemUiVisibility(View.VISIBLE);
            }
        }
    }


    @ReactProp(name = "info")
    public void setInfo(final JZVideoPlayerStandard jzVideoPlayer, @Nullable ReadableMap info) {
        // A null prop is ignored, and nothing happens either without a non-empty title or without
        // a URL or "resize" entry.
        if (info == null) return;
        Log.e("TAG外层 two", info.toString());
        if (!TextUtils.isEmpty(info.getString("title"))) {
            if ((info.hasKey("url") && !TextUtils.isEmpty(info.getString("url"))) || info.hasKey("resize")) {
                LinkedHashMap resultList = new LinkedHashMap();
                // The map is filled in insertion order. With url and resize, resize[1] becomes 标清,
                // resize[0] becomes 高清 and url becomes 超清. With resize only, resize[0] becomes 标清
                // and resize[1] becomes 高清. Both branches read two resize entries.
                if (info.hasKey("resize")) {
                    if (info.hasKey("url") && !TextUtils.isEmpty(info.getString("url"))) {
                        resultList.put("标清", info.getArray("resize").getMap(1).getString("url"));
                        resultList.put("高清", info.getArray("resize").getMap(0).getString("url"));
                        resultList.put("超清", info.getString("url"));
                    } else {
                        resultList.put("标清", info.getArray("resize").getMap(0).getString("url"));
                        resultList.put("高清", info.getArray("resize").getMap(1).getString("url"));
                    }
                } else {
                    if (info.hasKey("url") && !TextUtils.isEmpty(info.getString("url"))) {
                        resultList.put("超清", info.getString("url"));
                    }
                }
                if (info.hasKey("isEnd")) {
                    // A missing "isEnd" key defaults to 1.
                    jzVideoPlayer.setIsEnd(info.getInt("isEnd"));
                } else {
                    jzVideoPlayer.setIsEnd(1);
                }
                // The quality map, false and a one-entry map are passed to setUp as a
                // three-element array.
                Object[] dataSourceObjects = new Object[3];
                dataSourceObjects[0] = resultList;
                dataSourceObjects[1] = false;
                dataSourceObjects[2] = new HashMap();
                ((Map) dataSourceObjects[2]).put("key", "value");
                jzVideoPlayer.setUp(dataSourceObjects, 1, 0, info.getString("title"));
                if (info.hasKey("seekTime")) {
                    // seekTime is in seconds and is converted to milliseconds, so 90 becomes
                    // 90000.
                    jzVideoPlayer.seekToInAdvance = info.getInt("seekTime") * 1000;
                }
                if (info.hasKey("isOnlineAudio")) {
                    // Only the key's presence counts, so even a false value turns audio mode on.
                    jzVideoPlayer.setIsOnlineAudio(true);
                }
                if (info.hasKey("autoPlay") && info.getBoolean("autoPlay")) {
                    // Autoplay works by simulating a tap on the start button, the same path the
                    // user would take.
                    jzVideoPlayer.startButton.performClick();
                }
            }
        }
    }

    @Override
    public void receiveCommand(final JZVideoPlayerStandard root, final int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case PAUSE_VIDEO:
                Log.e("TAG", "PAUSE_VIDEO");
                root.pauseFromJs();//暂停
                onPauseListener.OnPauseListener();
                break;
            case VIDEO_CONTINUE:
                Log.e("TAG", "VIDEO_CONTINUE");
                if (root != null) {
                    root.startButton.performClick();//根据当前状态点击播放或者暂停
                }
                break;
            case BACK_PRESS:
                Log.e("TAG", "BACK_PRESS");
                JZVideoPlayer.backPress();//返回
                break;
            case NEXTCOURSE:
                // Performs the same start-button tap as continueVideo.
                root.startButton.performClick();//根据当前状态点击播放或者暂停
                break;
            case GETDUARATION://获取当前播放进度（秒），剩余不足5秒时为0
                if (root != null) {
                    // Integer division truncates. For example, 123456 ms becomes 123 s and 127900
                    // ms becomes 127 s. The gap of 4 is under 5, so 0 is reported.
                    long position = (root.getCurrentPostion()) / 1000;
                    long duration = (root.getDuration()) / 1000;
                    if (duration - position < 5) {
                        position = 0;
                    }
                    WritableMap nativeParams = Arguments.createMap();
                    nativeParams.putInt("forceDragging", (int) position);
                    emmit(null, "forceDragging", nativeParams);
                } else {
                    // With no view, 0 is sent under a different event name, "standardChange".
                    WritableMap nativeParams = Arguments.createMap();
                    nativeParams.putInt("forceDragging", 0);
                    emmit(null, "standardChange", nativeParams);
                }
                break;
            case CLEARVIDEO:
                onDropViewInstance(root);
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
        // These are the names JS uses to dispatch commands, and each maps to one of the IDs above.
        return MapBuilder.of(
                "pauseVideo", PAUSE_VIDEO,//暂停
                "backPress", BACK_PRESS,//返回
                "continueVideo", VIDEO_CONTINUE,//继续
                "nextCourse", NEXTCOURSE,//下一章
                "getDuration", GETDUARATION,//视频播放进度
                "clearVideo", CLEARVIDEO//清空视频
        );
    }

}
