// Stand-in for React Native's ReactActivity: starts the host, is its current activity and hands
// resume, pause and destroy on to the modules' LifecycleEventListeners.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
    private ReactInstanceManager host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        host.getCurrentReactContext().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        host.getCurrentReactContext().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        host.getCurrentReactContext().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        host.getCurrentReactContext().onHostDestroy();
    }
}
