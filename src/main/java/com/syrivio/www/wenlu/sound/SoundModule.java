/*
 * Lets JavaScript play a bundled raw audio resource. play schedules work on the native-modules
 * queue thread, and that work creates a MediaPlayer for the resource, starts it and releases it
 * when playback ends.
 */
package com.syrivio.www.wenlu.sound;

import android.media.MediaPlayer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syrivio.www.wenlu.R;
import com.syrivio.www.wenlu.VIC_Logger;

import java.io.IOException;

public class SoundModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "SoundModule";
    private ReactApplicationContext reactContext;
    public SoundModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return ClassModuleName;
    }
    @ReactMethod
    public void play() throws IOException {
        // The call returns at once, and the player is built later on the queue thread, so
        // JavaScript gets no result or error back.
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                VIC_Logger.e("TAG", "播放本地音频");
                MediaPlayer mediaPlayer = MediaPlayer.create(reactContext, R.raw.sound_gaizhang);
                try {
                    // The completion listener is set before start, so each player frees itself
                    // after finishing. Each call creates its own new player.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

    }
}
