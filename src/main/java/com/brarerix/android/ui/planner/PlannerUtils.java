package com.brarerix.android.ui.planner;

import com.brarerix.android.api.dto.OutboundMessageFilterKey;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.truffle.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Day arithmetic of the planner (days are julian day numbers in the device's time zone) and its search filter.
 */
public class PlannerUtils {

    /** Julian day number of 1 January 1970. */
    private static final int EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private PlannerUtils() {
    }

    public static int getJulianDay(Date date) {
        long millis = date.getTime();
        long localMillis = millis + TimeZone.getDefault().getOffset(millis);
        return (int) Math.floor((double) localMillis / DAY_MILLIS) + EPOCH_JULIAN_DAY;
    }

    public static int getGMTOffsetInMillis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /** Local midnight at the start of the day. */
    public static Long getStartTimeOfDate(int julianDay) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis((julianDay - EPOCH_JULIAN_DAY) * DAY_MILLIS);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return local.getTimeInMillis();
    }

    /** The last millisecond of the day. */
    public static Long getEndTimeOfDate(int julianDay) {
        return getStartTimeOfDate(julianDay + 1) - 1;
    }

    /** The last selected message type as STATUS, and the last selected accounts (if any) as ACCOUNT. */
    public static Map<OutboundMessageFilterKey, List<String>> getPlannerSearchFilter() {
        Map<OutboundMessageFilterKey, List<String>> filters = new HashMap<OutboundMessageFilterKey, List<String>>();
        filters.put(OutboundMessageFilterKey.STATUS,
                Collections.singletonList(UsageUtil.getLastSelectedMessageTypeForPlanner().name()));
        List<Long> accountIds = UsageUtil.getLastSelectedAccountsForPlanner();
        if (!CollectionUtils.isEmpty(accountIds)) {
            List<String> accounts = new ArrayList<String>();
            for (Long accountId : accountIds) {
                accounts.add(String.valueOf(accountId));
            }
            filters.put(OutboundMessageFilterKey.ACCOUNT, accounts);
        }
        return filters;
    }

    /** The time of day, e.g. "9:30 AM". */
    public static String getDateInHours(Date date) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
    }
}
