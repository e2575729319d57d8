/*
 * Stand-in for React Native's JavaScriptModule (com.facebook.react.bridge): an interface whose calls go to
 * JavaScript. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
