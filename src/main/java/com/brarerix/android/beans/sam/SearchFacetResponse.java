/*
 * Pairs a facet field with the list of counts returned for it in a search response.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.reporting.SearchFacetCount;
import com.brarerix.android.beans.reporting.SearchFacetField;

import java.util.List;

public class SearchFacetResponse {

    private SearchFacetField facetField;
    /**
     * The list is stored and returned as the same reference, with no copy.
     */
    private List<SearchFacetCount> values;

    public SearchFacetField getFacetField() {
        return facetField;
    }

    public void setFacetField(SearchFacetField facetField) {
        this.facetField = facetField;
    }

    public List<SearchFacetCount> getValues() {
        return values;
    }

    public void setValues(List<SearchFacetCount> values) {
        this.values = values;
    }
}
