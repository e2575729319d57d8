/*
 * Lists the reporting time ranges a user can pick, each with a display label and the set of
 * aggregation intervals it allows. showTimeRangeOption decides for each reporting module whether a
 * range is offered. LAST_1_HOUR through LAST_12_HOURS are offered only for LISTENING, and LIFETIME
 * for every module except LISTENING. Every other range, CUSTOM included, is offered for all
 * modules.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.timefilter.aggregation.AggregationInterval;

import java.util.EnumSet;

import static com.brarerix.android.ui.reporting.widget.timefilter.aggregation.AggregationInterval.HOUR;

public enum TimeRange {
    TODAY ("Today", EnumSet.of(HOUR)),
    YESTERDAY ("Yesterday", EnumSet.of(HOUR)),
    /**
     * The shortest ranges allow no aggregation interval: their set is empty, not null.
     */
    LAST_1_HOUR ("Last 1 Hour", EnumSet.noneOf(AggregationInterval.class)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule == ReportingModule.LISTENING;
        }
    },
    LAST_2_HOURS ("Last 2 Hours", EnumSet.noneOf(AggregationInterval.class)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule == ReportingModule.LISTENING;
        }
    },
    LAST_3_HOURS ("Last 3 Hours", EnumSet.noneOf(AggregationInterval.class)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule == ReportingModule.LISTENING;
        }
    },
    LAST_6_HOURS ("Last 6 Hours", EnumSet.noneOf(AggregationInterval.class)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule == ReportingModule.LISTENING;
        }
    },
    /**
     * LAST_12_HOURS is the only range under a day that allows both hourly and daily intervals.
     */
    LAST_12_HOURS ("Last 12 Hours", EnumSet.of(HOUR, AggregationInterval.DAILY)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule == ReportingModule.LISTENING;
        }
    },
    LAST_24_HOURS ("Last 24 Hours", EnumSet.of(HOUR, AggregationInterval.DAILY)),
    /**
     * Longer ranges add coarser intervals. The 7-day and 30-day ranges reach MONTH, while
     * LAST_365_DAYS and LIFETIME skip MONTH and go on to QUARTER and YEAR.
     */
    LAST_7_DAYS ("Last 7 Days", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.MONTH)),
    THIS_WEEK ("This Week", EnumSet.of(HOUR, AggregationInterval.DAILY)),
    LAST_WEEK ("Last Week", EnumSet.of(HOUR, AggregationInterval.DAILY)),
    LAST_30_DAYS ("Last 30 Days", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.MONTH)),
    THIS_MONTH ("This Month", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK)),
    LAST_MONTH ("Last Month", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK)),
    LAST_365_DAYS ("Last 365 Days", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.QUARTER, AggregationInterval.YEAR)),
    THIS_YEAR ("This Year", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.QUARTER)),
    LAST_YEAR ("Last Year", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.QUARTER)),
    LIFETIME ("Lifetime", EnumSet.of(HOUR, AggregationInterval.DAILY, AggregationInterval.WEEK, AggregationInterval.QUARTER, AggregationInterval.YEAR)) {
        @Override
        public boolean showTimeRangeOption(ReportingModule reportingModule) {
            return reportingModule != ReportingModule.LISTENING;
        }
    },
    /**
     * CUSTOM uses the one-argument constructor, so getAggregationIntervalSet returns null for it,
     * unlike the empty sets of the short ranges. Callers must check for null.
     */
    CUSTOM ("Custom Range");
    private String displayName;
    private EnumSet<AggregationInterval> aggregationIntervalSet;

    TimeRange(String displayName) {
        this.displayName = displayName;
    }

    TimeRange(String displayName, EnumSet<AggregationInterval> aggregationIntervalSet) {
        this.displayName = displayName;
        this.aggregationIntervalSet = aggregationIntervalSet;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the set held by the constant itself, so a caller that changes it changes the allowed
     * intervals for every later caller.
     */
    public EnumSet<AggregationInterval> getAggregationIntervalSet() {
        return aggregationIntervalSet;
    }

    /**
     * The default for constants with no override: the range is offered in every module, and also
     * when the module passed is null.
     */
    public boolean showTimeRangeOption(ReportingModule reportingModule) {
        return true;
    }
}
