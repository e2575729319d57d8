package com.brarerix.android.beans.reporting;

/**
 * A filter value of any lookup type that has no bean of its own.
 */
public class GenericFilterResponse {

    /**
     * Both id and name are strings whatever the lookup type.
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
