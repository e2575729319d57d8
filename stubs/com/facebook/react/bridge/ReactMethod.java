/*
 * Stand-in for React Native's @ReactMethod (com.facebook.react.bridge): marks a native module's method that
 * JavaScript may call. React Native's engine cannot run on the JVM and this version is not served.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
