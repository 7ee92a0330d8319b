/*
 * A single-line edit text whose focus comes from JavaScript rather than from touch.
 * requestFocusFromJS raises a flag around requestFocus, so the override lets that request through
 * and shows the soft keyboard. Any other request is refused, though it turns focus in touch mode
 * back on. clearFocus turns touch focus off again and hides the keyboard. The return key follows a
 * type string that is mapped to an IME action.
 */
package com.syrivio.www.wenlu.rnUIManager

import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.facebook.infer.annotation.Assertions

class VIC_EditText(context: Context) : AppCompatEditText(context) {

    private val TAG = "VIC_EditText"

    private val mInputMethoManager: InputMethodManager//键盘管理器

    private var mBlurOnSubmit: Boolean = true

    private var mReturnKeyType: String = "done"

    private var mIsJSSettingFocus = false

    init {
        mInputMethoManager = Assertions.assertNotNull(context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        config()
    }

    private fun config() {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_DONE
        // Hides the default underline background by making it fully transparent.
        background.setAlpha(0)
        // Starts unfocusable by touch; requestFocus turns this back on.
        setFocusableInTouchMode(false)
    }

    public fun setReturnKeyType(type: String) {
        mReturnKeyType = type
        updateImeOptions()
    }

    public fun getBlurOnSubmit(): Boolean {
        return mBlurOnSubmit
    }

    public fun setBlurOnSubmit(blurOnSubmit: Boolean) {
        mBlurOnSubmit = blurOnSubmit
    }

    public fun showKeyboard(): Boolean {
        return mInputMethoManager.showSoftInput(this, 0)
    }

    public fun hideKeyboard(): Boolean {
        return mInputMethoManager.hideSoftInputFromWindow(getWindowToken(), 0)
    }

    private fun updateImeOptions() {
        val returnKeyFlag: Int
        // Unknown types fall back to done; for example, a type of enter gives IME_ACTION_DONE.
        returnKeyFlag = when (mReturnKeyType) {
            "go" -> EditorInfo.IME_ACTION_GO
            "next" -> EditorInfo.IME_ACTION_NEXT
            "done" -> EditorInfo.IME_ACTION_DONE
            "search" -> EditorInfo.IME_ACTION_SEARCH
            "send" -> EditorInfo.IME_ACTION_SEND
            "previous" -> EditorInfo.IME_ACTION_PREVIOUS
            "none" -> EditorInfo.IME_ACTION_NONE
            else -> EditorInfo.IME_ACTION_DONE
        }
        setImeOptions(returnKeyFlag)
    }

    public fun requestFocusFromJS() {
        mIsJSSettingFocus = true
        requestFocus()
        // Clearing the flag right away means only the synchronous requestFocus call above sees it.
        mIsJSSettingFocus = false
    }

    /**
     * Turning touch focus off first stops a later touch from refocusing the field until
     * requestFocus turns it back on.
     */
    override fun clearFocus() {
        setFocusableInTouchMode(false)
        super.clearFocus()
        hideKeyboard()
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // 如果已聚焦，则不进行聚焦
        if (isFocused()) {
            setFocusableInTouchMode(true)
            return true
        }

        // 不是通过JS请求聚焦，如通过触摸事件，则不进行聚焦处理
        if (!mIsJSSettingFocus) {
            setFocusableInTouchMode(true)
            return false
        }

        setFocusableInTouchMode(true)

        // Reached only for a JavaScript request on an unfocused field. The keyboard is shown even
        // if the parent refuses focus.
        val focused = super.requestFocus(direction, previouslyFocusedRect)
        showKeyboard()
        return focused
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }
}
