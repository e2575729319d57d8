package com.brarerix.android.ui.reporting.chart;

/**
 * Holds display options a renderer reads; both flags default to false.
 */
public class RenderConfig
{
    // Whether to show the legend view
    private boolean mEnableLegend;
    // Whether to Show the marker view
    private boolean mEnableMarkerView;

    public boolean isEnableLegend()
    {
        return mEnableLegend;
    }

    public void setEnableLegend(boolean enableLegend)
    {
        this.mEnableLegend = enableLegend;
    }

    public boolean isEnableMarkerView()
    {
        return mEnableMarkerView;
    }

    public void setEnableMarkerView(boolean enableMarkerView)
    {
        this.mEnableMarkerView = enableMarkerView;
    }
}
