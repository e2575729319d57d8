/*
 * Registers the device-info and paid native modules with React Native, passing the provider and
 * handler given at construction into the paid module. It keeps the paid module it created so
 * cleanup can reach it later; no JavaScript modules or view managers are added.
 */
package com.brarerix.paid;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SprPaidNative implements ReactPackage {

    private SprPaidModule.PaidConfigProvider mConfigProvider;
    private SprPaidModule.PaidEventHandler mEventHandler;
    private SprPaidModule mPaidModule;

    public SprPaidNative(SprPaidModule.PaidConfigProvider configProvider, SprPaidModule.PaidEventHandler eventHandler){
        mConfigProvider = configProvider;
        mEventHandler = eventHandler;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is built on each call and only the latest one is kept, so cleanup reaches
        // the module from the most recent context.
        mPaidModule = new SprPaidModule(reactContext, mConfigProvider, mEventHandler);
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new SprDeviceInfoModule(reactContext));
        modules.add(mPaidModule);

        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public void cleanup() {
        // Before createNativeModules has run there is no module, and cleanup does nothing.
        if (mPaidModule != null) {
            mPaidModule.cleanup();
        }
    }
}
