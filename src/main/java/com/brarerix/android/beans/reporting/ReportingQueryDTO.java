/*
 * Batch request covering several widgets. It has one shared query context, the ids of the widgets
 * to load, and an optional per-widget ReportingWidgetQueryDTO keyed by widget id.
 * getWidgetQueryDTO is the lookup into that map, and includeDrilldownItems starts as true.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.util.Utilities;

import java.util.List;
import java.util.Map;

public class ReportingQueryDTO {

    private ReportingQueryContext queryContext;
    private List<String> widgetIds;
    /**
     * Keyed by widget id; a missing entry means no widget-specific settings.
     */
    private Map<String, ReportingWidgetQueryDTO> widgetQueryInfo;
    /**
     * Starts as true, unlike a plain boolean default.
     */
    private boolean includeDrilldownItems = true;

    public ReportingQueryContext getQueryContext() {
        return queryContext;
    }

    public void setQueryContext(ReportingQueryContext queryContext) {
        this.queryContext = queryContext;
    }

    public List<String> getWidgetIds() {
        return widgetIds;
    }

    public void setWidgetIds(List<String> widgetIds) {
        this.widgetIds = widgetIds;
    }

    public Map<String, ReportingWidgetQueryDTO> getWidgetQueryInfo() {
        return widgetQueryInfo;
    }

    public void setWidgetQueryInfo(Map<String, ReportingWidgetQueryDTO> widgetQueryInfo) {
        this.widgetQueryInfo = widgetQueryInfo;
    }

    /**
     * Returns null when Utilities.isEmpty reports the map empty, or when the id has no entry.
     */
    public ReportingWidgetQueryDTO getWidgetQueryDTO(String widgetId) {
        if (Utilities.isEmpty(widgetQueryInfo)) {
            return null;
        }
        return widgetQueryInfo.get(widgetId);
    }

    public boolean isIncludeDrilldownItems() {
        return includeDrilldownItems;
    }

    public void setIncludeDrilldownItems(boolean includeDrilldownItems) {
        this.includeDrilldownItems = includeDrilldownItems;
    }
}
