/*
 * Exposes the confirm dialog to JavaScript under the name "AlertDialog". getCurrentActivity()
 * returns null when no activity is attached, and then the call returns quietly without a dialog or
 * a callback.
 */
package com.syrivio.www.wenlu.dialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AlertDialogModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    private final String ClassModuleName = "AlertDialog";

    public AlertDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void alert(String title, String text, Callback pressCancle, Callback pressConfirm) {
        AlertDialog.alert(getCurrentActivity(), reactContext, title, text, pressCancle, pressConfirm);
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }

}
