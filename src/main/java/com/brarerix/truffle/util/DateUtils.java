package com.brarerix.truffle.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and date formatting in the device's time zone.
 */
public class DateUtils {

    public static final String STANDARD_DATE_FORMAT = "MMM d, yyyy";
    public static final String DATE_WITH_TIME_FORMAT = "MMM d yyyy, h:mm a";

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getDate(long timeInMillis, String format) {
        // A new SimpleDateFormat on every call, because instances are not thread-safe. The default
        // locale decides the month names.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeInMillis));
    }

    public static String getStandardDate(long timeInMillis) {
        return getDate(timeInMillis, STANDARD_DATE_FORMAT);
    }

    public static String getDateWithTime(long timeInMillis) {
        return getDate(timeInMillis, DATE_WITH_TIME_FORMAT);
    }

    /**
     * A value holding epoch milliseconds is given as a standard date; any other value is returned
     * as it is.
     */
    public static String getFormattedDate(String value) {
        // isDigitsOnly rejects a sign, so a negative time string is returned unchanged.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            try {
                return getStandardDate(Long.parseLong(value));
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return value;
    }
}
