/*
 * Application entry point that sets up React Native on top of the navigation library's application
 * class. It supplies the native packages twice: once through its own ReactNativeHost and once
 * through createAdditionalReactPackages for the navigation base class. Startup hooks enclose the
 * base class calls in instrumentation begin and end markers, initialise native library loading,
 * start a monitoring agent and install MultiDex support.
 */
package com.raltanor;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;

import cn.jzvd.VideoPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecomponent.swiperefreshlayout.RCTSwipeRefreshLayoutPackage;
import com.reactnativenavigation.NavigationApplication;

import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class MainApplication extends NavigationApplication implements ReactApplication {
    /**
     * Set only by the MyReactNativeHost constructor, which as an inner class writes them onto the
     * outer application.
     */
    private Application mApplication;
    private String mModuleName;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False makes React Native load the JS bundle packaged with the app instead of
            // fetching it from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Holds the same twelve packages as getPackages below, in a slightly different order;
            // a package added to one list is not seen by the other.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new OrientationPackage(),
                    new ImagePickerPackage(),
                    new PickerViewPackage(),
                    new LinearGradientPackage(),
                    new VectorIconsPackage(),
                    new RCTSwipeRefreshLayoutPackage(),
                    new RNFetchBlobPackage(),
                    new VideoPackage(),
                    new com.syrivio.www.wenlu.MyReactPackage(),
                    new RNDeviceInfo(),
                    new MyReactPackage()
            );
        }
    };


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Returned to the navigation base class through createAdditionalReactPackages; it includes two
     * different classes named MyReactPackage, one from this package and one fully qualified.
     */
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new OrientationPackage(),
                new MainReactPackage(),
                new ImagePickerPackage(),
                new PickerViewPackage(),
                new LinearGradientPackage(),
                new VectorIconsPackage(),
                new RNFetchBlobPackage(),
                new RCTSwipeRefreshLayoutPackage(),
                new VideoPackage(),
                new com.syrivio.www.wenlu.MyReactPackage(),
                new RNDeviceInfo(),
                new MyReactPackage()
        );
    }

    class MyReactNativeHost extends ReactNativeHost {
        /**
         * Creating this host overwrites the enclosing application's mApplication and mModuleName
         * for the whole app.
         */
        protected MyReactNativeHost(Application application, String moduleName) {
            super(application);

            mApplication = application;
            mModuleName = moduleName;
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            ReactInstanceManager ret;
            if (getUseDeveloperSupport()) {
                ret = super.createReactInstanceManager();
            } else {
                // The diff bundle path is computed, but no instance manager is built for it.
                getJSBundleFile().concat(mModuleName).concat(".diff.bundle");
                ret = null;
            }
            return ret;
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return null;
        }
    }

    @Override
    @Nullable
    public List<ReactPackage> createAdditionalReactPackages() {
        return getPackages();
    }

    @Override
    public void onCreate() {
        // Begin and end markers enclose every step of onCreate, so new startup work belongs
        // between them.
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // SoLoader must be initialised before React Native loads its native libraries; false means
        // no native exopackage.
        SoLoader.init(this, /* native exopackage */ false);

        // Starts the monitoring agent with location services enabled, using the application
        // context so it is not tied to any activity.
        NBSAppAgent.setLicenseKey("NBS_LICENSE_KEY_PLACEHOLDER")
                .withLocationServiceEnabled(true)
                .startInApplication(getApplicationContext());
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached first, and must run before any class
        // from a secondary dex file is loaded.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
}
