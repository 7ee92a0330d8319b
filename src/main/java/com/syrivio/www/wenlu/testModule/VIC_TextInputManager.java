/*
 * Registers the stock React Native text input under the name "VICAndroidTextInput". It adds a
 * touch listener that decides whether touches reach the field and handles only the focus and blur
 * commands. The touch listener also records the last touched view in input.
 */
package com.syrivio.www.wenlu.testModule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

import javax.annotation.Nullable;

public class VIC_TextInputManager extends ReactTextInputManager {
    private final static int FOCUS_TEXT_INPUT = 1;
    private final static int BLUR_TEXT_INPUT = 2;
    protected static final String REACT_CLASS = "VICAndroidTextInput";

    ReactEditText input;
    @Override
    public ReactEditText createViewInstance(ThemedReactContext context){
        ReactEditText reactEditText = super.createViewInstance(context);
        reactEditText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input = (ReactEditText) v;
                final InputMethodManager imm = (InputMethodManager) Assertions.assertNotNull(
                        input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                final boolean isActive = imm.isActive(input);

                // Returning true consumes the touch, so the base view never sees it. An unfocused
                // field therefore cannot be focused by tapping, and a focused one receives the
                // touch only while the input method manager reports it active for this view.
                if (v.isFocused()){
                    return !isActive;
                }else {
                    return true;
                }

            }
        });
        return reactEditText;
    }

    @Override
    public String getName(){
        return REACT_CLASS;
    }

    @Override
    public void receiveCommand(
            ReactEditText view,
            int commandId,
            @Nullable ReadableArray args){
        // Only commands 1 and 2 are handled. Every other id, including ones the base class knows,
        // is ignored because the base receiveCommand is never called.
        switch (commandId){
            case FOCUS_TEXT_INPUT: {
                if (view != null){

                    view.requestFocusFromJS();
                }
                break;
            }
            case BLUR_TEXT_INPUT:{
                if (view != null){
                    view.clearFocus();
                }
                break;
            }
            default:{
                break;
            }
        }
    }

}
