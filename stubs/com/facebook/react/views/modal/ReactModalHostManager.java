// Stand-in for React Native's ReactModalHostManager ("RCTModalHostView").
package com.facebook.react.views.modal;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Takes no props, unlike React Native's modal manager.
 */
public class ReactModalHostManager extends ViewManager<ReactModalHostView, Object> {
    @Override
    public String getName() {
        return "RCTModalHostView";
    }

    @Override
    protected ReactModalHostView createViewInstance(ThemedReactContext reactContext) {
        return new ReactModalHostView(reactContext);
    }
}
