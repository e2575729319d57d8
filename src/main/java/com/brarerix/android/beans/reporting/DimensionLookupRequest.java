/*
 * Request for one page of lookup values. The no-argument constructor leaves page null and the Page
 * constructor sets it; page has no setter, so it can only be given at construction. Lookup type
 * and additional parameters are set afterwards through their setters.
 */
package com.brarerix.android.beans.reporting;

import java.util.Map;

/**
 * Asks for one page of values of one lookup type (a ReportingFilterType id).
 */
public class DimensionLookupRequest {

    private String lookupType;
    private Page page;
    private Map<String, String> additional;

    public DimensionLookupRequest() {
    }

    public DimensionLookupRequest(Page page) {
        this.page = page;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public Page getPage() {
        return page;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, String> additional) {
        this.additional = additional;
    }
}
