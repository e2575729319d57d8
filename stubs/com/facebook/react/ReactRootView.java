/*
 * Stand-in for React Native's ReactRootView (com.facebook.react), the view a JavaScript screen is drawn in. React
 * Native's JS engine cannot run on the JVM, so no JavaScript draws here: started for a module, the view shows the
 * module's name.
 */
package com.facebook.react;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        removeAllViews();
        // A centred label with the module name stands in for the screen React Native renders.
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(moduleName);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void unmountReactApplication() {
        removeAllViews();
        mReactInstanceManager = null;
        mJSModuleName = null;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }
}
