/*
 * Downloads an image from a URL with Glide and saves the decoded bitmap to the device gallery,
 * reporting true or false to one JavaScript callback.
 */
package com.raltanor.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.syrivio.www.wenlu.download.ImgUtils;

public class ImageSaveModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "ImageSaveModule";

    public ImageSaveModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void savePic(final String saveUrl, final Callback callback) {
        Log.e("TAG", "保存图片" + saveUrl);

        // Glide requires into() to be called on the main thread, and React methods run on the
        // native modules thread, so the request is posted to the UI queue.
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // asBitmap makes Glide decode the URL's content to a Bitmap, delivered to the
                // SimpleTarget callbacks below.
                Glide.with(reactContext).load(saveUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Saving uses the activity current when the image arrives; the
                                // callback gets true only if ImgUtils reports success.
                                boolean isSaveSuccess = ImgUtils.saveImageToGallery(reactContext.getCurrentActivity(), resource);
                                if (isSaveSuccess) {
                                    callback.invoke(true);
                                } else {
                                    callback.invoke(false);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed load also yields false, so the callback fires once
                                // whichever of these two paths is taken.
                                callback.invoke(false);
                            }
                        }

                );
            }
        });

    }

    @Override
    public String getName() {
        return ClassModuleName;
    }
}
