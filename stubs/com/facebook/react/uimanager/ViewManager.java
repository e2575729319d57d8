/*
 * Stand-in for React Native's ViewManager (com.facebook.react.uimanager), the native side of a JavaScript view
 * type. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
