// Stand-in for React Native's ReactTextInputManager ("AndroidTextInput") with its focus commands.
package com.facebook.react.views.textinput;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Map;

/**
 * Sets no props here, unlike React Native's manager, whose props include placeholder and editable.
 */
public class ReactTextInputManager extends ViewManager<ReactEditText, Object> {
    private static final int FOCUS_TEXT_INPUT = 1;
    private static final int BLUR_TEXT_INPUT = 2;

    @Override
    public String getName() {
        return "AndroidTextInput";
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        return new ReactEditText(context);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("focusTextInput", FOCUS_TEXT_INPUT, "blurTextInput", BLUR_TEXT_INPUT);
    }

    @Override
    public void receiveCommand(ReactEditText view, int commandId, ReadableArray args) {
        if (commandId == FOCUS_TEXT_INPUT) {
            view.requestFocusFromJS();
        } else if (commandId == BLUR_TEXT_INPUT) {
            view.clearFocus();
        }
    }
}
