package com.brarerix.android.beans;

/**
 * Contains statCount and statLabel for common use.
 *
 */
public final class StatInfo {

    /**
     * Stat value, corresponding to the stat.
     */
    private final int mStatCount;

    /**
     * Stat label, corresponding to the stat.
     */
    private final String mStatLabel;

    /**
     * StatInfo instance.
     *
     * @param count     Count of the stat
     * @param labelText Text for the stat.
     */
    public StatInfo(int count, String labelText) {
        // Both values are fixed at construction; the label is stored as given, including null.
        this.mStatCount = count;
        this.mStatLabel = labelText;
    }

    public int getStatCount() {
        return mStatCount;
    }

    public String getStatLabel() {
        return mStatLabel;
    }
}
