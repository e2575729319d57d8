package com.brarerix.android.beans.reporting;

/**
 * A listening keyword list offered as a filter value.
 */
public class KeywordGroup {

    /**
     * String id, unlike the Long ids of queues and profile lists.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
