/*
 * Native module that fetches an image URL as a Bitmap with Glide and saves it to the gallery
 * through ImgUtils, answering JavaScript with true or false. Each request ends in either
 * onResourceReady or onLoadFailed. Only the former depends on ImgUtils's result.
 */
package com.syrivio.www.wenlu.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.VIC_Logger;

/**
 * 图片下载原生模块
 */
public class ImageSaveModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "ImageSaveModule";

    public ImageSaveModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void savePic(final String saveUrl, final Callback callback) {
        VIC_Logger.e("TAG", "保存图片" + saveUrl);
        // Glide's into() must be called on the main thread, so the request is posted there from
        // the bridge thread.
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(reactContext)
                        .load(saveUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                //保存图片到相册
                                if(ImgUtils.saveImageToGallery(reactContext.getCurrentActivity(),bitmap)){
                                    callback.invoke(true);
                                }else {
                                    // false here means the JPEG write or the file save failed, not
                                    // the download.
                                    callback.invoke(false);
                                }


                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A URL that fails to load also reports false, so JavaScript
                                // cannot tell it apart from a failed save.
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
