/*
 * Exposes a custom editable text view to React Native as VIC_EditText and reports its edits, focus
 * changes and keyboard actions to JS as events. createViewInstance attaches the listeners to each
 * new view. They send maps with a "message" key through RCTEventEmitter, addressed by the view's
 * id. The ReactProp setters copy JS props onto the Android view. getCommandsMap publishes command
 * names with integer ids, and receiveCommand turns those ids back into calls on the view.
 * getExportedCustomBubblingEventTypeConstants tells JS which handler props receive the submit,
 * end-editing, text-input, focus and blur events.
 */
package com.syrivio.www.wenlu.rnUIManager

import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.text.ReactFontManager

class VIC_EditTextManager : SimpleViewManager<VIC_EditText>() {
    private val REACT_CLASS = "VIC_EditText"
    /**
     * getCommandsMap publishes these ids and receiveCommand switches on the same values, so
     * changing one changes what JS sends and what is handled.
     */
    private val FOCUS_TEXT_INPUT = 1
    private val BLUR_TEXT_INPUT = 2
    private val TAG = "VIC_EditTextManager"
    private val CLEAR_TEXT_INPUT = 11
    private val DISMISS_KEYBOARD = 12

    override fun getName(): String {return REACT_CLASS}

    /**
     * Every view gets its own listeners closing over reactContext, and each event carries that
     * view's id so JS delivers it to the matching component.
     */
    override fun createViewInstance(reactContext: ThemedReactContext) = VIC_EditText(reactContext).apply {
        fun getUIManager(): UIManagerModule = reactContext.getNativeModule(UIManagerModule::class.java)!!

        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable)
            {
                val map: WritableMap = Arguments.createMap()
                map.putString("message", s.toString())
                // This fires after every change, including setText from the clear command, so
                // clearing "abc" sends topChange with message "".
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topChange", map)
            }
        })

        setOnFocusChangeListener { view, hasFocus ->
            var eventDispatcher = getUIManager().eventDispatcher
            // Gaining focus sends only topFocus, while losing it sends topBlur followed by
            // topEndEditing with the current text.
            if (hasFocus) {
                val map: WritableMap = Arguments.createMap()
                // The view id goes out as a double because JS numbers arrive as doubles.
                map.putDouble("message", view.id.toDouble())
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topFocus", map)
            } else {
                val map: WritableMap = Arguments.createMap()
                map.putDouble("message", view.id.toDouble())
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topBlur", map)
                val map2: WritableMap = Arguments.createMap()
                map2.putString("message", text.toString())
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topEndEditing", map2)
            }
        }

        // A touch asks for focus through requestFocusFromJS and shows the keyboard only if the
        // view then has focus; returning false does not consume the touch, so the view's own touch
        // handling still runs.
        setOnTouchListener{ _, _ ->
            requestFocusFromJS()
            if (hasFocus()) {
                showKeyboard()
            }
            false
        }
        setOnEditorActionListener { view,actionId,event ->
            // Any IME action (or the enter key) blurs and submits the text
            if((actionId and EditorInfo.IME_MASK_ACTION) > 0 || actionId == EditorInfo.IME_NULL){
                val map: WritableMap = Arguments.createMap()
                map.putDouble("message", view.id.toDouble())
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topBlur", map)

                val ma: WritableMap = Arguments.createMap()
                ma.putString("message", text.toString())
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(id, "topSubmitEditing", ma)
            }
            // With blurOnSubmit this runs for every action, so the focus listener then also emits its
            // own blur and end-editing events after any submit. Returning true consumes the action.
            if (getBlurOnSubmit()) clearFocus()
            true
        }
    }!!

    /**
     * With defaultBoolean true, a component that never sets the prop, or resets it, still blurs on
     * submit.
     */
    @ReactProp(name = "blurOnSubmit", defaultBoolean = true)
    fun setBlurOnSubmit(editText: VIC_EditText, blurOnSubmit: Boolean) {
        editText.setBlurOnSubmit(blurOnSubmit)
    }

    @ReactProp(name = "maxLength", defaultInt = -1)
    fun setMaxLength(editText:VIC_EditText, maxLength:Int){
        // Assigning a new array replaces every filter already on the field; -1 (no prop) leaves none.
        editText.filters = if (maxLength < 0) arrayOf() else arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    @ReactProp(name = "placeholder")
    fun setPlaceholder(editText:VIC_EditText, placeholder:String?){
        // A null placeholder clears the hint.
        editText.hint = placeholder
    }

    @ReactProp(name = "multiline", defaultBoolean = false)
    fun setMultiline(editText: VIC_EditText, multiline: Boolean) {
        editText.isSingleLine = !multiline
    }

    @ReactProp(name = "keyboardType")
    fun setKeyboardType(editText: VIC_EditText, keyboardType: String?) {
        // Plain text is the fallback for null or unknown values, and matching ignores case, so
        // "Phone-Pad" selects TYPE_CLASS_PHONE.
        var inputKeyboardType = InputType.TYPE_CLASS_TEXT
        if (KEYBOARD_TYPE_NUMERIC.equals(keyboardType, ignoreCase = true)) {
            inputKeyboardType = INPUT_TYPE_KEYBOARD_NUMBERED
        } else if (KEYBOARD_TYPE_EMAIL_ADDRESS.equals(keyboardType, ignoreCase = true)) {
            inputKeyboardType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else if (KEYBOARD_TYPE_PHONE_PAD.equals(keyboardType, ignoreCase = true)) {
            inputKeyboardType = InputType.TYPE_CLASS_PHONE
        }
        // This assigns the whole inputType, so it replaces any class or variation bits the view
        // had before.
        editText.inputType = inputKeyboardType
    }

    @ReactProp(name = "fontSize", defaultFloat = 14f)
    fun setFontSize(editText:VIC_EditText,fontSize: Float){
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        editText.textSize = fontSize
    }

    @ReactProp(name = "fontFamily")
    fun setFontFamily(editText: VIC_EditText, fontFamily: String?) {
        // The current style, such as bold, is kept when the family changes; a view with no
        // typeface starts from NORMAL.
        var fontStyle = Typeface.NORMAL
        if (editText.typeface != null) {
            fontStyle = editText.typeface.style
        }
        val typeface = ReactFontManager.getInstance()
            .getTypeface(fontFamily, fontStyle, editText.context.assets)
        editText.typeface = typeface
    }

    @ReactProp(name = "inlineImagePadding")
    fun setInlineImagePadding(editText:VIC_EditText, padding:Int){
        editText.setCompoundDrawablePadding(padding);
    }

    @ReactProp(name = "returnKeyType")
    fun setReturnKeyType(editText:VIC_EditText, returnKeyType:String?){
        // A missing returnKeyType is treated as "done".
        editText.setReturnKeyType(returnKeyType ?: "done");
    }

    @ReactProp(name = "secureTextEntry", defaultBoolean = false)
    fun setSecureTextEntry(editText:VIC_EditText,password:Boolean){
        // Turning the prop off removes only a password transformation, so any other transformation
        // method on the view is kept.
        if (password) editText.transformationMethod = PasswordTransformationMethod.getInstance()
        else if (editText.transformationMethod is PasswordTransformationMethod) editText.transformationMethod = null
    }

    override fun getCommandsMap(): Map<String, Int>? {
        return MapBuilder.of(
            "focusTextInput", FOCUS_TEXT_INPUT,
            "blurTextInput", BLUR_TEXT_INPUT,
            "clear", CLEAR_TEXT_INPUT,
            "dismissKeyboard",DISMISS_KEYBOARD
        )
    }

    /**
     * Unknown ids are ignored and args is not read.
     */
    override fun receiveCommand(editText: VIC_EditText, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            FOCUS_TEXT_INPUT -> {
                editText.requestFocusFromJS()
            }
            BLUR_TEXT_INPUT -> {
                editText.clearFocus()
            }
            CLEAR_TEXT_INPUT -> {
                // The empty text also goes through afterTextChanged, so JS receives topChange with
                // an empty message.
                editText.setText("")
            }
            DISMISS_KEYBOARD -> {
                editText.hideKeyboard()
            }
        }
    }

    /**
     * Each native event name maps to the prop names JS uses for the bubble and capture phases, for
     * example topBlur reaches JS as onBlur or onBlurCapture.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any>? {
        return MapBuilder.builder<String, Any>()
            .put(
                "topSubmitEditing",
                MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onSubmitEditing", "captured", "onSubmitEditingCapture")))
            .put(
                "topEndEditing",
                MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onEndEditing", "captured", "onEndEditingCapture")))
            .put(
                "topTextInput",
                MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onTextInput", "captured", "onTextInputCapture")))
            .put(
                "topFocus",
                MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onFocus", "captured", "onFocusCapture")))
            .put(
                "topBlur",
                MapBuilder.of("phaseRegistrationNames", MapBuilder.of("bubbled", "onBlur", "captured", "onBlurCapture"))).build()
    }

    companion object {
        private const val INPUT_TYPE_KEYBOARD_NUMBERED = 12290
        private const val KEYBOARD_TYPE_EMAIL_ADDRESS = "email-address"
        private const val KEYBOARD_TYPE_PHONE_PAD = "phone-pad"
        private const val KEYBOARD_TYPE_NUMERIC = "numeric"
    }
}
