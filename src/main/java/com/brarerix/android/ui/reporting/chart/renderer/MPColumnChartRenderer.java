/*
 * Builds or refreshes a bar chart view for a reporting widget from MPBarGraphMetadata.
 * getChartView either wraps a new BarChart in an MPChartContainerView or reuses a recycled
 * container. It then runs configureChart, configureXAxis and configureYAxis before it hands the
 * bar data to the chart and redraws it. The series count decides both whether the legend is shown
 * and whether the Y caption is shown, and configureChart writes that legend choice back into the
 * shared RenderConfig. A tapped bar is reported through the DataPointSelectionListener set
 * beforehand.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.MPChartContainerView;
import com.brarerix.android.ui.reporting.chart.RenderConfig;
import com.brarerix.android.ui.reporting.chart.metadata.DataFormatter;
import com.brarerix.android.ui.reporting.chart.metadata.MPBarGraphMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;
import com.brarerix.truffle.util.ResourceUtils;

public class MPColumnChartRenderer implements ChartRenderer<MPBarGraphMetadata> {

    private WidgetChartType mChartType;
    /**
     * Read for the marker view flag and written by configureChart with the legend flag, so other
     * holders of the same RenderConfig see that change after each render.
     */
    private RenderConfig mRenderConfig;
    /**
     * Wrapped in a new MPChartValueSelectedListener on every getChartView call, so it must be set
     * before rendering to reach that view.
     */
    private DataPointSelectionListener mDataPointSelectionListener;

    public MPColumnChartRenderer(WidgetChartType chartType, RenderConfig renderConfig) {
        this.mChartType = chartType;
        this.mRenderConfig = renderConfig;
    }

    @Override
    public View getChartView(MPBarGraphMetadata chartMetadata, View recyclableView, ViewGroup.LayoutParams layoutParams, Context context) {
        MPChartContainerView mpContainerView;
        // A recycled view must be an MPChartContainerView holding a BarChart, as built in this
        // branch; any other view makes the casts below fail.
        if(recyclableView == null) {
            mpContainerView = new MPChartContainerView(context);
            mpContainerView.addChart(new BarChart(context));
        } else {
            mpContainerView = (MPChartContainerView) recyclableView;
        }
        BarChart barChart = (BarChart) mpContainerView.getChart();
        BarData barData = chartMetadata.getBarData();
        // The same series count goes to configureChart and configureYAxis, so the legend and the Y
        // caption always switch together.
        configureChart(barChart, chartMetadata.getNoOfSeries());
        configureXAxis(mpContainerView, chartMetadata.getXAxisCaption());
        configureYAxis(mpContainerView, chartMetadata.getDataFormatter(), chartMetadata.getYAxisCaption(), chartMetadata.getNoOfSeries());
        // Per-bar value labels are turned off before the data is attached.
        barData.setDrawValues(false);
        barChart.setData(barData);
        // The marker is created anew on each render, and nothing here removes one already set on a
        // recycled chart when the flag is off.
        if(mRenderConfig.isEnableMarkerView()) {
            TooltipView mv = new TooltipView(context, R.layout.tooltip_layout, chartMetadata);
            barChart.setMarkerView(mv);
        }
        barChart.setOnChartValueSelectedListener(new MPChartValueSelectedListener(mDataPointSelectionListener));
        // Forces a redraw so a reused chart shows the new data and settings.
        barChart.invalidate();
        return mpContainerView;
    }

    private void configureChart(BarChart barChart, int noOfSeries) {
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setLogEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDescription("");
        barChart.setHighlightPerTapEnabled(true);

        // Any count other than one enables the legend: 3 series gives true, 1 gives false, and 0
        // also gives true.
        mRenderConfig.setEnableLegend(noOfSeries != 1);

        Legend l = barChart.getLegend();
        l.setEnabled(mRenderConfig.isEnableLegend());
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setXEntrySpace(8f);
        l.setFormToTextSpace(2f);
    }

    private void configureYAxis(MPChartContainerView mpContainerView, DataFormatter dataFormatter, String caption, int noOfSeries) {
        YAxis leftAxis = ((BarChart) mpContainerView.getChart()).getAxisLeft();
        leftAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(MPChartUtils.getYValueFormatter(dataFormatter));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The axis is pinned to start at 0 rather than at the smallest data value.
        leftAxis.setAxisMinValue(0f);

        // The Y caption is set only for a single series; with more series the legend identifies
        // them and the caption is cleared.
        switch (noOfSeries) {
            case 1:
                mpContainerView.setYAxisCaption(caption);
                break;
            default:
                // The caption is cleared only when the container has a view with this id; for
                // example, 2 series and no such view leave the container untouched.
                if (mpContainerView.findViewById(R.id.yaxis_caption) != null) {
                    mpContainerView.setYAxisCaption("");
                }
                break;
        }

        // The right axis is hidden, so only the left axis carries value labels.
        YAxis rightAxis = ((BarChart) mpContainerView.getChart()).getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
    }

    private void configureXAxis(MPChartContainerView mpContainerView, String caption) {
        XAxis xAxis = ((BarChart) mpContainerView.getChart()).getXAxis();
        xAxis.setEnabled(true);
        xAxis.setAxisLineColor(ResourceUtils.getColorFromResources(R.color.Black));
        // Keeps the first and last X labels inside the chart bounds instead of letting them be cut
        // at the edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Unlike the Y caption, the X caption is set whatever the series count.
        mpContainerView.setXAxisCaption(caption);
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
