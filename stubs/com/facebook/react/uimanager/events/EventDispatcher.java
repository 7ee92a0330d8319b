// Stand-in for React Native's EventDispatcher; views here send their events through RCTEventEmitter.
package com.facebook.react.uimanager.events;

public class EventDispatcher {
}
