/*
 * Two rotation choices, each carrying a fixed display label returned through getLabel.
 */
package com.brarerix.android.beans.paid;

public enum AdSetRotationType implements EnumLabel {
    ROUND_ROBIN("Rotate variations evenly"),
    OPTIMIZED("Optimize click-through rate")
    ;

    private final String label;

    AdSetRotationType(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
