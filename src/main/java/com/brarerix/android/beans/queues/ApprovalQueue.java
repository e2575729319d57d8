package com.brarerix.android.beans.queues;

import java.io.Serializable;

/**
 * Queue that approval tasks are sent to; its queue id is also its id as a Queue.
 */
public class ApprovalQueue implements Queue, Serializable {

    private Long queueId;
    private String name;
    private String description;

    public Long getQueueId() {
        return queueId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns queueId, so getId and getQueueId always agree for approval queues.
     */
    @Override
    public Long getId() {
        return queueId;
    }

}
