/*
 * Stand-in for the MPAndroidChart 2.2 chart library (not served by any registry here), written from the
 * app's calls in ui/reporting/chart: the data classes keep what the adapters give them and the charts
 * draw it plainly on a Canvas and report a tapped value through OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** Bars running across: the x labels go down the left side and the values along the bottom. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
