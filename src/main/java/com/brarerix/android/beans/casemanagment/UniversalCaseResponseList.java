/*
 * Holds one page of case search results: the cases paired with their profiles, a messages count,
 * the time of the last processed case, a hasMore flag and the ids of associated cases, all as
 * plain bean properties with no logic.
 */
package com.brarerix.android.beans.casemanagment;

import java.io.Serializable;
import java.util.List;

public class UniversalCaseResponseList implements Serializable {
    private List<UniversalCaseWithProfile> data;
    private Long messagesCount;
    private Long lastProcessedCaseTime;
    /**
     * Primitive, so it reads false unless set, whereas the boxed count and time fields stay null
     * until set.
     */
    private boolean hasMore;

    private List<String> associatedUniversalCaseIds;

    public List<UniversalCaseWithProfile> getData() {
        return data;
    }

    public void setData(List<UniversalCaseWithProfile> data) {
        this.data = data;
    }

    public Long getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(Long messagesCount) {
        this.messagesCount = messagesCount;
    }

    public Long getLastProcessedCaseTime() {
        return lastProcessedCaseTime;
    }

    public void setLastProcessedCaseTime(Long lastProcessedCaseTime) {
        this.lastProcessedCaseTime = lastProcessedCaseTime;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<String> getAssociatedUniversalCaseIds() {
        return associatedUniversalCaseIds;
    }

    public void setAssociatedUniversalCaseIds(List<String> associatedUniversalCaseIds) {
        this.associatedUniversalCaseIds = associatedUniversalCaseIds;
    }
}
