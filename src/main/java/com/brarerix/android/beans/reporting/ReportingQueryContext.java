/*
 * Carries the query parameters that widget and drilldown requests share: timezone, date range,
 * filters, aggregation interval and paging info. The copy constructor duplicates only the filter
 * list; the other fields, and the Filter objects inside the list, stay shared with the source.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.ui.reporting.widget.list.ReportingPageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportingQueryContext {

	private TimezoneInfo timezone;
	private TimeFilterWithRange dateRange;
	private List<Filter> filters;
	private String aggregationInterval;
	private ReportingPageInfo pageInfo;

	public ReportingQueryContext() {
		super();
	}

	public ReportingQueryContext(TimezoneInfo timezone, TimeFilterWithRange dateRange, String aggregationInterval, ReportingPageInfo pageInfo) {
		super();
		this.timezone = timezone;
		this.dateRange = dateRange;
		this.aggregationInterval = aggregationInterval;
		this.pageInfo = pageInfo;
	}

	/**
	 * A null source leaves every field null. The filter list is copied only when non-empty, so an
	 * empty source list becomes null in the copy. Adding filters to the copy then never alters the
	 * source's list.
	 */
	public ReportingQueryContext(ReportingQueryContext reportingQueryContext) {
		super();
		if (reportingQueryContext != null) {
			this.timezone = reportingQueryContext.timezone;
			this.dateRange = reportingQueryContext.dateRange;
			if (!CollectionUtils.isEmpty(reportingQueryContext.filters)) {
				this.filters = new ArrayList<>(reportingQueryContext.filters);
			}
			this.aggregationInterval = reportingQueryContext.aggregationInterval;
			this.pageInfo = reportingQueryContext.pageInfo;
		}

	}

	public TimezoneInfo getTimezone() {
		return timezone;
	}

	public void setTimezone(TimezoneInfo timezone) {
		this.timezone = timezone;
	}

	public TimeFilterWithRange getDateRange() {
		return dateRange;
	}

	public void setDateRange(TimeFilterWithRange dateRange) {
		this.dateRange = dateRange;
	}

	public List<Filter> getFilters() {
		return filters;
	}

	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}

	/**
	 * A null or empty list is replaced by a fresh ArrayList before adding, so an empty list passed
	 * to setFilters is dropped rather than modified. A non-empty list passed to setFilters is
	 * appended to in place, so it must be modifiable.
	 */
	public void addFilter(Filter filter) {
		if (CollectionUtils.isEmpty(filters)) {
			filters = new ArrayList<>();
		}
		filters.add(filter);
	}

	public String getAggregationInterval() {
		return aggregationInterval;
	}

	public void setAggregationInterval(String aggregationInterval) {
		this.aggregationInterval = aggregationInterval;
	}

	public ReportingPageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ReportingPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
