/*
 * Draws bar metadata as a horizontal bar chart from the MPAndroidChart library. Each call sets up
 * the chart, its legend and both value axes. It hides the per-bar value labels but gives them the
 * metadata's formatter. It then wires taps to the drill-down listener, sets the data and redraws.
 * The render config decides whether the legend shows and whether a tooltip marker view is
 * attached.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.RenderConfig;
import com.brarerix.android.ui.reporting.chart.metadata.DataFormatter;
import com.brarerix.android.ui.reporting.chart.metadata.MPBarGraphMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.util.ResourceUtils;

public class MPBarChartRenderer implements ChartRenderer<MPBarGraphMetadata> {

    private WidgetChartType mChartType;

    private RenderConfig mRenderConfig;

    private DataPointSelectionListener mDataPointSelectionListener;

    /**
     * Both arguments are kept for the renderer's lifetime; the config must be non-null, since
     * every render queries it.
     */
    public MPBarChartRenderer(WidgetChartType chartType,RenderConfig renderConfig) {
        mChartType = chartType;
        mRenderConfig = renderConfig;
    }

    @Override
    public View getChartView(MPBarGraphMetadata metadata, View recyclableView, ViewGroup.LayoutParams params, Context context) {
        if (recyclableView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            recyclableView = inflater.inflate(R.layout.bar_chart, null);
        }


        // The supplied or inflated view must itself be a HorizontalBarChart, or this cast throws.
        HorizontalBarChart chart = (HorizontalBarChart) recyclableView;

        // One series gives 1; any other count, 0 included, gives -1, so 3 series give -1.
        int xAxisIntervalGranularity = metadata.getNoOfSeries() == 1 ? 1 : -1;

        // The metadata must carry bar data, since a null value throws at the first call on it
        // below.
        BarData barData = metadata.getBarData();
        configureChart(chart, xAxisIntervalGranularity);
        configureXAxis(chart, metadata.getYAxisCaption(), xAxisIntervalGranularity, metadata.getDataFormatter());
        configureYAxis(chart, metadata.getXAxisCaption(), metadata.getDataFormatter());
        barData.setDrawValues(false);
        barData.setValueFormatter(MPChartUtils.getValueFormatter(metadata.getDataFormatter()));
        // A new adapter is made on each render and captures the listener held now, so
        // setDataPointSelectionListener must run before getChartView to affect this chart.
        chart.setOnChartValueSelectedListener(new MPChartValueSelectedListener(mDataPointSelectionListener));
        chart.setData(barData);
        // A new marker view is built on each render with this call's metadata.
        if(mRenderConfig.isEnableMarkerView()){
            TooltipView tooltipView = new TooltipView(context,R.layout.tooltip_layout,metadata);
            chart.setMarkerView(tooltipView);
        }
        // Forces a redraw so a recycled chart shows the new data.
        chart.invalidate();
        return recyclableView;
    }

    private void configureChart(HorizontalBarChart chart, int granularity) {

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(true);
        chart.setLogEnabled(false);
        chart.setDescription("");
        chart.setHighlightPerTapEnabled(true);


        // Shown only when the render config enables it, centred below the chart with square
        // swatches, 8 units between entries and 2 between swatch and text.
        Legend legend = chart.getLegend();
        legend.setEnabled(mRenderConfig.isEnableLegend());
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setXEntrySpace(8f);
        legend.setFormToTextSpace(2f);

    }

    private void configureXAxis(HorizontalBarChart chart, String caption, int granularity,DataFormatter dataFormatter) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

    }

    private void configureYAxis(HorizontalBarChart barChart, String caption, DataFormatter dataFormatter) {
        YAxis leftAxis = barChart.getAxisLeft();
        // The left value axis is hidden and only the right one draws labels; both start at 0, so
        // bars grow from zero.
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        // Axis labels use the same DataFormatter as the bar values and fall back to String.valueOf
        // when it is null.
        rightAxis.setValueFormatter(MPChartUtils.getYValueFormatter(dataFormatter));
    }

    @Override
    public WidgetChartType getChartType() {
        return mChartType;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {
        this.mDataPointSelectionListener = dataPointSelectionListenerListener;
    }
}
