package com.brarerix.android.ui.reporting.widget;

import com.brarerix.android.util.Utilities;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** How report values are shown (ReportingUtil's rules that the charts and tables rest on). */
@RunWith(RobolectricTestRunner.class)
public class ReportingUtilTest {

    @Test
    public void dateValuesShowTheWallTimeOfTheReportsZone() {
        // a device in India: the app's date formatters were made in the device's zone
        TimeZone device = TimeZone.getTimeZone("Asia/Kolkata");
        // The shared formatters are static; both are set to the report's zone so the expected
        // strings do not depend on the host's zone.
        Utilities.reportingViewDateFormat.setTimeZone(device);
        Utilities.reportingViewDateTimeFormat.setTimeZone(device);
        DateTimeZone report = DateTimeZone.forID("Asia/Kolkata");
        long midnight = ZonedDateTime.of(2026, 12, 13, 0, 0, 0, 0, ZoneId.of("Asia/Kolkata")).toInstant().toEpochMilli();

        assertEquals("12-13-2026 12:00", ReportingUtil.resolveProjectionValue("DATETIME", midnight, report, null, null));
        // Twenty hours after midnight is still the same day in the report's zone, so a date
        // histogram value keeps that day.
        assertEquals("12-13-2026", ReportingUtil.resolveProjectionValue("DATE_HISTOGRAM", midnight + 20 * 3600000L, report, null, null));
    }
}
