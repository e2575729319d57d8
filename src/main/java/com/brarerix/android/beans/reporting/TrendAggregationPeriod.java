/*
 * Lists trend aggregation periods; each one maps to a lowercase period name.
 */
package com.brarerix.android.beans.reporting;

import java.util.Locale;

public enum TrendAggregationPeriod {
    HOUR,
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR,
    MINUTE;

    /**
     * Lowercases with the root locale, so QUARTER becomes "quarter" whatever the device language
     * is.
     */
    public String toElasticSearchPeriod() {
        return this.name().toLowerCase(Locale.ROOT);
    }

}
