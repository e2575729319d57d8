/*
 * Builds or refreshes a donut-style pie chart for a reporting widget from MPPieGraphMetadata. A
 * new chart comes from inflating the pie_chart layout, whose root must be a PieChart, while a
 * recycled view is reused as it is. The chart is styled, made tappable, and given the pie data
 * with values formatted by the metadata's DataFormatter. It is then cleared of earlier highlights
 * and redrawn. Unlike the bar and line renderers, this one only reads legend visibility from
 * RenderConfig and never sets it.
 */
package com.brarerix.android.ui.reporting.chart.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.brarerix.android.R;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.chart.RenderConfig;
import com.brarerix.android.ui.reporting.chart.metadata.MPPieGraphMetadata;
import com.brarerix.android.ui.reporting.widget.detail.DataPointSelectionListener;

public class MPPieChartRenderer implements ChartRenderer<MPPieGraphMetadata> {

    private WidgetChartType mWidgetChartType;
    private DataPointSelectionListener mDataPointSelectionListener;
    private RenderConfig mRenderConfig;

    public MPPieChartRenderer(WidgetChartType chartType, RenderConfig renderConfig) {
        this.mWidgetChartType = chartType;
        this.mRenderConfig = renderConfig;
    }

    @Override
    public View getChartView(MPPieGraphMetadata chartMetadata, View recyclableView, ViewGroup.LayoutParams layoutParams, Context context) {
        PieChart pieChart;

        if(recyclableView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the root view is cast to PieChart below, so a recycled view
            // must also be a PieChart.
            View view = inflater.inflate(R.layout.pie_chart, null);
            view.setBackgroundResource(R.color.White);
            recyclableView = view;
        }

        pieChart = (PieChart) recyclableView;
        configureChart(pieChart);
        setInteractions(pieChart);

        PieData pieData = chartMetadata.getPieData();
        // Slice values stay drawn here and are formatted through the metadata's DataFormatter.
        pieData.setValueFormatter(MPChartUtils.getValueFormatter(chartMetadata.getDataFormatter()));
        pieChart.setData(pieData);
        // Clears any highlight left on a recycled chart from its previous data.
        pieChart.highlightValues(null);
        pieChart.setOnChartValueSelectedListener(new MPChartValueSelectedListener(mDataPointSelectionListener));
        pieChart.invalidate();

        return pieChart;
    }

    private void configureChart(PieChart pieChart) {
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(45f);
        // This 47f radius is replaced by the 51f call a few lines down, so the white ring at alpha
        // 110 spans from the hole edge at 45 to 51 percent of the radius.
        pieChart.setTransparentCircleRadius(47f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(51f);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawSliceText(false);
        pieChart.setDescription("");
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(0);

        Legend l = pieChart.getLegend();
        // Reads whatever legend flag the shared RenderConfig currently holds, since nothing in
        // this class sets it.
        l.setEnabled(this.mRenderConfig.isEnableLegend());
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setXEntrySpace(8f);
        // Long legends wrap onto further lines instead of running past the chart width.
        l.setWordWrapEnabled(true);
        l.setFormToTextSpace(2f);
    }

    private void setInteractions(PieChart pieChart) {
        pieChart.setTouchEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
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
