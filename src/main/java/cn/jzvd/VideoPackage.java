/*
 * Gives React Native two native modules and two view managers for the course players, built fresh
 * each time React Native asks for them. Both managers get the same method reference,
 * JZVideoPlayer.goOnPlayOnPause, as their pause listener, so both players report a pause from JS
 * the same way.
 */
package cn.jzvd;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jzvd.vic.VideoViewManagerTwo;
import cn.jzvd.vic.VideoViewMoudleTwo;

/**
 * 视频播放包: the course players and their modules.
 */
public class VideoPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new VideoViewMoudle(reactContext), new VideoViewMoudleTwo(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are registered, so an empty immutable list is returned.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A pause from JS is kept as the app's pause, so the player stays paused when the app resumes.
        VideoViewManager videoViewManager = new VideoViewManager();
        videoViewManager.setOnPauseListener(JZVideoPlayer::goOnPlayOnPause);
        VideoViewManagerTwo videoViewManagerTwo = new VideoViewManagerTwo();
        videoViewManagerTwo.setOnPauseListener(JZVideoPlayer::goOnPlayOnPause);
        return Arrays.<ViewManager>asList(videoViewManager, videoViewManagerTwo);
    }
}
