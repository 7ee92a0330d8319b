// Stand-in for React Native's UIManagerModule, the core module the host registers first.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerModule extends ReactContextBaseJavaModule {
    /**
     * This EventDispatcher has no methods, unlike React Native's, which dispatches events.
     */
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public String getName() {
        return "UIManager";
    }
}
