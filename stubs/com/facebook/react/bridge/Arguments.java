/*
 * Stand-in for React Native's Arguments (com.facebook.react.bridge), which makes the maps handed to JavaScript;
 * here a map kept in Java, in the order written. React Native's engine cannot run on the JVM and this version is
 * not served.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        // A plain Java map; React Native's createMap returns a native map held by its C++ side.
        return new JavaOnlyMap();
    }

    private static class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> mValues = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            mValues.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            mValues.put(key, value);
        }

        @Override
        public boolean hasKey(String key) {
            return mValues.containsKey(key);
        }

        @Override
        public String getString(String key) {
            return (String) mValues.get(key);
        }

        @Override
        public WritableMap getMap(String key) {
            return (WritableMap) mValues.get(key);
        }

        @Override
        public String toString() {
            return mValues.toString();
        }
    }
}
