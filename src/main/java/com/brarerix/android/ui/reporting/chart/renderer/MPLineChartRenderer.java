/*
 * Builds or refreshes a line chart view for a reporting widget from MPLineGraphMetadata, following
 * the same container-and-recycle path as the bar renderer. getChartView first collapses the series
 * count into a single-series flag. It then configures the chart, the legend and both axes, applies
 * touch interactions, and attaches the line data with value labels off. The legend choice is
 * written into the shared RenderConfig, and the optional tooltip marker is added before the chart
 * is redrawn. Selections are forwarded to the DataPointSelectionListener stored beforehand.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.MPChartContainerView;
import com.brarerix.android.ui.reporting.chart.RenderConfig;
import com.brarerix.android.ui.reporting.chart.metadata.DataFormatter;
import com.brarerix.android.ui.reporting.chart.metadata.MPLineGraphMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.util.ResourceUtils;

public class MPLineChartRenderer implements ChartRenderer<MPLineGraphMetadata> {

    private DataPointSelectionListener mDataPointSelectionListener;

    /**
     * Package-private, unlike the other fields, and shared with whoever built this renderer;
     * configureChart writes the legend flag into it.
     */
    RenderConfig mRenderConfig;
    private WidgetChartType mWidgetChartType;

    public MPLineChartRenderer(WidgetChartType widgetChartType, RenderConfig renderConfig) {
        this.mWidgetChartType = widgetChartType;
        this.mRenderConfig = renderConfig;
    }

    @Override
    public View getChartView(MPLineGraphMetadata chartMetadata, View recyclableView, ViewGroup.LayoutParams layoutParams, Context context) {
        MPChartContainerView mpContainerView;
        // A recycled view must be an MPChartContainerView whose chart is a LineChart, otherwise
        // the casts below fail.
        if(recyclableView == null) {
            mpContainerView = new MPChartContainerView(context);
            mpContainerView.addChart(new LineChart(context));
        } else {
            mpContainerView = (MPChartContainerView) recyclableView;
        }

        LineChart lineChart = (LineChart) mpContainerView.getChart();

        // Collapses the count to 1 or -1, so the helpers see only "single series" or "anything
        // else": 4 series becomes -1, which gives a legend and no Y caption, and 0 also becomes
        // -1.
        int noOfSeries = chartMetadata.getNoOfSeries() == 1 ? 1 : -1;

        configureChart(lineChart, noOfSeries);
        configureXAxis(mpContainerView, chartMetadata.getXAxisCaption());
        configureYAxis(mpContainerView, chartMetadata.getDataFormatter(), chartMetadata.getYAxisCaption(), noOfSeries);
        // Runs after configureChart, so its setHighlightPerTapEnabled(true) replaces the false set
        // there; swapping the two calls would leave tap highlighting off.
        setInteractions(lineChart);
        LineData lineData = chartMetadata.getLineData();
        // Value labels on the points are turned off before the data is attached.
        lineData.setDrawValues(false);
        lineChart.setData(lineData);
        // A marker is created only when RenderConfig allows it; a recycled chart keeps any earlier
        // marker otherwise.
        if(mRenderConfig.isEnableMarkerView()) {
            TooltipView mv = new TooltipView(context, R.layout.tooltip_layout, chartMetadata);
            lineChart.setMarkerView(mv);
        }
        lineChart.setOnChartValueSelectedListener(new MPChartValueSelectedListener(mDataPointSelectionListener));
        // Forces a redraw so a reused chart reflects the new data.
        lineChart.invalidate();
        return mpContainerView;
    }

    private void configureChart(LineChart lineChart, int noOfSeries) {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDescription("");
        // This value does not last, because setInteractions is called later in getChartView and
        // enables per-tap highlighting.
        lineChart.setHighlightPerTapEnabled(false);

        // With the collapsed count, the legend is on exactly when the value is -1.
        mRenderConfig.setEnableLegend(noOfSeries != 1);
        Legend l = lineChart.getLegend();
        l.setEnabled(mRenderConfig.isEnableLegend());
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setXEntrySpace(8f);
        l.setFormToTextSpace(2f);
    }

    private void configureXAxis(MPChartContainerView mpContainerView, String caption) {
        XAxis xAxis = ((LineChart) mpContainerView.getChart()).getXAxis();
        xAxis.setEnabled(true);
        xAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mpContainerView.setXAxisCaption(caption);
    }

    private void configureYAxis(MPChartContainerView mpContainerView, DataFormatter dataFormatter, String caption, int noOfSeries) {
        LineChart lineChart = (LineChart) mpContainerView.getChart();
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis and its line are enabled explicitly, so it carries all value labels while
        // the right axis is hidden below.
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(MPChartUtils.getYValueFormatter(dataFormatter));
        // The axis starts at 0 rather than at the smallest value.
        leftAxis.setAxisMinValue(0f);

        // The caption is shown only for a single series; with more series it is cleared.
        switch (noOfSeries) {
            case 1:
                mpContainerView.setYAxisCaption(caption);
                break;
            default:
                // The caption is cleared only if the container holds a view with this id;
                // otherwise the multi-series case leaves it untouched.
                if (mpContainerView.findViewById(R.id.yaxis_caption) != null) {
                    mpContainerView.setYAxisCaption("");
                }
                break;
        }

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
    }

    private void setInteractions(LineChart lineChart) {
        lineChart.setTouchEnabled(true);
        // Enables dragging on the chart together with tap highlighting.
        lineChart.setDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
    }

    @Override
    public WidgetChartType getChartType() {
        return mWidgetChartType;
    }

    @Override
    public void setDataPointSelectionListener(DataPointSelectionListener dataPointSelectionListenerListener) {
        this.mDataPointSelectionListener = dataPointSelectionListenerListener;
    }
}
