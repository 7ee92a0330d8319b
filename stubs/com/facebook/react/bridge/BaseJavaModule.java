// Stand-in for React Native's BaseJavaModule (React Native's native bridge cannot run here).
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    /** Exported once to JS when the host sets the module up; null when there are none. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }
}
