/*
 * Stand-in for React Native's LifecycleState (com.facebook.react.common), the host's life cycle stage as the
 * instance manager follows it. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
