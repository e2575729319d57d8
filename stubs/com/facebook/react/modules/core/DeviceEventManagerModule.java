/*
 * Stand-in for React Native's DeviceEventManagerModule (com.facebook.react.modules.core), whose
 * RCTDeviceEventEmitter sends events to JavaScript. React Native's engine cannot run on the JVM and this version
 * is not served.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
