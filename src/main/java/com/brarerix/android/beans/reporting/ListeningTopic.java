/*
 * Read-only topic record: every field has a getter and no setter.
 */
package com.brarerix.android.beans.reporting;

import java.util.Date;
import java.util.List;

/**
 * A listening topic: its queries, owner, state and data volume threshold.
 */
public class ListeningTopic {

    private String id;
    private String name;
    /**
     * Primitive boolean, so an absent value reads as false, not null.
     */
    private boolean enabled;
    /**
     * Boxed, so a missing owner is null. createdTime is a mutable java.util.Date, and its getter
     * hands out the stored instance itself.
     */
    private Long ownerUserId;
    private Date createdTime;
    private List<ListeningCriteria> criterias;
    private DataVolumeThresholdConfig dataVolumeThresholdConfig;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public List<ListeningCriteria> getCriterias() {
        return criterias;
    }

    public DataVolumeThresholdConfig getDataVolumeThresholdConfig() {
        return dataVolumeThresholdConfig;
    }
}
