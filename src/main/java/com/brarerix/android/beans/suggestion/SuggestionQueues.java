/*
 * Holds queues keyed by Long ID and a list of view-only IDs, both read and replaced through plain
 * accessors.
 */
package com.brarerix.android.beans.suggestion;

import com.brarerix.android.beans.queues.PartnerQueue;

import java.util.List;
import java.util.Map;

public class SuggestionQueues {
    //region Fields
    Map<Long, PartnerQueue> queues;
    List<Long> viewOnlyIds;
    //endregion

    //region Getter and Setters
    public List<Long> getViewOnlyIds() {
        return viewOnlyIds;
    }

    public void setViewOnlyIds(List<Long> viewOnlyIds) {
        this.viewOnlyIds = viewOnlyIds;
    }

    public Map<Long, PartnerQueue> getQueues() {
        return queues;
    }

    public void setQueues(Map<Long, PartnerQueue> queues) {
        this.queues = queues;
    }
    //endregion
}
