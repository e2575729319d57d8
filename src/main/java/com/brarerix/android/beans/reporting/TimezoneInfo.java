/*
 * Holds a time zone id and the country code it goes with. equals and hashCode both compare the two
 * fields and accept nulls, so instances built from the same pair work alike as map keys or set
 * members.
 */
package com.brarerix.android.beans.reporting;

/**
 * A time zone id (e.g. "Asia/Kolkata") and the country it was picked under; equal when both match.
 */
public class TimezoneInfo {

    private String id;
    private String countryCode;

    public TimezoneInfo() {
    }

    public TimezoneInfo(String id, String countryCode) {
        this.id = id;
        this.countryCode = countryCode;
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimezoneInfo)) {
            return false;
        }
        TimezoneInfo that = (TimezoneInfo) o;
        // Each field is compared null-safely: two nulls match, but a null and a value never do.
        return (id == null ? that.id == null : id.equals(that.id))
                && (countryCode == null ? that.countryCode == null : countryCode.equals(that.countryCode));
    }

    @Override
    public int hashCode() {
        // Matches equals. For id "A" (hash 65) and a null country code the result is 31 * 65 + 0 =
        // 2015.
        return 31 * (id == null ? 0 : id.hashCode()) + (countryCode == null ? 0 : countryCode.hashCode());
    }
}
