/*
 * A single-line text field that gates its own focus. It refuses focus requests unless
 * requestFocusFromJS has raised mIsJSSettingFocus around the call, shows the soft keyboard when
 * focus is granted and hides it in clearFocus. updateImeOptions turns a return-key string into an
 * IME action, and mBlurOnSubmit is only stored here for the manager to read.
 */
package com.syrivio.www.wenlu.testModule;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.facebook.infer.annotation.Assertions;

public class VIC_EditText extends AppCompatEditText {
    private final String TAG = "VIC_EditText";
    private final InputMethodManager mInputMethoManager;
    private String mReturnKeyType = "done";
    /**
     * True only while requestFocusFromJS runs, so requestFocus can tell JavaScript-driven requests
     * from framework ones.
     */
    private boolean mIsJSSettingFocus = false;
    private boolean mBlurOnSubmit = true;

    public VIC_EditText(Context context) {
        super(context);
        mInputMethoManager = (InputMethodManager) Assertions.assertNotNull(
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE)
        );
        config();
    }
    private void config() {
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Hides the field's underline by making the background drawable fully transparent;
        // getBackground must return a drawable here.
        getBackground().setAlpha(0);
        // The field starts unfocusable by touch, so a tap alone does not focus it.
        setFocusableInTouchMode(false);
    }
    public void setReturnKeyType(String returnKeyType) {
        mReturnKeyType = returnKeyType;
        updateImeOptions();
    }
    public void setBlurOnSubmit(boolean needBlur) {
        this.mBlurOnSubmit = needBlur;
    }
    public boolean getBlurOnSubmit() {
        return this.mBlurOnSubmit;
    }
    public boolean showKeyboard() {
        return mInputMethoManager.showSoftInput(this, 0);
    }
    public boolean hideKeyboard() {
        return mInputMethoManager.hideSoftInputFromWindow(
                getWindowToken(), 0);
    }

    private void updateImeOptions() {
        int imeActionId;
        // Unknown strings fall to IME_ACTION_DONE, while "search" gives IME_ACTION_SEARCH. A null
        // string would throw here, so the manager passes "done" instead.
        switch (mReturnKeyType) {
            case "none":
                imeActionId = EditorInfo.IME_ACTION_NONE;
                break;
            case "go":
                imeActionId = EditorInfo.IME_ACTION_GO;
                break;
            case "search":
                imeActionId = EditorInfo.IME_ACTION_SEARCH;
                break;
            case "send":
                imeActionId = EditorInfo.IME_ACTION_SEND;
                break;
            case "next":
                imeActionId = EditorInfo.IME_ACTION_NEXT;
                break;
            case "previous":
                imeActionId = EditorInfo.IME_ACTION_PREVIOUS;
                break;
            case "done":
            default:
                imeActionId = EditorInfo.IME_ACTION_DONE;
        }
        this.setImeOptions(imeActionId);
    }
    public void requestFocusFromJS() {
        // The flag is reset right after the call, so later framework-initiated requests are
        // refused again.
        this.mIsJSSettingFocus = true;
        this.requestFocus();
        this.mIsJSSettingFocus = false;
    }
    @Override
    public void clearFocus() {
        // Touch focus is switched back off before focus is released, restoring the state config
        // set, and then the keyboard is hidden.
        setFocusableInTouchMode(false);
        super.clearFocus();
        hideKeyboard();
    }
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // An already focused field reports success without calling the base class. A request not
        // made through requestFocusFromJS re-enables touch focus but is refused.
        if (isFocused()){
            setFocusableInTouchMode(true);
            return true;
        }
        else if (!mIsJSSettingFocus){
            // Focus is only taken when requested through requestFocusFromJS
            setFocusableInTouchMode(true);
            return false;
        }
        setFocusableInTouchMode(true);
        boolean result = super.requestFocus(direction, previouslyFocusedRect);
        showKeyboard();
        return result;
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
