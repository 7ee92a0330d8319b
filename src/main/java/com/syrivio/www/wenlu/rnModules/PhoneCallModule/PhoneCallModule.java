/*
 * Opens the system dialer prefilled with a number sent from JavaScript. ACTION_DIAL only shows the
 * number and does not place the call.
 */
package com.syrivio.www.wenlu.rnModules.PhoneCallModule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Objects;

public class PhoneCallModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public PhoneCallModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "PhoneCallModule";
    }

    @ReactMethod
    public void awakePhoneCall(String phone) {
        // A phone value of 123 becomes the URI tel:123.
        Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity currentActivity = reactContext.getCurrentActivity();
        // With no current activity this throws NullPointerException, and no dialer opens.
        Objects.requireNonNull(currentActivity).startActivity(intent);
    }
}
