/*
 * Starts the React Native activity and puts the launch dialog up right after super.onCreate, until
 * JS hides it.
 */
package com.raltanor;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.syrivio.www.wenlu.splash.SplashScreen;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen.show(this);
    }
}
