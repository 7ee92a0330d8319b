// Stand-in for React Native's ReactContext: the context modules and views share, joined to the
// host (ReactInstanceManager) that keeps the modules, the current activity and the JS side.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactContext extends ContextWrapper {
    private static final ExecutorService NATIVE_MODULES_QUEUE = Executors.newSingleThreadExecutor();

    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private ReactInstanceManager host;
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setHost(ReactInstanceManager host) {
        this.host = host;
    }

    public ReactInstanceManager getHost() {
        return host;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return host.getJSModule(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return host.getNativeModule(moduleClass);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // A listener added while the host is already resumed gets no call here; React Native's
        // context calls its onHostResume at once.
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        setCurrentActivity(activity);
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        setCurrentActivity(null);
    }

    /** Posts to the main looper, React Native's UI queue. */
    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Runs on one background thread, React Native's native modules queue. */
    public void runOnNativeModulesQueueThread(Runnable runnable) {
        NATIVE_MODULES_QUEUE.execute(runnable);
    }
}
