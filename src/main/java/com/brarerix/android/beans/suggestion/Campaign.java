/*
 * Read-only view of a campaign: every field has a getter and none has a setter, so values arrive
 * only by filling the fields directly.
 */
package com.brarerix.android.beans.suggestion;

import java.io.Serializable;
import java.util.Date;

/**
 * A campaign that suggestions are made for.
 */
public class Campaign implements Serializable {

    private String id;
    private String name;
    private String description;
    private String gmcImage;
    /**
     * Either date may be null when absent. The getters return the stored Date objects themselves,
     * which are mutable.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Primitive, so a missing value reads as false.
     */
    private boolean archived;
    private CampaignStatus campaignStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGmcImage() {
        return gmcImage;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isArchived() {
        return archived;
    }

    public CampaignStatus getCampaignStatus() {
        return campaignStatus;
    }

}
