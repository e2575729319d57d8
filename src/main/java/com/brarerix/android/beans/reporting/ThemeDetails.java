package com.brarerix.android.beans.reporting;

/**
 * Style values of one part of a reporting theme.
 */
public class ThemeDetails {

    private String color;
    private String backgroundColor;
    /**
     * Kept as received strings; colors and sizes are not parsed or checked here.
     */
    private String fontSize;

    public String getColor() {
        return color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontSize() {
        return fontSize;
    }
}
