// Stand-in for React Native's ViewManager: creates a view by name, sets its @ReactProp props and
// takes its commands, as React Native's UIManager does for JS.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /** Sets each JS prop through the method whose @ReactProp has its name; null takes the default. */
    @SuppressWarnings("unchecked")
    public void updateProperties(T view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method method : getClass().getMethods()) {
                ReactProp annotation = method.getAnnotation(ReactProp.class);
                if (annotation == null || !annotation.name().equals(prop.getKey())) {
                    continue;
                }
                // Only boolean, int and float setters get defaults and number conversion here;
                // React Native's ReactProp also has defaultDouble for double setters, which here
                // receive the value unchanged.
                Class<?> type = method.getParameterTypes()[1];
                Object value = prop.getValue();
                if (type == boolean.class) {
                    value = value == null ? annotation.defaultBoolean() : value;
                } else if (type == int.class) {
                    value = value == null ? annotation.defaultInt() : ((Number) value).intValue();
                } else if (type == float.class) {
                    value = value == null ? annotation.defaultFloat() : ((Number) value).floatValue();
                } else if (value instanceof Map) {
                    value = new JavaOnlyMap((Map<String, Object>) value);
                } else if (value instanceof List) {
                    value = new JavaOnlyArray((List<Object>) value);
                }
                try {
                    method.invoke(this, view, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    public void onDropViewInstance(T view) {
    }

    public void onCatalystInstanceDestroy() {
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
