/*
 * Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge), the React context built on
 * the application. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
