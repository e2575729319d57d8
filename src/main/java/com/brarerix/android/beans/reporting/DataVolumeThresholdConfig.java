/*
 * Limit on how many mentions are allowed within a time unit. The count defaults to 0 and the unit
 * to LIFETIME, so a fresh instance means a zero lifetime limit.
 */
package com.brarerix.android.beans.reporting;

public class DataVolumeThresholdConfig {

    private long maxMentionCount;
    private ThresholdDurationUnit durationUnit = ThresholdDurationUnit.LIFETIME;

    public static enum ThresholdDurationUnit {
        DAY, MONTH, YEAR, LIFETIME
    }

    public long getMaxMentionCount() {
        return maxMentionCount;
    }

    public void setMaxMentionCount(long maxMentionCount) {
        this.maxMentionCount = maxMentionCount;
    }

    public ThresholdDurationUnit getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(ThresholdDurationUnit durationUnit) {
        this.durationUnit = durationUnit;
    }
}
