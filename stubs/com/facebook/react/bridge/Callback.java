/*
 * Stand-in for React Native's Callback (com.facebook.react.bridge): a JavaScript function handed to a native
 * method. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
