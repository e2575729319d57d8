/*
 * Describes a lookup: a type, the keys to resolve and extra parameters of any type. The
 * constructor and setters store the collection and the parameters object by reference, without
 * copying.
 */
package com.brarerix.android.beans.reporting;

import java.util.Collection;

public class LookupRequest {

    private String lookupType;
    /**
     * Declared as Collection, so either a list or a set of keys can be passed; duplicates and
     * order depend on what the caller supplies.
     */
    private Collection<String> keys;
    private Object extraParams;

    public LookupRequest() {

    }

    public LookupRequest(String lookupType, Collection<String> keys, Object extraParams) {
        this.lookupType = lookupType;
        this.keys = keys;
        this.extraParams = extraParams;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public Collection<String> getKeys() {
        return keys;
    }

    public void setKeys(Collection<String> keys) {
        this.keys = keys;
    }

    public Object getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Object extraParams) {
        this.extraParams = extraParams;
    }

}
