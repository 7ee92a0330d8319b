/*
 * Exposes the confirm dialog to JavaScript under the name AlertDialog, forwarding each call to
 * AlertDialog.alert with the current activity.
 */
package com.raltanor.dialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AlertDialogModule extends ReactContextBaseJavaModule {

    private final String ClassModuleName = "AlertDialog";
    private ReactApplicationContext reactContext;

    public AlertDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return ClassModuleName;
    }

    @ReactMethod
    public void alert(String title, String text, Callback pressCancle, Callback pressConfirm) {
        // When no activity is current, getCurrentActivity returns null and AlertDialog.alert then
        // shows nothing and calls neither callback.
        AlertDialog.alert(getCurrentActivity(), reactContext, title, text, pressCancle, pressConfirm);
    }
}
