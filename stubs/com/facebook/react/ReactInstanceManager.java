/*
 * Stand-in for React Native's ReactInstanceManager (com.facebook.react), the engine that runs the app's JavaScript
 * screens; its JS engine cannot run on the JVM and the version this code is written for is not served. No JavaScript
 * runs here: building the context creates the added packages' native modules, kept by name in the context, and
 * the instance follows its host activity's life cycle.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application mApplication;
    private final String mBundleAssetName;
    private final String mJSMainModuleName;
    private final List<ReactPackage> mPackages;
    private final boolean mUseDeveloperSupport;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mReactContext;
    private Activity mCurrentActivity;

    private ReactInstanceManager(Builder builder) {
        mApplication = builder.mApplication;
        mBundleAssetName = builder.mBundleAssetName;
        mJSMainModuleName = builder.mJSMainModuleName;
        mPackages = new ArrayList<>(builder.mPackages);
        mUseDeveloperSupport = builder.mUseDeveloperSupport;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the context and, from each package in the order added, its native modules (no JS bundle is loaded). */
    public void createReactContextInBackground() {
        // Runs on the calling thread, so getCurrentReactContext returns the new context as soon as
        // this returns; React Native builds the context on a background thread after loading the
        // JS bundle and reports it to listeners.
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
            // The JavaScript module classes and view managers are created and then dropped here,
            // while React Native registers them with the bridge and the UI manager.
            reactPackage.createJSModules();
            reactPackage.createViewManagers(context);
        }
        mReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public String getJSBundleAssetName() {
        return mBundleAssetName;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause() {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public static class Builder {
        private Application mApplication;
        private String mBundleAssetName;
        private String mJSMainModuleName;
        private final List<ReactPackage> mPackages = new ArrayList<>();
        private boolean mUseDeveloperSupport;
        private LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            mBundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            mJSMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            mUseDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            mInitialLifecycleState = initialLifecycleState;
            return this;
        }

        public ReactInstanceManager build() {
            if (mApplication == null) {
                throw new IllegalStateException("Application property has not been set with this builder");
            }
            return new ReactInstanceManager(this);
        }
    }
}
