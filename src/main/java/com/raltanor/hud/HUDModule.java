/*
 * Shows a spinning indeterminate loading overlay and a long toast over the current activity for
 * JavaScript under the name "HUDModule". show and showWithText first call hide, then build a new
 * overlay and keep it in hud, which hide later dismisses.
 */
package com.raltanor.hud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;

public class HUDModule extends ReactContextBaseJavaModule{
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "HUDModule";
    private WeakReference<Activity> mActivity;
    public HUDModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return ClassModuleName;
    }
    /**
     * Holds only the most recently created overlay; hide does not clear it, so later hide calls
     * reach the same object again.
     */
    private KProgressHUD hud;
    @ReactMethod
    public void show(){
        hide();
        hud = KProgressHUD.create(reactContext.getCurrentActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .show();
    }
    @ReactMethod
    public void showWithText(String text){
        hide();
        hud = KProgressHUD.create(reactContext.getCurrentActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text)
                .show();
    }
    @ReactMethod
    public void hide(){
        if(hud!=null) {
            hud.dismiss();
        }
    }
    @ReactMethod
    @SuppressLint("WrongConstant")
    public void showToastWithText(String text){
        // The literal 1 is passed as the duration, which Android treats as Toast.LENGTH_LONG; the
        // lint suppression above covers this raw constant.
        Toast.makeText(this.getCurrentActivity(), text, 1).show();
    }
}
