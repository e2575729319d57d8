/*
 * Serves as a logging delegate that sends every message to the Crashlytics log instead of logcat,
 * with each tag prefixed by the application tag. A single lazily created instance holds a mutable
 * minimum level. isLoggable compares against that level, but the println helpers write regardless
 * of it. Every level method, including both wtf variants, funnels into one of two println
 * overloads.
 */
package com.brarerix.android.react;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.common.logging.LoggingDelegate;

public class ReactNativeFabricLogger implements LoggingDelegate {

    /**
     * Created on first getInstance call, without synchronization.
     */
    private static ReactNativeFabricLogger sInstance;

    /**
     * VERBOSE is the lowest standard level, so by default isLoggable is true for every standard
     * level.
     */
    private int mMinimumLoggingLevel = Log.VERBOSE;
    /**
     * This string is prepended to every log tag so that we can filter the relevant logs on the
     * console.
     */
    private String mApplicationTag = "Brarerix";

    private ReactNativeFabricLogger() {
    }

    public static ReactNativeFabricLogger getInstance() {
        if (sInstance == null) {
            sInstance = new ReactNativeFabricLogger();
        }
        return sInstance;
    }


    @Override
    public void setMinimumLoggingLevel(int level) {
        mMinimumLoggingLevel = level;
    }


    @Override
    public int getMinimumLoggingLevel() {
        return mMinimumLoggingLevel;
    }


    @Override
    public boolean isLoggable(int level) {
        // With the minimum set to WARN (5), DEBUG (3) gives false and ERROR (6) gives true.
        return mMinimumLoggingLevel <= level;
    }


    @Override
    public void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }


    @Override
    public void v(String tag, String msg, Throwable tr) {
        println(Log.VERBOSE, tag, msg, tr);
    }


    @Override
    public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }


    @Override
    public void d(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }


    @Override
    public void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }


    @Override
    public void i(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg, tr);
    }


    @Override public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }


    @Override public void w(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }


    @Override public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }


    @Override public void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }


    @Override public void wtf(String tag, String msg) {
        // wtf has no separate level here and is logged as ERROR, not ASSERT.
        println(Log.ERROR, tag, msg);
    }


    @Override public void wtf(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }


    @Override
    public void log(int priority, String tag, String message) {
        // The caller's priority passes through unchanged, even values outside the standard range.
        println(priority, tag, message);
    }

    private void println(int level, String tag, String message) {
        // No level check happens here; filtering happens only through isLoggable.
        Crashlytics.log(level, prefixTag(tag), message);
    }

    private void println(int level, String tag, String message, Throwable tr) {
        // The throwable is not forwarded to the Crashlytics log
        Crashlytics.log(level, prefixTag(tag), message);
    }


    /**
     * With the default tag, "Bridge" becomes "Brarerix:Bridge"; a null application tag leaves the
     * tag unchanged.
     */
    private String prefixTag(String tag) {
        return mApplicationTag != null ? mApplicationTag + ':' + tag : tag;
    }
}
