/*
 * Adapts a DataFormatter to two MPAndroidChart formatter interfaces, one for axis labels and one
 * for data values. Both widen the float to double and delegate to it. When no formatter is given
 * they fall back to String.valueOf, so 1500f becomes "1500.0".
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brarerix.android.ui.reporting.chart.metadata.DataFormatter;

public class MPChartUtils {

    /**
     * The formatter is captured when the adapter is built, so the null check runs on every label
     * rather than once.
     */
    public static YAxisValueFormatter getYValueFormatter(final DataFormatter dataFormatter){
        return new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return dataFormatter != null ? dataFormatter.getFormattedValue(value) : String.valueOf(value);
            }
        };
    }

    public static ValueFormatter getValueFormatter(final DataFormatter dataFormatter){
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return dataFormatter != null ? dataFormatter.getFormattedValue(value) : String.valueOf(value);
            }
        };
    }
}
