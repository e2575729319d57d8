/*
 * Value object for a time window. equals and hashCode compare field, since and until, and equals
 * adds a time range check when the object is a TimeFilterWithRange.
 */
package com.brarerix.android.beans.reporting;

/**
 * A time window on a field, as epoch milliseconds.
 */
public class TimeFilter {

    private String field;
    private long since;
    private long until;

    public TimeFilter() {
    }

    public TimeFilter(String field, long since, long until) {
        this.field = field;
        this.since = since;
        this.until = until;
    }

    public String getField() {
        return field;
    }

    public long getSince() {
        return since;
    }

    public long getUntil() {
        return until;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimeFilter that = (TimeFilter) o;
        // Compares the field in a null-safe way: two null fields match, and a null field never
        // matches a non-null one.
        if (since != that.since || until != that.until || (field == null ? that.field != null : !field.equals(that.field))) {
            return false;
        }
        // Reached only when both classes match, so if this is a TimeFilterWithRange, that is one
        // too and the cast cannot fail; the ranges are compared with ==.
        return !(this instanceof TimeFilterWithRange)
                || ((TimeFilterWithRange) this).getTimeRange() == ((TimeFilterWithRange) that).getTimeRange();
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by xoring its two halves, as Long.hashCode does. Leaving out
        // the time range still keeps equal objects' hashes equal, because equals only adds a
        // condition.
        return 31 * (31 * (field == null ? 0 : field.hashCode()) + (int) (since ^ (since >>> 32))) + (int) (until ^ (until >>> 32));
    }
}
