/*
 * Exposes one JavaScript-callable method that plays a single bundled sound clip, building a fresh
 * MediaPlayer for each call and releasing it when the clip finishes.
 */
package com.syrivio.www.wenlu.rnModules.sound;

import android.media.MediaPlayer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.R;

import java.io.IOException;

public class SoundModule extends ReactContextBaseJavaModule {
  private final String ClassModuleName = "SoundModule";
  private ReactApplicationContext reactContext;
  public SoundModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @ReactMethod
  public void play() throws IOException {
    // Setup runs on the native modules queue thread, so play returns at once without waiting for
    // the sound to start or end.
    this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
      @Override
      public void run() {
        MediaPlayer mPlayer = MediaPlayer.create(reactContext, R.raw.sound_gaizhang);
        try {
          // Releasing on completion frees each player after its clip ends, so repeated calls don't
          // keep old players alive.
          mPlayer.setOnCompletionListener(MediaPlayer::release);
          mPlayer.start();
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
