// Stand-in for React Native's ReactInstanceManager, with the host's part that React Native's
// native bridge and JS would play: it builds the packages in order (the first module or view
// manager of a name stays), calls a @ReactMethod by name with JSON-like arguments, creates views
// by name with their @ReactProp props, dispatches view commands by name, and records and prints
// every callback and every event sent to JS.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    /** One thing sent to JS: a callback's call, or an event from one of the emitters. */
    public static final class Message {
        public final String kind;
        public final String name;
        public final List<Object> args;

        Message(String kind, String name, List<Object> args) {
            this.kind = kind;
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + args;
        }
    }

    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final Map<Integer, View> views = new LinkedHashMap<>();
    private final Map<Integer, ViewManager> viewOwners = new LinkedHashMap<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        reactContext.setHost(this);
        register(new UIManagerModule(reactContext));
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                register(module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                if (!viewManagers.containsKey(manager.getName())) {
                    viewManagers.put(manager.getName(), manager);
                }
            }
        }
        for (NativeModule module : modules.values()) {
            module.initialize();
        }
    }

    private void register(NativeModule module) {
        // A duplicate name silently keeps the first module; React Native throws instead, unless
        // the newer module declares that it can override the existing one.
        if (!modules.containsKey(module.getName())) {
            modules.put(module.getName(), module);
        }
    }

    /**
     * Never null here, because the context is built in the constructor; React Native's manager
     * returns null until its context has been created.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public NativeModule getModule(String name) {
        return modules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    public View getView(int tag) {
        return views.get(tag);
    }

    /** Everything sent to JS so far, oldest first. */
    public List<Message> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : modules.values()) {
            if (moduleClass.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // emit(name, data) or receiveEvent(tag, name, event)
                    List<Object> rest = new ArrayList<>(Arrays.asList(args));
                    String name = (String) rest.remove(args[0] instanceof String ? 0 : 1);
                    record(jsInterface.getSimpleName(), name, rest);
                    return null;
                });
    }

    private void record(String kind, String name, List<Object> args) {
        Message message = new Message(kind, name, args);
        messages.add(message);
        System.out.println("JS <- " + message);
    }

    /** Calls a module's public @ReactMethod as JS would; a Callback parameter takes its JS name. */
    public void call(String moduleName, String methodName, Object... jsArgs) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == jsArgs.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[jsArgs.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = fromJS(types[i], jsArgs[i]);
                }
                invoke(method, module, args);
                return;
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName + " taking " + jsArgs.length);
    }

    /** Creates a view by its manager's name, sets its props and puts it in the current activity. */
    @SuppressWarnings("unchecked")
    public int createView(String managerName, Map<String, Object> props) {
        ViewManager manager = viewManagers.get(managerName);
        if (manager == null) {
            throw new IllegalArgumentException("No view manager " + managerName);
        }
        int tag = views.size() + 1;
        Activity activity = reactContext.getCurrentActivity();
        ThemedReactContext context = new ThemedReactContext(reactContext, activity != null ? activity : reactContext);
        View view = manager.createView(tag, context);
        views.put(tag, view);
        viewOwners.put(tag, manager);
        if (activity != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
        manager.updateProperties(view, props);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void updateView(int tag, Map<String, Object> props) {
        viewOwners.get(tag).updateProperties(views.get(tag), props);
    }

    /** Dispatches a command by its getCommandsMap name, or by the name itself when the map lacks it. */
    @SuppressWarnings("unchecked")
    public void dispatchCommand(int tag, String command, List<Object> args) {
        ViewManager manager = viewOwners.get(tag);
        Map<String, Integer> commands = manager.getCommandsMap();
        ReadableArray jsArgs = new JavaOnlyArray(args);
        if (commands != null && commands.containsKey(command)) {
            manager.receiveCommand(views.get(tag), commands.get(command), jsArgs);
        } else {
            manager.receiveCommand(views.get(tag), command, jsArgs);
        }
    }

    @SuppressWarnings("unchecked")
    private Object fromJS(Class<?> type, final Object value) {
        if (type == Callback.class) {
            // Every invocation is recorded; React Native throws when a native module invokes the
            // same callback more than once.
            return (Callback) args -> record("callback", String.valueOf(value), Arrays.asList(args));
        } else if (type == ReadableMap.class) {
            return value == null ? null : new JavaOnlyMap((Map<String, Object>) value);
        } else if (type == ReadableArray.class) {
            return value == null ? null : new JavaOnlyArray((List<Object>) value);
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        return value;
    }

    private static void invoke(Method method, Object target, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
