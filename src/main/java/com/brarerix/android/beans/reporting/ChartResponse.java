/*
 * Mutable bean describing one chart result: its fields, row data, chosen and available chart
 * types, drill-down options, timezone, aggregation interval and display options. Every setter
 * stores the reference it is given without copying, so callers share any list, set or map they
 * pass in. The two count fields and the sequence number are primitive ints, so they read as 0
 * until set, and never null.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartResponse {

	private String id;
	private List<ChartField> chartFields;
	private List<ResponseRowData> data;
	private WidgetChartType chartType;
	private DrillDownItems drillDownItems;
	private Set<WidgetChartType> chartTypes;
	private String aggregationInterval;
	private String reportingEngine;
	private TimezoneInfo timezoneInfo;
	private ChartOptions chartOptions;
	/**
	 * Primitive int, so it reads 0 until setSequenceNumber is called.
	 */
	private int sequenceNumber;
	/**
	 * Starts at 0; an explicit count of projections is only present if a caller sets it.
	 */
	private int projectionCount= 0;
	private int groupCount = 0;
	private StreamResponse streamResponse;
	private Map<String, String> axisLabels;
	private List<ChartParams> chartParams;


	/**
	 * Returns the same list instance as getFields.
	 */
	public List<ChartField> getChartFields() {
		return chartFields;
	}



	public void setChartFields(List<ChartField> chartFields) {
		this.chartFields = chartFields;
	}

	
	/**
	 * Alias of getChartFields: both return the one chartFields list, so a change made through
	 * either is seen by the other.
	 */
	public List<ChartField> getFields() {
		return chartFields;
	}


	
	public String getReportingEngine() {
		return reportingEngine;
	}



	public void setReportingEngine(String reportingEngine) {
		this.reportingEngine = reportingEngine;
	}



	public WidgetChartType getChartType() {
		return chartType;
	}



	public void setChartType(WidgetChartType chartType) {
		this.chartType = chartType;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}

	
	/**
	 * Row data of the chart; null until setData is called.
	 */
	public List<ResponseRowData> getData() {
		return data;
	}



	public void setData(List<ResponseRowData> data) {
		this.data = data;
	}


	public DrillDownItems getDrillDownItems() {
		return drillDownItems;
	}



	public void setDrillDownItems(DrillDownItems drillDownItems) {
		this.drillDownItems = drillDownItems;
	}



	/**
	 * Chart types that can be offered for this response, apart from the single chartType currently
	 * chosen.
	 */
	public Set<WidgetChartType> getChartTypes() {
		return chartTypes;
	}



	public void setChartTypes(Set<WidgetChartType> chartTypes) {
		this.chartTypes = chartTypes;
	}



	public String getAggregationInterval() {
		return aggregationInterval;
	}



	public void setAggregationInterval(String aggregationInterval) {
		this.aggregationInterval = aggregationInterval;
	}


	public TimezoneInfo getTimezoneInfo() {
		return timezoneInfo;
	}


	public void setTimezoneInfo(TimezoneInfo timezoneInfo) {
		this.timezoneInfo = timezoneInfo;
	}



	public ChartOptions getChartOptions() {
		return chartOptions;
	}



	public void setChartOptions(ChartOptions chartOptions) {
		this.chartOptions = chartOptions;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}



	public int getProjectionCount() {
		return projectionCount;
	}



	public void setProjectionCount(int projectionCount) {
		this.projectionCount = projectionCount;
	}



	public int getGroupCount() {
		return groupCount;
	}



	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}


	public StreamResponse getStreamResponse() {
		return streamResponse;
	}

	public void setStreamResponse(StreamResponse streamResponse) {
		this.streamResponse = streamResponse;
	}

	/**
	 * Returns the live map, so edits made by the caller change this response.
	 */
	public Map<String, String> getAxisLabels() {
		return axisLabels;
	}

	public void setAxisLabels(Map<String, String> axisLabels) {
		this.axisLabels = axisLabels;
	}

	/**
	 * Returns the stored list reference, or null if none was set.
	 */
	public List<ChartParams> getChartParams() {
		return chartParams;
	}

	public void setChartParams(List<ChartParams> chartParams) {
		this.chartParams = chartParams;
	}

}
