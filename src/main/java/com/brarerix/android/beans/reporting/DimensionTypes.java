package com.brarerix.android.beans.reporting;

/**
 * String constants for Dimension.type; NORMAL is the default a Dimension starts with.
 */
public interface DimensionTypes {
    String NORMAL = "NORMAL";
    /**
     * Dimensions which can reference values in another dimension
     */
    String NESTED = "NESTED";
    String GROUP="GROUP";
    String LOOK_UP = "LOOK_UP";
    String CALCULATED = "CALCULATED";
    String EXTERNAL = "EXTERNAL";
    String CUSTOM = "CUSTOM";
    String SCRIPT = "SCRIPT";
}
