/*
 * Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge), the base of native modules
 * that need their React context. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /** Values JavaScript reads from the module without calling it; none unless a module gives some. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
