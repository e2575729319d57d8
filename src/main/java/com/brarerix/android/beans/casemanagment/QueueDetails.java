/*
 * Records which queue an item sits in and when it was assigned there. Gson's SerializedName maps
 * the fields to the short JSON keys "qId" and "qTm".
 */
package com.brarerix.android.beans.casemanagment;

import com.google.gson.annotations.SerializedName;

public class QueueDetails {

    /**
     * Gson reads and writes this field under "qId", not "queueId". The Java name can change
     * without affecting the JSON.
     */
    @SerializedName("qId")
    protected Long queueId;

    @SerializedName("qTm")
    protected Long queueAssignedTime;

    public QueueDetails (){
        super();
    }

    /**
     * Unlike the two-argument constructor, this accepts a null id.
     */
    public QueueDetails(Long queueId) {
        this.queueId = queueId;
    }

    /**
     * Only this constructor enforces a non-null id. setQueueId can still set the id to null
     * afterwards.
     */
    public QueueDetails(Long queueId, Long queueAssignedTime) {
        if (queueId == null) {
            throw new IllegalArgumentException("Queue Id is mandatory field");
        }
        this.queueId = queueId;
        this.queueAssignedTime = queueAssignedTime;
    }

    public Long getQueueId() {
        return queueId;
    }

    public void setQueueId(Long queueId) {
        this.queueId = queueId;
    }

    public Long getQueueAssignedTime() {
        return queueAssignedTime;
    }

    public void setQueueAssignedTime(Long queueAssignedTime) {
        this.queueAssignedTime = queueAssignedTime;
    }

}
