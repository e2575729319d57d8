/*
 * Logger that sends messages to Android's Log under one fixed tag. Every LOG method funnels into
 * prepareLog, which drops debug output, formats the message, appends any stack trace, and hands it
 * to log, which splits text too long for one Log entry. startTime and endTime measure elapsed
 * milliseconds per key.
 */
package com.brarerix.truffle.logger;

import android.util.Log;

import com.brarerix.truffle.util.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DefaultLoggerImpl implements Logger {
    /**
     * Log tag
     */
    private String mTag;

    /**
     * Start time in milliseconds per key; calling startTime again with the same key overwrites the
     * earlier start.
     */
    private Map<String, Long> timeMap;

    public DefaultLoggerImpl(String tag) {
        mTag = tag;
        this.timeMap = new HashMap<>();
    }

    public void LOGD(Throwable t) {
        prepareLog(Log.DEBUG, t, null);
    }

    public void LOGD(CharSequence message, Throwable t) {
        prepareLog(Log.DEBUG, t, message);
    }

    public void LOGD(CharSequence message, Object... args) {
        prepareLog(Log.DEBUG, null, message, args);
    }


    public void LOGD(Throwable t, CharSequence message, Object... args) {
        prepareLog(Log.DEBUG, t, message, args);
    }

    public void LOGV(Throwable t) {
        prepareLog(Log.VERBOSE, t, null);
    }

    public void LOGV(CharSequence message, Throwable t) {
        prepareLog(Log.VERBOSE, t, message);
    }

    public void LOGV(CharSequence message, Object... args) {
        prepareLog(Log.VERBOSE, null, message, args);
    }


    public void LOGV(Throwable t, CharSequence message, Object... args) {
        prepareLog(Log.VERBOSE, t, message, args);
    }

    public void LOGI(Throwable t) {
        prepareLog(Log.INFO, t, null);
    }

    public void LOGI(CharSequence message, Throwable t) {
        prepareLog(Log.INFO, t, message);
    }

    public void LOGI(CharSequence message, Object... args) {
        prepareLog(Log.INFO, null, message, args);
    }


    public void LOGI(Throwable t, CharSequence message, Object... args) {
        prepareLog(Log.INFO, t, message, args);
    }

    public void LOGW(Throwable t) {
        prepareLog(Log.WARN, t, null);
    }

    public void LOGW(CharSequence message, Throwable t) {
        prepareLog(Log.WARN, t, message);
    }

    public void LOGW(CharSequence message, Object... args) {
        prepareLog(Log.WARN, null, message, args);
    }

    public void LOGW(Throwable t, CharSequence message, Object... args) {
        prepareLog(Log.WARN, t, message, args);
    }

    public void LOGE(Throwable t) {
        prepareLog(Log.ERROR, t, null);
    }

    public void LOGE(CharSequence message, Throwable t) {
        prepareLog(Log.ERROR, t, message);
    }


    public void LOGE(CharSequence message, Object... args) {
        prepareLog(Log.ERROR, null, message, args);
    }


    public void LOGE(Throwable t, CharSequence message, Object... args) {
        prepareLog(Log.ERROR, t, message, args);
    }

    @Override
    public void startTime(String key) {
        timeMap.put(key, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void endTime(String key) {
        // An unknown or already ended key does nothing; remove makes each start serve one end.
        if (timeMap.containsKey(key)) {
            Long startTime = timeMap.remove(key);
            Long timeElapsed = Calendar.getInstance().getTimeInMillis() - startTime;
            LOGD("Time Elapsed for " + key + " = " + timeElapsed + " milliseconds");
        }
    }


    private void prepareLog(int logLevel, Throwable t, CharSequence message, Object... args) {
        if (isLoggable(logLevel)) {
            // Empty and null messages are handled alike: with no throwable nothing is logged,
            // otherwise the stack trace alone becomes the message.
            if (TextUtils.isEmpty(message)) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = getStackTraceCharSequence(t);
            } else {
                // Formatting runs only when args are given, so a message with no args is kept
                // literally even if it contains %; with args, "took %d ms" and 5 give "took 5 ms".
                if (args.length > 0) {
                    message = String.format(message.toString(), args);
                }
                if (t != null) {
                    message = message + "\n" + getStackTraceCharSequence(t);
                }
            }

            log(logLevel, getTag(), message, t);
        }
    }

    private String getTag() {
        return mTag != null ? mTag : null;
    }

    /**
     * printStackTrace writes the throwable with its causes; 256 is only the starting buffer size.
     */
    private String getStackTraceCharSequence(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private boolean isLoggable(int logLevel) {
        // Every level except DEBUG passes, so all LOGD calls, including the elapsed time endTime
        // reports, produce no output.
        return logLevel != Log.DEBUG;
    }

    private void log(int logLevel, String tag, CharSequence charSequence, Throwable t) {
        String message = charSequence.toString();
        // Messages under 4000 characters go out as one entry; ASSERT is routed through Log.wtf,
        // other levels through Log.println.
        if (message.length() < 4000) {
            if (logLevel == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(logLevel, tag, message);
            }
            return;
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        for (int i = 0, length = message.length(); i < length; i++) {
            // Each line is printed as its own entry, cut into pieces of at most 4000 characters,
            // and the outer i++ skips the newline itself. For 4500 characters with a newline at
            // index 100, the parts are 0–100, 101–4101 and 4101–4500.
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + 4000);
                String part = message.substring(i, end);
                if (logLevel == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(logLevel, tag, part);
                }
                i = end;
            } while (i < newline);
        }
    }
}
