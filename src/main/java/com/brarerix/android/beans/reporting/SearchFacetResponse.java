/*
 * Holds one facet field with its list of value counts, and sorts responses by that field. The
 * three-argument constructor builds the counts from raw facets, skipping any whose name TextUtils
 * reports as empty and marking as selected each one whose name is in the selected list. compareTo
 * hands off to the facet field's own ordering, so sorting a list of responses sorts it by field.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFacetResponse implements Comparable<SearchFacetResponse> {
    /**
     * Starts as an empty list so the building constructor can append to it at once; the
     * two-argument constructor and setValues replace it with the caller's list, which may be null.
     */
    private List<SearchFacetCount> values = new ArrayList<>();
    private SearchFacetField facetField;

    public SearchFacetResponse(){}

    public SearchFacetResponse(SearchFacetField facetField, List<SearchFacetCount> values) {
        this.facetField = facetField;
        this.values = values;
    }

    /**
     * Example: facets named "a" and "b" with selected values ["b"] give two counts, "a" unselected
     * and "b" selected. A facet list that CollectionUtils reports as empty leaves values empty,
     * and an empty selected list leaves every count unselected.
     */
    public SearchFacetResponse(SearchFacetField facetField, List<SearchFacet> facetValues, List<String> selectedFacetValues) {
        this.facetField = facetField;
        if (CollectionUtils.isNotEmpty(facetValues)) {
            for (SearchFacet searchFacet : facetValues) {
                if (TextUtils.isNotEmpty(searchFacet.getName())) {
                    SearchFacetCount facetValue = new SearchFacetCount(searchFacet);
                    if(CollectionUtils.isNotEmpty(selectedFacetValues)) {
                        if (selectedFacetValues.contains(searchFacet.getName())) {
                            facetValue.setSelected(true);
                        }
                    }
                    values.add(facetValue);
                }
            }
        }
    }

    public List<SearchFacetCount> getValues() {
        return values;
    }

    public void setValues(List<SearchFacetCount> values) {
        this.values = values;
    }

    public SearchFacetField getFacetField() {
        return facetField;
    }

    public void setFacetField(SearchFacetField facetField) {
        this.facetField = facetField;
    }

    @Override
    public int compareTo(SearchFacetResponse another) {
        return getFacetField().compareTo(another.getFacetField());
    }
}
