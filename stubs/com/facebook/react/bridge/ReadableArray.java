// Stand-in for React Native's bridge type (React Native's native bridge cannot run here).
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
