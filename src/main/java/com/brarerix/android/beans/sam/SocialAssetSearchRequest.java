/*
 * Carries the parameters of an asset search: include and exclude filter maps keyed by
 * SocialAssetFacetAndFilterKey, custom-field filters keyed by name, a sort list, a keyword, a
 * range condition, two flags and two integer bounds. Each value is set independently through plain
 * setters. None is checked against any other.
 */
package com.brarerix.android.beans.sam;

import java.util.List;
import java.util.Map;

public class SocialAssetSearchRequest {

    /**
     * Each key maps to a list of accepted values. A null map stays null until set.
     */
    private Map<SocialAssetFacetAndFilterKey, List<String>> filters;
    /**
     * Uses the same key type as filters, so one key can appear in both maps.
     */
    private Map<SocialAssetFacetAndFilterKey, List<String>> excludeFilter;
    /**
     * Custom fields are keyed by free-form string names rather than by the enum.
     */
    private Map<String, List<String>> customFields;
    private List<SearchRequestSort> sortList;
    private String keywordSearch;
    private RangeCondition rangeCondition;
    /**
     * Both flags start false, so facets are not requested unless setWithFacets(true) is called.
     */
    private boolean onlyAvailable = false;
    private boolean withFacets = false;
    /**
     * start begins at 0. rows has no initializer, so it also reads 0 until setRows is called.
     */
    private int start = 0;
    private int rows;

    public Map<SocialAssetFacetAndFilterKey, List<String>> getFilters() {
        return filters;
    }

    public void setFilters(Map<SocialAssetFacetAndFilterKey, List<String>> filters) {
        this.filters = filters;
    }

    public Map<SocialAssetFacetAndFilterKey, List<String>> getExcludeFilter() {
        return excludeFilter;
    }

    public void setExcludeFilter(Map<SocialAssetFacetAndFilterKey, List<String>> excludeFilter) {
        this.excludeFilter = excludeFilter;
    }

    public Map<String, List<String>> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, List<String>> customFields) {
        this.customFields = customFields;
    }

    public List<SearchRequestSort> getSortList() {
        return sortList;
    }

    public void setSortList(List<SearchRequestSort> sortList) {
        this.sortList = sortList;
    }

    public String getKeywordSearch() {
        return keywordSearch;
    }

    public void setKeywordSearch(String keywordSearch) {
        this.keywordSearch = keywordSearch;
    }

    public RangeCondition getRangeCondition() {
        return rangeCondition;
    }

    public void setRangeCondition(RangeCondition rangeCondition) {
        this.rangeCondition = rangeCondition;
    }

    public boolean isOnlyAvailable() {
        return onlyAvailable;
    }

    public void setOnlyAvailable(boolean onlyAvailable) {
        this.onlyAvailable = onlyAvailable;
    }

    public boolean isWithFacets() {
        return withFacets;
    }

    public void setWithFacets(boolean withFacets) {
        this.withFacets = withFacets;
    }

    public int getStart() {
        return start;
    }

    /**
     * Any int is accepted and stored, including negative values.
     */
    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
