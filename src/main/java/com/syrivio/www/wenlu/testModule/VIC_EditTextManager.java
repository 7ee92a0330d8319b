/*
 * Builds VIC_EditText views for React Native and wires their Android listeners to JavaScript
 * events. Each text change sends topChange with the full text, and gaining focus sends topFocus.
 * Losing focus sends topBlur then topEndEditing, and an editor action sends topBlur then
 * topSubmitEditing before optionally clearing focus. JavaScript drives the view through four
 * numbered commands and through props mapped onto TextView setters, and the bubbling event names
 * are exported so handlers such as onFocus and onSubmitEditing resolve.
 */
package com.syrivio.www.wenlu.testModule;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.text.ReactFontManager;
import com.syrivio.www.wenlu.VIC_Logger;

import java.util.Map;

import javax.annotation.Nullable;

public class VIC_EditTextManager extends SimpleViewManager<VIC_EditText> {
    private final String TAG = "VIC_EditTextManager";

    private static final String KEYBOARD_TYPE_NUMERIC = "numeric";
    private static final String KEYBOARD_TYPE_EMAIL_ADDRESS = "email-address";
    private static final String KEYBOARD_TYPE_PHONE_PAD = "phone-pad";

    /**
     * The numeric keyboard accepts signed decimals by combining the number class with the signed
     * and decimal flags.
     */
    private static final int INPUT_TYPE_KEYBOARD_NUMBERED = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    private final String REACT_CLASS = "VIC_EditText";
    /**
     * These command ids must match the values given to JavaScript in getCommandsMap, which
     * receiveCommand switches on.
     */
    private final int FOCUS_TEXT_INPUT = 1;
    private final int BLUR_TEXT_INPUT = 2;
    private final int CLEAR_TEXT_INPUT = 11;
    private final int DISMISS_KEYBOARD = 12;

    @Override
    protected VIC_EditText createViewInstance(final ThemedReactContext reactContext) {
        final VIC_EditText editText = new VIC_EditText(reactContext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                VIC_Logger.e(TAG,"pre "+s.length()+" "+start+" "+count+" "+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VIC_Logger.e(TAG, "changing"+s.length() + " "+start+" "+count+" "+before);
            }

            @Override
            public void afterTextChanged(Editable s) {
                VIC_Logger.e(TAG, "later "+s.length());
                // This fires after every edit, including programmatic ones such as setText("")
                // from the clear command, and always carries the whole current text rather than
                // only the changed range.
                WritableMap event = Arguments.createMap();
                event.putString("message", s.toString());
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        editText.getId(),
                        "topChange",
                        event
                );
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VIC_Logger.e("onFocusChange", "onFocusChange");

                final UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
                uiManager.getEventDispatcher();

                if (hasFocus) {
                    WritableMap event = Arguments.createMap();
                    // The message field carries the view's id, not its text.
                    event.putDouble("message", v.getId());
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            editText.getId(),
                            "topFocus",
                            event
                    );


                } else {
                    // Focus loss sends two events in order: topBlur first, then topEndEditing with
                    // the text at that moment.
                    WritableMap event = Arguments.createMap();
                    event.putDouble("message", v.getId());
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            editText.getId(),
                            "topBlur",
                            event
                    );
                    WritableMap event1 = Arguments.createMap();
                    event1.putString("message", editText.getText().toString());
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            editText.getId(),
                            "topEndEditing",
                            event1
                    );
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VIC_Logger.e("onFocusChange", "onFocusChange");

                // Every touch goes through requestFocusFromJS because VIC_EditText refuses plain
                // focus requests, and the keyboard is shown only if focus was granted. Returning
                // false leaves the event to the view's own handling, such as placing the cursor.
                editText.requestFocusFromJS();
                if (editText.hasFocus() == true) {
                    editText.showKeyboard();
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL and IME_ACTION_UNSPECIFIED are both 0, so the events are skipped only
                // for an actionId that has flag bits but no action bits. Enter and any explicit
                // action send topBlur and topSubmitEditing.
                if ((actionId & EditorInfo.IME_MASK_ACTION) > EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_NULL) {
                    WritableMap event1 = Arguments.createMap();
                    event1.putDouble("message", v.getId());
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            editText.getId(),
                            "topBlur",
                            event1
                    );
                    WritableMap event2 = Arguments.createMap();
                    event2.putString("message", editText.getText().toString());
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            editText.getId(),
                            "topSubmitEditing",
                            event2
                    );

                }
                // This runs after every editor action, even when no events were sent. Clearing
                // focus then fires the focus listener, which emits another topBlur and a
                // topEndEditing.
                if (editText.getBlurOnSubmit()) {
                    editText.clearFocus();
                }
                // Returning true consumes the action, so the IME's default handling, such as
                // moving to the next field, does not run.
                return true;
            }
        });
        return editText;
    }
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps JavaScript command names to the ids receiveCommand handles; any other id reaches
        // the default branch and does nothing.
        return MapBuilder.of("focusTextInput", FOCUS_TEXT_INPUT, "blurTextInput", BLUR_TEXT_INPUT, "clear", CLEAR_TEXT_INPUT, "dismissKeyboard", DISMISS_KEYBOARD);
    }

    @Override
    public void receiveCommand(VIC_EditText view, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case FOCUS_TEXT_INPUT: {
                view.requestFocusFromJS();
                break;
            }
            case BLUR_TEXT_INPUT: {
                view.clearFocus();
                break;
            }
            case CLEAR_TEXT_INPUT: {
                // Clearing goes through setText, so the TextWatcher still emits topChange with an
                // empty string.
                view.setText("");
                break;
            }
            case DISMISS_KEYBOARD: {
                view.hideKeyboard();
                break;
            }
            default: {
                break;
            }
        }
    }
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("topSubmitEditing", MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onSubmitEditing", "captured", "onSubmitEditingCapture")))
                .put("topEndEditing", MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onEndEditing", "captured", "onEndEditingCapture")))
                .put("topTextInput", MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onTextInput", "captured", "onTextInputCapture")))
                .put("topFocus", MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onFocus", "captured", "onFocusCapture")))
                .put("topBlur", MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onBlur", "captured", "onBlurCapture")))
                .build();
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }
    @ReactProp(defaultBoolean = true, name = "blurOnSubmit")
    public void setBlurOnSubmit(VIC_EditText view, boolean blurOnSubmit) {
        view.setBlurOnSubmit(blurOnSubmit);
    }

    @ReactProp(defaultInt = -1, name = "maxLength")
    public void setMaxLength(VIC_EditText view, int maxLength) {
        // A negative maxLength, including the -1 default when the prop is unset, removes all
        // filters. Otherwise a LengthFilter caps the text, so 5 keeps at most five characters;
        // setFilters replaces any earlier filters.
        view.setFilters(maxLength < 0 ? new InputFilter[0] : new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(VIC_EditText view, String placeholder) {
        view.setHint(placeholder);
    }

    @ReactProp(defaultBoolean = false, name = "multiline")
    public void setMultiline(VIC_EditText view, boolean multiline) {
        // Inverts the prop, so multiline true calls setSingleLine(false).
        view.setSingleLine(!multiline);
    }

    @ReactProp(name = "keyboardType")
    public void setKeyboardType(VIC_EditText view, @Nullable String keyboardType) {
        int inputType;
        // Calling equalsIgnoreCase on the constant tolerates a null keyboardType, which falls to
        // plain text, and "NUMERIC" matches as well as "numeric".
        if (KEYBOARD_TYPE_NUMERIC.equalsIgnoreCase(keyboardType)) {
            inputType = INPUT_TYPE_KEYBOARD_NUMBERED;
        } else if (KEYBOARD_TYPE_EMAIL_ADDRESS.equalsIgnoreCase(keyboardType)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (KEYBOARD_TYPE_PHONE_PAD.equalsIgnoreCase(keyboardType)) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        view.setInputType(inputType);
    }

    @ReactProp(name = "fontSize", defaultFloat = 14.0F)
    public void setFontSize(VIC_EditText view, float fontSize) {
        // setTextSize(float) reads the value as scaled pixels.
        view.setTextSize(fontSize);
    }

    @ReactProp(name = "fontFamily")
    public void setFontFamily(VIC_EditText view, String fontFamily) {
        // Keeps the current bold or italic style when the family changes, and uses NORMAL when no
        // typeface is set yet.
        int style = Typeface.NORMAL;
        if (view.getTypeface() != null) {
            style = view.getTypeface().getStyle();
        }
        Typeface newTypeface = ReactFontManager.getInstance().getTypeface(fontFamily, style, view.getContext().getAssets());
        view.setTypeface(newTypeface);
    }

    @ReactProp(name = "inlineImagePadding")
    public void setInlineImagePadding(VIC_EditText view, int padding) {
        view.setCompoundDrawablePadding(padding);
    }

    @ReactProp(name = "returnKeyType")
    public void setReturnKeyType(VIC_EditText view, String returnKeyType) {
        // A null value, as when the prop is removed, becomes "done" before it reaches
        // updateImeOptions, whose switch cannot take null.
        view.setReturnKeyType(returnKeyType == null ? "done" : returnKeyType);
    }

    @ReactProp(name = "secureTextEntry", defaultBoolean = false)
    public void setSecureTextEntry(VIC_EditText view, boolean password) {
        // Turning the flag off removes the transformation only if it is a password one, so any
        // other transformation stays in place.
        if (password){
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
            view.setTransformationMethod(null);
        }
    }
}
