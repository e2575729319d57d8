/*
 * Stand-in for React Native's NativeModule (com.facebook.react.bridge): a Java module JavaScript calls by name.
 * React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
