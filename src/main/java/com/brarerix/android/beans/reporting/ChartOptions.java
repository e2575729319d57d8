/*
 * Display options for a chart; for now only the number of decimal digits, which stays null when
 * unset.
 */
package com.brarerix.android.beans.reporting;

public class ChartOptions {
    private Integer decimalDigits;

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

}
