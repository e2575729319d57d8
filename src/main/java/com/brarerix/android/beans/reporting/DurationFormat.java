/*
 * Units of duration, each with a pattern token, a short label and a long label. The short labels
 * are not unique: MONTH and MINUTE both use "m", so only the format (for example "m" versus "mm")
 * or the constant itself tells them apart.
 */
package com.brarerix.android.beans.reporting;

public enum DurationFormat {
    YEAR("y", "y", "years"),
    MONTH("m", "m", "months"),
    DAY("d", "d", "days"),
    /**
     * HOUR is the only unit whose format ("H") and short label ("h") differ in case.
     */
    HOUR("H", "h", "hours"),
    MINUTE("mm", "m", "minutes"),
    SECOND("ss", "s", "seconds"),
    MILLISECOND("SSS", "ms", "milliseconds");

    private String format;
    private String shortDisplayName;
    private String descriptiveDisplayName;

    DurationFormat(String format, String shortDisplayName, String descriptiveDisplayName) {
        this.format = format;
        this.shortDisplayName = shortDisplayName;
        this.descriptiveDisplayName = descriptiveDisplayName;
    }

    public String getFormat() {
        return format;
    }

    public String getShortDisplayName() {
        return shortDisplayName;
    }

    public String getDescriptiveDisplayName() {
        return descriptiveDisplayName;
    }
}
