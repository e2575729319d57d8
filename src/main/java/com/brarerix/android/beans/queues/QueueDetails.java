/*
 * Mutable holder pairing a queue id with the time that queue was assigned, kept as a number of
 * milliseconds.
 */
package com.brarerix.android.beans.queues;

public class QueueDetails {
    
    private Long queueId;
    private Long queueAssignedTime;
    
    public QueueDetails() {}
    
    /**
     * The primitive long is boxed into the Long field, so this constructor never leaves the
     * assignment time null.
     */
    public QueueDetails(Long id, long dateInMilliSeconds) {
        this.queueId = id;
        this.queueAssignedTime = dateInMilliSeconds;
    }
    
    public Long getQueueId() {
        return queueId;
    }
    
    public void setQueueId(Long queueId) {
        this.queueId = queueId;
    }
    
    public Long getQueueAssignmentTime() {
        return queueAssignedTime;
    }
    
    public void setQueueAssignmentTime(Long queueAssignmentTime) {
        this.queueAssignedTime = queueAssignmentTime;
    }
    
}
