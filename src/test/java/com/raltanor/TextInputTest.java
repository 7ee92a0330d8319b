/*
 * Checks the program's text input views as React Native would drive them. Views are made by name
 * through the test host, given props as JSON, updated and sent commands, and the tests then read
 * the EditText's state and the events that reached JS. Two tests build views through the Kotlin
 * managers with viewOf, which attaches each view to the activity before setting props, and they
 * send commands by number instead of by name. Focus runs through every test: a plain Java focus
 * request is refused, focus comes from JS commands or, for VIC_EditText, a touch, and leaving
 * focus sends end-editing events.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.modal.ReactModalHostView;
import com.facebook.react.views.textinput.ReactEditText;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class TextInputTest extends HostTestBase {
    /**
     * A single finger-down at (1, 1) with the down time and event time both set to now, enough for
     * dispatchTouchEvent to count as a tap.
     */
    private static MotionEvent touch() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    @Test
    public void editTextTakesItsProps() {
        // One create sets hint, length limit, keyboard, masking, IME action and font size, so each
        // assertion below checks one of them on the same field.
        int tag = host.createView("VIC_EditText", jsObject("{\"placeholder\":\"说点什么\",\"maxLength\":3,"
                + "\"keyboardType\":\"numeric\",\"secureTextEntry\":true,\"returnKeyType\":\"search\","
                + "\"fontSize\":20}"));
        EditText field = (EditText) host.getView(tag);
        assertEquals("说点什么", field.getHint().toString());
        field.setText("12345");
        // maxLength 3 cuts the five digits to "123"; after maxLength is reset to null at 51, the
        // same text stays whole.
        assertEquals("123", field.getText().toString());
        // Only the class bits are compared, because secureTextEntry may add variation flags to the
        // same input type.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Compared whole, so returnKeyType search must set no other IME flags.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, field.getImeOptions());
        // getTextSize is in pixels, so dividing by scaledDensity gives back the fontSize of 20 in
        // scaled pixels; at a scaledDensity of 2, for example, the field would hold 40 px.
        assertEquals(20f, field.getTextSize() / field.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // A second field checks multiline both ways: true makes it multi-line, and an update to
        // false makes it single-line again.
        EditText lines = (EditText) host.getView(host.createView("VIC_EditText", jsObject("{\"multiline\":true}")));
        assertFalse(lines.isSingleLine());
        host.updateView(lines.getId(), jsObject("{\"multiline\":false}"));
        assertTrue(lines.isSingleLine());

        // Null props must undo what was set: no length limit and no password masking, and a null
        // returnKeyType falls back to IME_ACTION_DONE.
        host.updateView(tag, jsObject("{\"maxLength\":null,\"secureTextEntry\":false,\"returnKeyType\":null}"));
        field.setText("12345");
        assertEquals("12345", field.getText().toString());
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions());
    }

    /** Makes a view through a manager that no package registers, as the host would. */
    private <T extends View> T viewOf(ViewManager<T, ?> manager, String props) {
        // Uses the fixed tag 100 and a themed context over the host's React context and the test
        // activity, then adds the view to the activity's content so it is in a window before its
        // props are applied.
        T view = manager.createView(100, new ThemedReactContext(host.getCurrentReactContext(), activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        manager.updateProperties(view, jsObject(props));
        return view;
    }

    /**
     * The assertions show the Kotlin manager's command 1 focuses the field and command 2 blurs it.
     */
    @Test
    public void kotlinEditTextManagerTakesPropsAndSendsBlurEvents() {
        com.syrivio.www.wenlu.rnUIManager.VIC_EditTextManager manager = new com.syrivio.www.wenlu.rnUIManager.VIC_EditTextManager();
        com.syrivio.www.wenlu.rnUIManager.VIC_EditText field = viewOf(manager, "{\"multiline\":true,\"maxLength\":2,"
                + "\"secureTextEntry\":true,\"fontFamily\":\"serif\",\"returnKeyType\":\"send\"}");
        assertFalse(field.isSingleLine());
        // The same reset to null as at 51, but through the manager; blurOnSubmit false is set here
        // for the submit at 80.
        manager.updateProperties(field, jsObject("{\"maxLength\":null,\"secureTextEntry\":false,"
                + "\"fontFamily\":null,\"returnKeyType\":null,\"blurOnSubmit\":false}"));
        field.setText("12345");
        assertEquals("12345", field.getText().toString());
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(EditorInfo.IME_ACTION_DONE, field.getImeOptions());

        manager.receiveCommand(field, 1, null);
        // With blurOnSubmit false, submitting with DONE keeps the focus.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(field.hasFocus());
        manager.receiveCommand(field, 2, null);
        assertFalse(field.hasFocus());
        // Blurring by command 2 sends topEndEditing, whose second argument carries the field's
        // text under message.
        assertEquals("12345", ((com.facebook.react.bridge.JavaOnlyMap) await("topEndEditing").get(1)).get("message"));
    }

    @Test
    public void editTextFocusesOnlyFromJsAndSendsItsEvents() {
        int tag = host.createView("VIC_EditText", jsObject("{}"));
        EditText field = (EditText) host.getView(tag);
        // Only the focusTextInput command at 94 may give focus, so this request from Java is
        // refused.
        field.requestFocus();
        assertFalse(field.hasFocus());

        host.dispatchCommand(tag, "focusTextInput", Collections.emptyList());
        assertTrue(field.hasFocus());
        // The first argument of topFocus is the view's tag.
        assertEquals(tag, await("topFocus").get(0));

        field.setText("你好");
        // Setting the text sends topChange, whose second argument holds the new text under
        // message.
        assertEquals("你好", ((Map<?, ?>) ((com.facebook.react.bridge.JavaOnlyMap) await("topChange").get(1)).toMap()).get("message"));

        // The SEND action submits, drops focus and ends editing, and each of these events carries
        // the text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("你好", ((com.facebook.react.bridge.JavaOnlyMap) await("topSubmitEditing").get(1)).get("message"));
        assertFalse(field.hasFocus());
        assertEquals("你好", ((com.facebook.react.bridge.JavaOnlyMap) await("topEndEditing").get(1)).get("message"));

        // The field is focused again so that clear runs on a focused field; after dismissKeyboard
        // and blurTextInput it must have no focus.
        host.dispatchCommand(tag, "focusTextInput", Collections.emptyList());
        host.dispatchCommand(tag, "clear", Collections.emptyList());
        assertEquals("", field.getText().toString());
        host.dispatchCommand(tag, "dismissKeyboard", Collections.emptyList());
        host.dispatchCommand(tag, "blurTextInput", Collections.emptyList());
        assertFalse(field.hasFocus());
    }

    @Test
    public void editTextTouchTakesFocus() {
        int tag = host.createView("VIC_EditText", jsObject("{}"));
        EditText field = (EditText) host.getView(tag);
        // Unlike a Java focus request, a touch gives VIC_EditText focus and sends topFocus.
        field.dispatchTouchEvent(touch());
        assertTrue(field.hasFocus());
        await("topFocus");
    }

    @Test
    public void textInputCommandsActOnTheirTargetField() {
        int first = host.createView("VICAndroidTextInput", jsObject("{}"));
        int second = host.createView("VICAndroidTextInput", jsObject("{}"));
        ReactEditText touched = (ReactEditText) host.getView(second);
        host.dispatchCommand(first, "focusTextInput", Collections.emptyList());
        assertTrue(host.getView(first).hasFocus());

        // While the first field holds focus, a touch does not move focus to the second field; only
        // a command naming the second tag focuses it.
        touched.dispatchTouchEvent(touch());
        assertFalse(touched.hasFocus());
        host.dispatchCommand(first, "blurTextInput", Collections.emptyList());
        assertFalse(host.getView(first).hasFocus());
        host.dispatchCommand(second, "focusTextInput", Collections.emptyList());
        assertTrue(touched.hasFocus());
    }

    /**
     * The Kotlin text input manager uses the same numbers: 1 focuses and 2 blurs.
     */
    @Test
    public void kotlinTextInputCommandsActOnTheirTargetField() {
        com.syrivio.www.wenlu.rnUIManager.VIC_TextInputManager manager = new com.syrivio.www.wenlu.rnUIManager.VIC_TextInputManager();
        ReactEditText field = viewOf(manager, "{}");
        manager.receiveCommand(field, 1, null);
        assertTrue(field.hasFocus());
        manager.receiveCommand(field, 2, null);
        assertFalse(field.hasFocus());
    }

    @Test
    public void modalHostViewIsCreatedUnderItsName() {
        // Only the name mapping is checked: VICModalHostView must give a ReactModalHostView.
        assertTrue(host.getView(host.createView("VICModalHostView", jsObject("{}"))) instanceof ReactModalHostView);
    }
}
