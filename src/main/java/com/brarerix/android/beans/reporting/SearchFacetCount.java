/*
 * Adds a selection flag to a facet's name and count.
 */
package com.brarerix.android.beans.reporting;

/**
 * A facet value with its count and whether the user selected it.
 */
public class SearchFacetCount {

    private String name;
    private long count;
    private boolean selected;

    public SearchFacetCount() {
    }

    /**
     * Copies name and count from the facet, while selected starts false; a null facet throws
     * NullPointerException.
     */
    public SearchFacetCount(SearchFacet searchFacet) {
        this.name = searchFacet.getName();
        this.count = searchFacet.getCount();
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
