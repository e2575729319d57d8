/*
 * Binds counter metadata into the counter_widget layout: the metric title and the rounded counter
 * value. Unless hidden, it also shows a previous-period line and a percent-change line that gets
 * the up colour only for a positive change. A click anywhere on the view reports a selection
 * without drill-down data.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.metadata.CounterMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.android.view.CounterView;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.Locale;

public class CounterChartRenderer implements ChartRenderer<CounterMetadata> {

    /**
     * Resolved once when the class is initialised, not on each render.
     */
    private static final String PREVIOUS_PERIOD_LABEL = ResourceUtils.stringFromResource(R.string.previous_period);
    private DataPointSelectionListener mDataPointSelectionListener;

    @Override
    public View getChartView(CounterMetadata counterMetadata, View recyclableView, ViewGroup.LayoutParams layoutParams, Context context) {
        // A recycled view is reused as it is, so every widget below is set on each call, including
        // the visibility of both stat lines.
        if (recyclableView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            recyclableView = inflater.inflate(R.layout.counter_widget, null);
        }

        TextView metricName = (TextView) recyclableView.findViewById(R.id.metric_title);
        TextView stat1 = (TextView) recyclableView.findViewById(R.id.stat1);
        TextView stat2 = (TextView) recyclableView.findViewById(R.id.stat2);
        metricName.setText(counterMetadata.getMetricName());
        CounterView counterView = (CounterView) recyclableView.findViewById(R.id.counter_view);

        String dataType = counterMetadata.getDataType();
        // A null type leaves the counter view's current data type untouched, which on a recycled
        // view is the one from its earlier binding.
        if (dataType!=null){
            counterView.setDataType(dataType);
        }
        // The double is boxed, so the Double overload of the rounding helper is the one chosen.
        double counterValue = Double.parseDouble(counterMetadata.getCounterValue());
        counterView.setNumber(twoDecimalPlacesRoundOff(counterValue));


        // A null flag counts as false, so the previous-period lines show unless the flag is
        // explicitly true.
        if(counterMetadata.getHidePreviousPeriod()!=null && counterMetadata.getHidePreviousPeriod()){
            stat1.setVisibility(View.GONE);
            stat2.setVisibility(View.GONE);
        }else {
            stat1.setVisibility(View.VISIBLE);
            stat2.setVisibility(View.VISIBLE);

            Float currentValue = Float.parseFloat(counterMetadata.getCounterValue());
            Float valueChange = Float.parseFloat(counterMetadata.getValueChange());
            // Derives the previous value: current 120 and change 20 give 100, shown as the label,
            // a space and 100.0; a null or non-numeric change throws.
            Float prevValue = currentValue - valueChange;
            String stat1Data = PREVIOUS_PERIOD_LABEL + " " + twoDecimalPlacesRoundOff(prevValue);
            stat1.setText(stat1Data);

            String percentChangeStr = counterMetadata.getPercentChange();

            Float percentChange = null;
            // A missing or empty percent change stays null, and the rounding then turns it into
            // 0.0, so the line reads 0.0%.
            if(!TextUtils.isEmpty(percentChangeStr)) {
                percentChange = Float.parseFloat(percentChangeStr);
            }

            String stat2Data = twoDecimalPlacesRoundOff(percentChange) + "%";
            SpannableString spannableString = new SpannableString(stat2Data);
            // Null and zero both get the down colour; only a strictly positive change, such as 7.5
            // shown as 7.5%, gets the up colour.
            if (percentChange == null || percentChange <= 0.0f) {
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorFromResources(R.color.percentage_down)), 0, stat2Data.length(), 0);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorFromResources(R.color.percentage_up)), 0, stat2Data.length(), 0);
            }
            stat2.setText(spannableString);
        }
        // The listener field is read at click time, so a listener set after rendering still
        // receives the click.
        recyclableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDataPointSelectionListener!=null){
                    mDataPointSelectionListener.onDataPointSelected(null);
                }
            }
        });

        return recyclableView;
    }

    @Override
    public WidgetChartType getChartType() {
        return WidgetChartType.COUNTER;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {
        mDataPointSelectionListener = dataPointSelectionListenerListener;
    }

    /**
     * Scales by 100, rounds to a whole number and scales back: 3.14159 gives 314.159, then 314,
     * then 3.14. A null argument throws on unboxing.
     */
    private Double twoDecimalPlacesRoundOff(Double value) {
        return Math.round(value* 100.0)/100.0;
    }

    /**
     * Rounds through text. With Locale.ROOT, "%.2f" always writes a dot decimal separator that
     * parseFloat accepts, so 7.5 becomes "7.50" and then 7.5. Null becomes 0.0 instead of
     * throwing.
     */
    private Float twoDecimalPlacesRoundOff(Float value) {
        if (value == null)
            value = 0.0f;
        else {
            String formatString = String.format(Locale.ROOT, "%.2f", value);
            value = Float.parseFloat(formatString);
        }

        return value;
    }

}
