/*
 * Turns date strings into Date objects by trying a fixed list of patterns in order and keeping the
 * first result that falls inside the range isValidDate accepts. The list patterns read times as
 * GMT, while the single-pattern parseDate overload and the month/day/year parser use the default
 * time zone. Parse failures are logged and turned into null rather than thrown, so callers must
 * check for null.
 */
package com.brarerix.android.api.util;

import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * helper class to deserialise datetime in various formats declared
 * <p/>
 */
public class DateDeserializerHelper {

    private static Logger LOGGER = Truffle.getLogger(DateDeserializerHelper.class);

    private static SimpleDateFormat MM_DD_YYYY_Format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

    /**
     * Order matters: parseDateInAppropriateFormat stops at the first entry that gives an in-range
     * date, so a pattern placed earlier wins over a later one that would also match.
     */
    private static List<SimpleDateFormat> brarerixAPIDateFormats = new ArrayList<SimpleDateFormat>();

    static {
        brarerixAPIDateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()));
        brarerixAPIDateFormats.add(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US));
        brarerixAPIDateFormats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
        brarerixAPIDateFormats.add(new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a", Locale.US));

        for (SimpleDateFormat dateformat : brarerixAPIDateFormats) {
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

    }

    public static Date parseDateInAppropriateFormat(String dateInString) {
        Date date = null;

        // Example: "2015-03-04 10:20:30" fails the first pattern because no fraction follows the
        // seconds, and fails the second because there is no AM/PM marker. It then parses with the
        // third as 10:20:30 GMT. If no pattern gives an in-range date, the value from the last
        // attempt is returned, which can be null or an out-of-range date.
        for (SimpleDateFormat dateFormat : brarerixAPIDateFormats) {
            date = parseDate(dateInString, dateFormat);
            if (isValidDate(date)) {
                break;
            }
        }

        return date;
    }

    /**
     * @return date as object or null based on parsing result
     */
    public static Date parseDate(String dateInString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return parseDate(dateInString, dateFormat);
    }

    public static Date parseDate(String dateInString, SimpleDateFormat dateFormat) {
        Date date = null;
        try {
            date = dateFormat.parse(dateInString);
        } catch (ParseException e) {
            LOGGER.LOGD(e.getClass().getName(), e.getMessage());
        }

        return date;
    }


    public static Date parseDateForCustomField(String dateValue) {
        Date date;
        try {
            // Only MM/dd/yyyy is accepted here, read in the default time zone; any exception, not
            // just a parse failure, is logged and gives null, and so does an out-of-range date.
            date = MM_DD_YYYY_Format.parse(dateValue);
            if (isValidDate(date)) {
                return date;
            }
        } catch (Exception e) {
            LOGGER.LOGE(e.getMessage());
        }
        return null;
    }

    /**
     * @return date range allowed for parsing
     */
    public static boolean isValidDate(Date date) {
        // Null yields false; otherwise the date must lie strictly after the lower bound and
        // strictly before the upper one.
        boolean result = false;
        if (date != null) {

            Calendar datez = Calendar.getInstance();
            datez.setTime(date);

            Calendar minDate = Calendar.getInstance();
            minDate.set(1970, 1, 1);

            Calendar maxDate = Calendar.getInstance();
            maxDate.set(2099, 12, 31);

            if (datez.after(minDate) && datez.before(maxDate)) {
                result = true;
            }

        }

        return result;
    }
}
