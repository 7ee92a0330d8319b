// Stand-in for React Native's map-backed ReadableMap/WritableMap (the JS values the host hands over).
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values;

    public JavaOnlyMap() {
        this(new LinkedHashMap<String, Object>());
    }

    public JavaOnlyMap(Map<String, Object> values) {
        this.values = values;
    }

    /** The JS value of a key: String, Number, Boolean, Map, List or null. */
    public Object get(String name) {
        Object value = values.get(name);
        return value instanceof JavaOnlyMap ? ((JavaOnlyMap) value).toMap() : value;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String key : values.keySet()) {
            copy.put(key, get(key));
        }
        return copy;
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableArray getArray(String name) {
        Object value = values.get(name);
        // Wraps a plain List in a JavaOnlyArray, where React Native's JavaOnlyMap only casts the
        // stored value to ReadableArray.
        return value == null ? null : new JavaOnlyArray((List<Object>) value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaOnlyMap && toMap().equals(((JavaOnlyMap) other).toMap());
    }

    @Override
    public int hashCode() {
        return toMap().hashCode();
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
