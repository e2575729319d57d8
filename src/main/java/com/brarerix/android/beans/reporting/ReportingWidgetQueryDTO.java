/*
 * Query settings for a single widget: its id, a version number, its own query context and whether
 * drilldown items are included. Both constructors set the drilldown flag to true, and the
 * two-argument form uses -1 as the version.
 */
package com.brarerix.android.beans.reporting;

public class ReportingWidgetQueryDTO {

    private String widgetId;
    /**
     * Both constructors overwrite the -1 initializer with their argument. Being an Integer, the
     * field also accepts null through the setter.
     */
    private Integer widgetVersion = -1;
    private ReportingQueryContext queryContext;
    /**
     * Starts false as a plain boolean but is set to true by the constructors.
     */
    private boolean includeDrilldownItems;

    public ReportingWidgetQueryDTO(String widgetId, Integer widgetVersion, ReportingQueryContext queryContext) {
        super();
        this.widgetId = widgetId;
        this.widgetVersion = widgetVersion;
        this.queryContext = queryContext;
        // Forces true, so drilldown items are requested unless a caller turns this off.
        this.includeDrilldownItems = true;
    }

    /**
     * Delegates with -1 as the version.
     */
    public ReportingWidgetQueryDTO(String widgetId, ReportingQueryContext queryContext) {
        this(widgetId, -1, queryContext);
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public Integer getWidgetVersion() {
        return widgetVersion;
    }

    public void setWidgetVersion(Integer widgetVersion) {
        this.widgetVersion = widgetVersion;
    }

    public ReportingQueryContext getQueryContext() {
        return queryContext;
    }

    public void setQueryContext(ReportingQueryContext queryContext) {
        this.queryContext = queryContext;
    }

    public boolean isIncludeDrilldownItems() {
        return includeDrilldownItems;
    }

    public void setIncludeDrilldownItems(boolean includeDrilldownItems) {
        this.includeDrilldownItems = includeDrilldownItems;
    }

}
