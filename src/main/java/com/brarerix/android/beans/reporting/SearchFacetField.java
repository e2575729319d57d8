/*
 * Describes a search facet: its id, display label, Solr field name, field type, sort priority,
 * whether it is a range facet and its allowed values. solrFieldName and allowedValues are
 * transient, so Java serialization skips them, as do JSON libraries that honor transient. Sorting
 * puts higher priority first and breaks ties by display name.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.beans.sam.SearchFieldType;

import java.util.Set;

public class SearchFacetField implements Comparable<SearchFacetField> {
    /**
     * Identifier of the search field
     */
    private String id;

    /**
     * Field display name
     */
    private String displayName;

    /**
     * Solr field name
     */
    private transient String solrFieldName;

    /**
     * Field type
     */
    private SearchFieldType fieldType;

    /**
     * Allowed values of the facet field
     */
    private transient Set<String> allowedValues;

    /**
     * Whether the facet is a range facet; the five-argument constructor sets it false.
     */
    private boolean rangeFacet;

    /**
     * Priority used in sorting of search fields
     */
    private int priority;

    public SearchFacetField() {
        // Default
    }

    /**
     * Delegates with rangeFacet false.
     */
    public SearchFacetField(String id, String displayName, String solrFieldName, SearchFieldType fieldType, int priority) {
        this(id, displayName, solrFieldName, fieldType, priority, false);
    }

    public SearchFacetField(String id, String displayName, String solrFieldName, SearchFieldType fieldType, int priority, boolean rangeFacet) {
        this.id = id;
        this.displayName = displayName;
        this.solrFieldName = solrFieldName;
        this.fieldType = fieldType;
        this.priority = priority;
        this.rangeFacet = rangeFacet;
    }

    /**
     * A null argument returns -1, so this field sorts first. With equal priorities the display
     * names decide, so this.displayName must be non-null. Otherwise the higher priority comes
     * first: 5 against 2 returns -1, and 2 against 5 returns 1. The <= test is only reached when
     * the priorities differ, so it acts as <.
     */
    @Override
    public int compareTo(SearchFacetField searchFacetField) {
        int direction = -1;
        if (searchFacetField != null) {
            if (searchFacetField.getPriority() == getPriority()) {
                direction = this.displayName.compareTo(searchFacetField.getDisplayName());
            } else if (getPriority() <= searchFacetField.getPriority()) {
                direction = 1;
            }
        }
        return direction;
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

    public String getSolrFieldName() {
        return solrFieldName;
    }

    public void setSolrFieldName(String solrFieldName) {
        this.solrFieldName = solrFieldName;
    }

    public SearchFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(SearchFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Set<String> getAllowedValues() {
        return allowedValues;
    }

    public void setAllowedValues(Set<String> allowedValues) {
        this.allowedValues = allowedValues;
    }

    public boolean isRangeFacet() {
        return rangeFacet;
    }

    public void setRangeFacet(boolean rangeFacet) {
        this.rangeFacet = rangeFacet;
    }

    @Override
    public String toString() {
        // Includes the transient fields, even though serialization skips them.
        return "SearchFacetField{" + "id='" + id + '\'' + ", displayName='" + displayName + '\'' + ", fieldType=" + fieldType + ", solrFieldName='" + solrFieldName + '\'' + ", allowedValues=" + allowedValues + ", rangeFacet=" + rangeFacet + ", priority=" + priority + '}';
    }
}
