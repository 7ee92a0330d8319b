// Stand-in for React Native's list-backed ReadableArray (the JS arrays the host hands over).
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> values;

    public JavaOnlyArray(List<Object> values) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap getMap(int index) {
        Object value = values.get(index);
        // Wraps a plain Map in JavaOnlyMap; React Native's only casts it.
        return value instanceof ReadableMap ? (ReadableMap) value : new JavaOnlyMap((Map<String, Object>) value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
