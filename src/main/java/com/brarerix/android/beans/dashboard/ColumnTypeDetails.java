package com.brarerix.android.beans.dashboard;

/**
 * Column type offered when creating a column, with its display name.
 */
public class ColumnTypeDetails {

    private String columnType;
    private String displayName;
    /**
     * Defaults to false when not set. columnType is the key and displayName the label.
     */
    private boolean workflowEnabled;

    public String getColumnType() {
        return columnType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isWorkflowEnabled() {
        return workflowEnabled;
    }

}
