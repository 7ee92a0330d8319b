/*
 * Gives every test a freshly set-up MainActivity and the ReactInstanceManager taken from the
 * Robolectric application. Subclasses drive the app with host.call and read replies through
 * messages and await. Both scan the host's recorded messages by name, and await idles the main
 * looper between scans. js and jsObject turn JSON text into plain Map, List and scalar values,
 * used as call arguments or view props.
 */
package com.raltanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Starts the app as Android does (Application, then MainActivity) and talks to it as JS would. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ReactInstanceManager host;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the app is fully started before host is fetched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast requires the running application to be a ReactApplication.
        host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    /**
     * Runs the tasks currently queued on Robolectric's main looper.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until JS has got a message of that name, for up to ten seconds. */
    protected List<Object> await(String name) {
        // Uses real wall-clock time rather than looper time, because background work such as an
        // HTTP download needs real time. Each round idles, checks, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            List<ReactInstanceManager.Message> found = messages(name);
            if (!found.isEmpty()) {
                // Returns the arguments of the most recent match, so a name that receives several
                // replies yields the latest one.
                return found.get(found.size() - 1).args;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("JS never got " + name + "; it got " + host.getMessages());
        // fail throws, so this return only ends the method formally.
        return null;
    }

    /**
     * Scans every recorded message in the host's order. An empty list means none has arrived yet.
     */
    protected List<ReactInstanceManager.Message> messages(String name) {
        List<ReactInstanceManager.Message> found = new ArrayList<>();
        for (ReactInstanceManager.Message message : host.getMessages()) {
            if (message.name.equals(name)) {
                found.add(message);
            }
        }
        return found;
    }

    /** A JS value from JSON text: Map, List, String, Number, Boolean or null. */
    public static Object js(String json) {
        try {
            // Wrapping the text in brackets lets org.json parse a bare scalar such as 7 or true,
            // as well as objects and arrays. Element 0 is the value.
            return fromJson(new JSONArray("[" + json + "]").get(0));
        } catch (Exception e) {
            // Any parse error is rethrown with the offending text as the message.
            throw new IllegalArgumentException(json, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> jsObject(String json) {
        return (Map<String, Object>) js(json);
    }

    /**
     * Converts recursively: JSONObject becomes a LinkedHashMap in key iteration order, JSONArray
     * becomes an ArrayList, and JSONObject.NULL becomes null. Strings, numbers and booleans pass
     * through unchanged.
     */
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
