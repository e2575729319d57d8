/*
 * Pairs a list of filters with a list of per-type lookup requests, each of which carries its own
 * page. Both lists start null and stay null until set, and they are stored and returned by
 * reference, not copied.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;

/**
 * Body of POST /reporting/insights/bulklookup/byDimensions: the lookups to run, narrowed by filters.
 */
public class DimensionsLookUpRequest {

    private List<Filter> filters;
    private List<DimensionLookupRequest> dimensionLookupRequests;

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public List<DimensionLookupRequest> getDimensionLookupRequests() {
        return dimensionLookupRequests;
    }

    public void setDimensionLookupRequests(List<DimensionLookupRequest> dimensionLookupRequests) {
        this.dimensionLookupRequests = dimensionLookupRequests;
    }
}
