package com.brarerix.android.ui.publish.lite.GPlus;

/**
 * A Google+ circle of an account, as GET /publishing/{accountId}/circles returns it.
 */
public class GPlusCircles {

    private String id;
    private String displayName;

    /**
     * No-argument constructor with setters, so an instance can be built empty and filled field by
     * field.
     */
    public GPlusCircles() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
