package com.brarerix.android.beans.reporting;

import java.util.List;

/**
 * A country of the TIMEZONES bootstrap resource with the time zones it has.
 */
public class Country {

    private String code;
    private String name;
    /**
     * One country can have several time zones; the list may be null if none were sent.
     */
    private List<TimezoneInfo> timezones;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<TimezoneInfo> getTimezones() {
        return timezones;
    }
}
