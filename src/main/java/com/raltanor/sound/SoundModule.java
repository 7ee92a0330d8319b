/*
 * Plays one bundled raw sound for JavaScript as "SoundModule", posting the work to the native
 * modules queue thread and creating a fresh MediaPlayer for each call.
 */
package com.raltanor.sound;

import android.media.MediaPlayer;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.R;

import java.io.IOException;

public class SoundModule extends ReactContextBaseJavaModule{
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "SoundModule";
    public SoundModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void play() throws IOException {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG","播放本地音频");
                // MediaPlayer.create prepares the player synchronously; if it fails it returns
                // null, and the NullPointerException on the next line is caught and printed.
                MediaPlayer player = MediaPlayer.create(reactContext,R.raw.sound_gaizhang);//播放本地音乐,放在res/raw文件夹中
                try {
                    // Releasing on completion frees each player once it finishes playing, since no
                    // other reference to it is kept.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
