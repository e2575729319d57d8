/*
 * Lists the reporting modules with each one's display name and the standard-dashboard flag sent
 * when dashboards are fetched; only LISTENING has that flag set to true.
 */
package com.brarerix.android.ui.reporting.dashboard;

public enum ReportingModule {
    REPORTING("Reporting", false), LISTENING("Listening", true), PAID("Paid", false);

    private String displayName;
    private boolean standardDashboardEnabled;

    ReportingModule(String displayName, boolean standardDashboardEnabled) {
        this.displayName = displayName;
        this.standardDashboardEnabled = standardDashboardEnabled;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isStandardDashboardEnabled() {
        return standardDashboardEnabled;
    }
}
