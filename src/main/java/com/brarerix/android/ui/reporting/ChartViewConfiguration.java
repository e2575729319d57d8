/*
 * Holds the drawing settings for a chart as plain mutable fields behind getters and setters: grid
 * and axis color and thickness, grid visibility, axis offsets, caption and label styling, margins,
 * border and legend visibility, anti-aliasing and animation time. getDefaultConfiguration is the
 * starting point. It fills most fields with fixed numbers and three colors fetched through
 * ResourceUtils, and callers then adjust single values with the setters. No setter checks its
 * argument, so any range rule belongs to whoever reads these values.
 */
package com.brarerix.android.ui.reporting;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * There is no explicit constructor, so new ChartViewConfiguration() leaves every int and float at
 * 0 and every boolean false, including zero thicknesses and a zero animation time; use
 * getDefaultConfiguration to get filled-in values.
 */
public class ChartViewConfiguration {

    private int gridColor;

    private float gridThickness;
    private float axisThickness;

    private boolean horizontalGridVisible;
    private boolean verticalGridVisible;

    private boolean offsetAfterXAxis;
    private boolean offsetAfterYAxis;


    private int captionColor;
    private int captionSize;

    private int labelColor;
    private int labelTextSize;
    private float labelAngle;
    private int maxLabelLength;

    private int chartTopMargin;
    private int chartLeftMargin;
    private int chartRightMargin;
    private int chartBottomMargin;

    private boolean chartBorderVisible;
    private boolean legendVisible;

    private boolean antiAlias;
    private int animationTimeInMilliSeconds;

    /**
     * Builds a new instance on each call, so changing one returned configuration leaves the others
     * untouched. horizontalGridVisible, verticalGridVisible, offsetAfterXAxis and offsetAfterYAxis
     * are never assigned here and stay false, so grids and axis offsets stay off until their
     * setters turn them on.
     */
    public static ChartViewConfiguration getDefaultConfiguration(){
        ChartViewConfiguration configuration = new ChartViewConfiguration();
        // The colors are looked up through ResourceUtils each time this runs, so the method
        // depends on the cartesian_grid, axis_label and axis_caption color resources existing in
        // R.
        configuration.gridColor = ResourceUtils.getColorFromResources(R.color.cartesian_grid);
        configuration.gridThickness = 0.5f;
        configuration.axisThickness = 0.5f;
        configuration.labelColor = ResourceUtils.getColorFromResources(R.color.axis_label);
        configuration.captionColor = ResourceUtils.getColorFromResources(R.color.axis_caption);

        configuration.labelTextSize = 11;
        configuration.captionSize = 11;
        // Stored exactly as given, a negative fraction; this class does no unit conversion on the
        // angle.
        configuration.labelAngle = -0.75f;
        configuration.maxLabelLength = 60;
        configuration.chartBorderVisible = false;
        // All four margins get the same value, 16, so making one side different needs its own
        // setter call after this method returns.
        configuration.chartTopMargin = 16;
        configuration.chartLeftMargin = 16;
        configuration.chartRightMargin = 16;
        configuration.chartBottomMargin = 16;
        configuration.legendVisible = false;
        // The defaults are anti-aliasing on and a 500 millisecond animation; the setter below will
        // also accept 0 or a negative time without complaint.
        configuration.antiAlias = true;
        configuration.animationTimeInMilliSeconds = 500;

        return configuration;
    }

    public boolean isHorizontalGridVisible() {
        return horizontalGridVisible;
    }

    public void setHorizontalGridVisible(boolean horizontalGridVisible) {
        this.horizontalGridVisible = horizontalGridVisible;
    }

    public boolean isVerticalGridVisible() {
        return verticalGridVisible;
    }

    public void setVerticalGridVisible(boolean verticalGridVisible) {
        this.verticalGridVisible = verticalGridVisible;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public float getGridThickness() {
        return gridThickness;
    }

    public void setGridThickness(float gridThickness) {
        this.gridThickness = gridThickness;
    }

    public float getAxisThickness() {
        return axisThickness;
    }

    public void setAxisThickness(float axisThickness) {
        this.axisThickness = axisThickness;
    }

    public boolean isOffsetAfterXAxis() {
        return offsetAfterXAxis;
    }

    public void setOffsetAfterXAxis(boolean offsetAfterXAxis) {
        this.offsetAfterXAxis = offsetAfterXAxis;
    }

    public boolean isOffsetAfterYAxis() {
        return offsetAfterYAxis;
    }

    public void setOffsetAfterYAxis(boolean offsetAfterYAxis) {
        this.offsetAfterYAxis = offsetAfterYAxis;
    }

    public boolean isChartBorderVisible() {
        return chartBorderVisible;
    }

    public void setChartBorderVisible(boolean chartBorderVisible) {
        this.chartBorderVisible = chartBorderVisible;
    }

    public int getChartTopMargin() {
        return chartTopMargin;
    }

    public void setChartTopMargin(int chartTopMargin) {
        this.chartTopMargin = chartTopMargin;
    }

    public int getChartLeftMargin() {
        return chartLeftMargin;
    }

    public void setChartLeftMargin(int chartLeftMargin) {
        this.chartLeftMargin = chartLeftMargin;
    }

    public int getChartRightMargin() {
        return chartRightMargin;
    }

    public void setChartRightMargin(int chartRightMargin) {
        this.chartRightMargin = chartRightMargin;
    }

    public int getChartBottomMargin() {
        return chartBottomMargin;
    }

    public void setChartBottomMargin(int chartBottomMargin) {
        this.chartBottomMargin = chartBottomMargin;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getLabelTextSize() {
        return labelTextSize;
    }

    public int getCaptionColor() {
        return captionColor;
    }

    public void setCaptionColor(int captionColor) {
        this.captionColor = captionColor;
    }

    public int getCaptionSize() {
        return captionSize;
    }

    public void setCaptionSize(int captionSize) {
        this.captionSize = captionSize;
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public float getLabelAngle() {
        return labelAngle;
    }

    public void setLabelAngle(float labelAngle) {
        this.labelAngle = labelAngle;
    }

    public int getMaxLabelLength() {
        return maxLabelLength;
    }

    /**
     * Any int is accepted here, including zero or negative; this class never shortens a label
     * itself.
     */
    public void setMaxLabelLength(int maxLabelLength) {
        this.maxLabelLength = maxLabelLength;
    }

    public boolean isLegendVisible() {
        return legendVisible;
    }

    public void setLegendVisible(boolean legendVisible) {
        this.legendVisible = legendVisible;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public int getAnimationTimeInMilliSeconds() {
        return animationTimeInMilliSeconds;
    }

    public void setAnimationTimeInMilliSeconds(int animationTimeInMilliSeconds) {
        this.animationTimeInMilliSeconds = animationTimeInMilliSeconds;
    }
}
