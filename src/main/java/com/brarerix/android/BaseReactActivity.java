package com.brarerix.android;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.brarerix.android.react.ReactManager;
import com.brarerix.truffle.core.activity.BaseActivity;

/**
 * Activity that hosts a React Native screen: its root view runs the subclass's JavaScript module on the
 * app-wide instance manager, which follows this activity's life cycle.
 */
public abstract class BaseReactActivity extends BaseActivity {

    /**
     * The root view, looked up by the subclass in createContentView.
     */
    protected abstract ReactRootView getReactRootView();

    /**
     * The name of the JavaScript module the root view runs.
     */
    protected abstract String getModuleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getReactRootView must already return the view here, after super.onCreate.
        getReactRootView().startReactApplication(getReactInstanceManager(), getModuleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this activity the host the shared manager reports as current.
        getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getReactRootView().unmountReactApplication();
        // The manager is shared by all React activities. If another one has resumed and become
        // current, it is left running; only the current host is torn down.
        if (getReactInstanceManager().getCurrentActivity() == this) {
            getReactInstanceManager().onHostDestroy();
        }
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ReactManager.getInstance().getReactInstanceManager();
    }
}
