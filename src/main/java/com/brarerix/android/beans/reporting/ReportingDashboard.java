/*
 * Holds a reporting dashboard's metadata: id, name, type, layout, theme, filters, module and
 * grouping details. getDashboardGroup turns groupKey into a DashboardGroup, and
 * getParsedDashboardType combines type, groupKey and name with the static DASHBOARD_TYPE table
 * into a short code string. compareTo sorts dashboards by name, ignoring case, with empty names
 * placed last.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.truffle.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportingDashboard implements Comparable<ReportingDashboard> {

    /**
     * Filled once in the static block. Keys are matched both against groupKey and against the
     * dashboard name after spaces become underscores, so lookups are exact and case-sensitive.
     */
    private static Map<String, String> DASHBOARD_TYPE;
    static {
        DASHBOARD_TYPE = new HashMap<>();
        DASHBOARD_TYPE.put("STANDARD", "STD");
        DASHBOARD_TYPE.put("CUSTOM", "CUS");
        DASHBOARD_TYPE.put("CAMPAIGN_DASHBOARD", "CMP");
        DASHBOARD_TYPE.put("INBOUND_TAG", "IB");
        DASHBOARD_TYPE.put("OUTBOUND_TAG", "OB");
        DASHBOARD_TYPE.put("SLA", "SLA");
        DASHBOARD_TYPE.put("SOCIAL_ENGAGEMENT_DASHBOARD", "SE");
        DASHBOARD_TYPE.put("GOVERNANCE_DASHBOARD", "GD");
    }

    public static enum DashboardGroup {
        CAMPAIGN_DASHBOARD, SOCIAL_ENGAGEMENT_DASHBOARD, UNKNOWN
    }

    private String id;
    private String name;
    /**
     * getParsedDashboardType calls type.name(), so type must be non-null there. The five-argument
     * constructor replaces this default with whatever it is passed.
     */
    private Type type = Type.CUSTOM;
    private String widgetLayout;
    private Theme theme;
    private List<Filter> filters;
    private String moduleType;
    private String groupKey;
    private String groupDisplayName;
    private Map<String, String> additional;
    private boolean locked;

    public ReportingDashboard() {
        super();
    }

    public ReportingDashboard(String name, String moduleType, Type type, String groupKey, String groupDisplayName) {
        super();
        this.name = name;
        this.moduleType = moduleType;
        this.type = type;
        this.groupKey = groupKey;
        this.groupDisplayName = groupDisplayName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public String getWidgetLayout() {
        return widgetLayout;
    }

    public void setWidgetLayout(String widgetLayout) {
        this.widgetLayout = widgetLayout;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * valueOf throws for a null groupKey and for a key with no matching constant, and both cases
     * are caught and mapped to UNKNOWN. "CAMPAIGN_DASHBOARD" gives CAMPAIGN_DASHBOARD, while "SLA"
     * gives UNKNOWN.
     */
    public DashboardGroup getDashboardGroup() {
        DashboardGroup dashboardGroup;
        try {
            dashboardGroup = DashboardGroup.valueOf(groupKey);
        } catch (Exception e) {
            dashboardGroup = DashboardGroup.UNKNOWN;
        }
        return dashboardGroup;
    }

    /**
     * Custom dashboards, and those with no name, take the code for groupKey, or "CUS" when
     * groupKey is null. Other dashboards with a groupKey get that key's code joined to the name,
     * so INBOUND_TAG with name "My Tags" gives "IB_My_Tags". Without a groupKey, the underscored
     * name itself is looked up, so a STANDARD dashboard named "SLA" gives "SLA".
     */
    public String getParsedDashboardType() {
        String dashboardName = this.name;
        String dashboardType = this.type.name();
        String dashboardGroupKey = this.groupKey;
        // Compares type names as strings, so CUSTOM_SHARED also counts as custom.
        boolean isCustomDashboard = dashboardType.equals("CUSTOM") || dashboardType.equals("CUSTOM_SHARED");
        if (dashboardName != null) {
            // Replaces spaces so multi-word names can match underscore-separated table keys.
            dashboardName = dashboardName.replace(" ", "_");
        }
        String parsedDashboardType = null;
        if(isCustomDashboard || dashboardName == null) {
            if(dashboardGroupKey == null) {
                parsedDashboardType = DASHBOARD_TYPE.get("CUSTOM");
            } else {
                parsedDashboardType = DASHBOARD_TYPE.get(dashboardGroupKey);
            }
        } else if(dashboardGroupKey != null) {
            parsedDashboardType = DASHBOARD_TYPE.get(dashboardGroupKey) + "_" + dashboardName;
        }  else {
            parsedDashboardType = DASHBOARD_TYPE.get(dashboardName);
        }
        return parsedDashboardType;
    }

    /**
     * When both names are non-empty, they are lowercased and compared, so "alpha" sorts before
     * "Beta". Otherwise this dashboard sorts after the other if its own name is empty, and before
     * it if not.
     */
    @Override
    public int compareTo(ReportingDashboard another) {
        String dname = getName();
        String aname = another.getName();

        if (TextUtils.isNotEmpty(dname) && TextUtils.isNotEmpty(aname)) {
            return dname.toLowerCase().compareTo(aname.toLowerCase());
        } else {
            if (TextUtils.isEmpty(dname)) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
