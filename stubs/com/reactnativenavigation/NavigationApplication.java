// Stand-in for react-native-navigation's NavigationApplication (its native navigation is not rebuilt).
package com.reactnativenavigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;

import java.util.List;

public abstract class NavigationApplication extends Application implements ReactApplication {
    public abstract boolean isDebug();

    public abstract List<ReactPackage> createAdditionalReactPackages();
}
