/*
 * Saves a remote image to the phone's gallery for JavaScript. Glide loads the URL as a Bitmap,
 * then ImgUtils writes it to storage, and the callback receives true or false.
 */
package com.syrivio.www.wenlu.rnModules.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

//图片保存至系统相册
public class ImageSaveModule extends ReactContextBaseJavaModule {
    private final String ClassModuleName = "ImageSaveModule";
    private ReactApplicationContext reactContext;

    public ImageSaveModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void savePic(final String saveUrl, final Callback callback) {
        // Glide requires requests to be started on the main thread, so the load is posted to the
        // UI queue.
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(reactContext).load(saveUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Success is true only if ImgUtils reports that the bitmap was compressed
                        // and written.
                        boolean isSuccess = ImgUtils.saveImageToGallery(reactContext.getCurrentActivity(), resource);
                        if(isSuccess) callback.invoke(true); else callback.invoke(false);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load reports false. Only one of the two handlers runs per
                        // request, so the callback is invoked once.
                        callback.invoke(false);
                    }
                });
            }
        });
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
