/*
 * Stand-in for React Native's WritableMap (com.facebook.react.bridge): a map handed to JavaScript, made by
 * Arguments.createMap(). React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

public interface WritableMap {

    void putString(String key, String value);

    void putMap(String key, WritableMap value);

    boolean hasKey(String key);

    String getString(String key);

    WritableMap getMap(String key);
}
