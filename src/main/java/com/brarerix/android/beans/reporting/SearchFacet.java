package com.brarerix.android.beans.reporting;

/**
 * A facet value with its count.
 */
public class SearchFacet {

    private String name;
    /**
     * Primitive, so an absent count reads as 0.
     */
    private long count;

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }
}
