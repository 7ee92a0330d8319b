// Stand-in for React Native's ReactEditText: an EditText that takes focus only when JS asks for it.
package com.facebook.react.views.textinput;

import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ReactEditText extends EditText {
    private final InputMethodManager inputMethodManager;
    private boolean isSettingFocusFromJS;

    public ReactEditText(Context context) {
        super(context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setFocusableInTouchMode(false);
    }

    public void requestFocusFromJS() {
        isSettingFocusFromJS = true;
        requestFocus();
        isSettingFocusFromJS = false;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (isFocused()) {
            return true;
        }
        if (!isSettingFocusFromJS) {
            return false;
        }
        setFocusableInTouchMode(true);
        boolean focused = super.requestFocus(direction, previouslyFocusedRect);
        inputMethodManager.showSoftInput(this, 0);
        return focused;
    }

    @Override
    public void clearFocus() {
        setFocusableInTouchMode(false);
        super.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
