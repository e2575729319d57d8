/*
 * Carries the criteria for a case search as a mutable Serializable bean: id lists, keyword include
 * and exclude text, pagination, sort field, a time-zone offset and a map of keyed filter values,
 * each read and written through plain getters and setters. The only method with logic is
 * addFilter, which builds up the filters map one key at a time and creates the map on first use.
 * Callers can therefore either hand over a whole map through setFilters or add entries one by one.
 * Boxed fields such as brandPost and excludeAssociatedCase stay null until set, so readers can
 * tell an unset flag from false.
 */
package com.brarerix.android.beans.casemanagment;

import com.google.common.collect.Maps;
import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UniversalCaseFilterRequestDTO implements Serializable {

    /**
     * There are two separate id lists, allCaseIds here and caseIds below, each with its own
     * accessor pair; the bean does not relate or merge them.
     */
    private List<String> allCaseIds;
    private List<String> installedAppIds;
    private List<String> applicationUserIds;
    private String conversationId;

    private String keyword;
    private String excludeKeyword;

    /**
     * Null until set; the bean supplies no default page.
     */
    private CasePaginationInfo casePaginationInfo;
    private UniversalMessageKey universalMessageKey;
    private String fromSnUserId;
    private Boolean brandPost;

    /**
     * Keyed by UniversalCaseFilterKey with a list of string values per key. It starts null and is
     * created lazily by addFilter, so readers must allow for null when nothing was added.
     */
    private Map<UniversalCaseFilterKey, List<String>> filters;

    /**
     * Unlike filters, this map is keyed by plain strings and has no add helper; it is only
     * replaced whole through its setter.
     */
    private Map<String, List<String>> customPropertiesFilter;
    private List<String> caseIds;
    private List<Long> caseNumbers;
    private List<String> channelCaseNumbers;

    /**
     * Boxed, so null (not given) stays distinct from an explicit false.
     */
    private Boolean excludeAssociatedCase;

    // Below variable is used to prepend returned Cases with associated Cases
    private Boolean prependAssociatedCases;

    private String senderName;

    /**
     * Null until set; no default order is applied here.
     */
    private SortField sortField;

    /**
     * Boxed, so it stays null when the caller supplies no offset.
     */
    private Long localTzOffset;

    /**
     * Marked transient, so Java serialization skips it and a deserialized copy reads false. Being
     * a primitive, it is also false on a fresh instance rather than null.
     */
    private transient boolean applyTaggingRules;

    public List<String> getAllCaseIds() {
        return allCaseIds;
    }

    public void setAllCaseIds(List<String> allCaseIds) {
        this.allCaseIds = allCaseIds;
    }

    public List<String> getInstalledAppIds() {
        return installedAppIds;
    }

    public void setInstalledAppIds(List<String> installedAppIds) {
        this.installedAppIds = installedAppIds;
    }

    public List<String> getApplicationUserIds() {
        return applicationUserIds;
    }

    public void setApplicationUserIds(List<String> applicationUserIds) {
        this.applicationUserIds = applicationUserIds;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getExcludeKeyword() {
        return excludeKeyword;
    }

    public void setExcludeKeyword(String excludeKeyword) {
        this.excludeKeyword = excludeKeyword;
    }

    public CasePaginationInfo getCasePaginationInfo() {
        return casePaginationInfo;
    }

    public void setCasePaginationInfo(CasePaginationInfo casePaginationInfo) {
        this.casePaginationInfo = casePaginationInfo;
    }

    public UniversalMessageKey getUniversalMessageKey() {
        return universalMessageKey;
    }

    public void setUniversalMessageKey(UniversalMessageKey universalMessageKey) {
        this.universalMessageKey = universalMessageKey;
    }

    public String getFromSnUserId() {
        return fromSnUserId;
    }

    public void setFromSnUserId(String fromSnUserId) {
        this.fromSnUserId = fromSnUserId;
    }

    public Boolean getBrandPost() {
        return brandPost;
    }

    public void setBrandPost(Boolean brandPost) {
        this.brandPost = brandPost;
    }

    public Map<UniversalCaseFilterKey, List<String>> getFilters() {
        return filters;
    }

    public void setFilters(Map<UniversalCaseFilterKey, List<String>> filters) {
        this.filters = filters;
    }

    /**
     * This function will add a key and it's value in map filters
     *
     * @param filterKey    key to be added
     * @param filterValues value to be added
     */
    public void addFilter(UniversalCaseFilterKey filterKey, List<String> filterValues) {
        // Calls with a null key, or with a value list that CollectionUtils.isEmpty reports empty,
        // are ignored. This means addFilter never stores an empty list and never creates the map
        // for nothing.
        if (filterKey != null && !CollectionUtils.isEmpty(filterValues)) {
            // When MapUtils.isEmpty reports the current map empty, a new HashMap replaces it, so
            // an empty map passed earlier to setFilters is dropped rather than written into. A
            // non-empty map is written into in place.
            if (MapUtils.isEmpty(filters)) {
                this.filters = Maps.newHashMap();
            }
            // Map.put replaces any list already stored under the key rather than merging: adding
            // key K with [a] and then K with [b] leaves only [b]. The given list is stored by
            // reference, not copied.
            filters.put(filterKey, filterValues);
        }
    }

    public Map<String, List<String>> getCustomPropertiesFilter() {
        return customPropertiesFilter;
    }

    public void setCustomPropertiesFilter(Map<String, List<String>> customPropertiesFilter) {
        this.customPropertiesFilter = customPropertiesFilter;
    }

    public List<String> getCaseIds() {
        return caseIds;
    }

    public void setCaseIds(List<String> caseIds) {
        this.caseIds = caseIds;
    }

    public List<Long> getCaseNumbers() {
        return caseNumbers;
    }

    public void setCaseNumbers(List<Long> caseNumbers) {
        this.caseNumbers = caseNumbers;
    }

    public List<String> getChannelCaseNumbers() {
        return channelCaseNumbers;
    }

    public void setChannelCaseNumbers(List<String> channelCaseNumbers) {
        this.channelCaseNumbers = channelCaseNumbers;
    }


    public SortField getSortField() {
        return sortField;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    public Boolean getExcludeAssociatedCase() {
        return excludeAssociatedCase;
    }

    public void setExcludeAssociatedCase(Boolean excludeAssociatedCase) {
        this.excludeAssociatedCase = excludeAssociatedCase;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Boolean getPrependAssociatedCases() {
        return prependAssociatedCases;
    }

    public void setPrependAssociatedCases(Boolean prependAssociatedCases) {
        this.prependAssociatedCases = prependAssociatedCases;
    }

    public Long getLocalTzOffset() {
        return localTzOffset;
    }

    public void setLocalTzOffset(Long localTzOffset) {
        this.localTzOffset = localTzOffset;
    }

    public boolean getApplyTaggingRules() {
        return applyTaggingRules;
    }

    public void setApplyTaggingRules(boolean applyTaggingRules) {
        this.applyTaggingRules = applyTaggingRules;
    }
}
