/*
 * Stand-in for React Native's ReactContext (com.facebook.react.bridge), the context native modules live in.
 * React Native's JS engine cannot run on the JVM and this version is not served: the context keeps the native
 * modules by the name JavaScript calls them by, and the calls made to JavaScript modules, which no JavaScript
 * receives, in order ("Module.method(args)").
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<String> mJSCalls = Collections.synchronizedList(new ArrayList<String>());

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    /** The native module JavaScript knows by this name, or null. */
    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // Calls are only recorded as text and none reaches JavaScript, unlike React
                    // Native, which sends them over the bridge.
                    mJSCalls.add(jsInterface.getSimpleName() + "." + method.getName()
                            + (args == null ? "()" : "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")"));
                    return null;
                }));
    }

    public List<String> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }
}
