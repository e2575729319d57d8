/*
 * Generic page holder: result holds items of the caller's type T, and lookupField names the
 * looked-up field. Every field has a setter, so the object is filled step by step after the
 * no-argument construction.
 */
package com.brarerix.android.beans.reporting;

import java.util.List;

/**
 * One page of filter values for a lookup type; GsonHelper.LookupResponseDeserializer fills it.
 */
public class LookupResponse<T> {

    private String lookupField;
    private List<T> result;
    /**
     * Primitive, so it reads false unless set, and a response that never set it looks like a last
     * page.
     */
    private boolean hasMore;

    public String getLookupField() {
        return lookupField;
    }

    public void setLookupField(String lookupField) {
        this.lookupField = lookupField;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
