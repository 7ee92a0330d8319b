/*
 * Registers the stock React Native text input under the name VICAndroidTextInput, adds a touch
 * listener and narrows the JS commands to focus and blur. The touch listener stores the touched
 * field in input and asks InputMethodManager whether the keyboard is active for it to decide
 * whether to consume the touch.
 */
package com.syrivio.www.wenlu.rnUIManager

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.facebook.infer.annotation.Assertions
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.textinput.ReactEditText
import com.facebook.react.views.textinput.ReactTextInputManager

class VIC_TextInputManager : ReactTextInputManager() {
    /**
     * One manager serves every field it creates, so this holds the most recently touched field and
     * stays null until the first touch.
     */
    var input: ReactEditText? = null

    override fun getName() = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): ReactEditText {
        val editText = super.createViewInstance(context)
        editText.setOnTouchListener { v: View, event: MotionEvent? ->

            input = v as ReactEditText
            val imm: InputMethodManager = Assertions.assertNotNull(
                input!!.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager

            // Let the touch through only when the field is focused and the keyboard is not active
            val isKeyboardOpen = imm.isActive(input)
            // A true result consumes the touch, so a focused field consumes it only while
            // imm.isActive is false and an unfocused field always consumes it.
            if (v.isFocused) {
                !isKeyboardOpen
            } else{
                true
            }
        }
        return editText
    }

    /**
     * Commands act on reactEditText, the field JS targets. Other ids are ignored because super is
     * not called.
     */
    override fun receiveCommand(reactEditText: ReactEditText, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            FOCUS_TEXT_INPUT -> {
                reactEditText.requestFocusFromJS()
            }
            BLUR_TEXT_INPUT -> {
                reactEditText.clearFocus()
            }
        }
    }
    companion object {
        const val REACT_CLASS = "VICAndroidTextInput"
        /**
         * These are compared with the ids JS sends, and getCommandsMap is inherited, so they must
         * match the ids the superclass publishes.
         */
        private const val FOCUS_TEXT_INPUT = 1
        private const val BLUR_TEXT_INPUT = 2
    }
}
