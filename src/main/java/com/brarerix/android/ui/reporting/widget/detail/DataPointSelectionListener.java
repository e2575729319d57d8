package com.brarerix.android.ui.reporting.widget.detail;

import com.brarerix.android.ui.reporting.DrillDownInfo;

/**
 * Callback for selection changes on a chart's data points, used to start or clear a drill-down.
 */
public interface DataPointSelectionListener {
	/**
	 * This method can be used to get notified when a data point is selected from a chart
	 * 
	 * @param drillDownInfo the object containing context info for the selected data point
	 */
	public void onDataPointSelected(DrillDownInfo drillDownInfo);
	
	/**
	 * This method can be used to get notified when selection gets cleared
	 */
	public void onNothingSelected();
}
