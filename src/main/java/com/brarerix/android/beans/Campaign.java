package com.brarerix.android.beans;

import java.io.Serializable;

/**
 * Publishing campaign a post may be filed under.
 */
public class Campaign implements Serializable {

    /**
     * There are no setters, so code using a campaign cannot change it.
     */
    private String id;
    private String campaignName;

    public String getId() {
        return id;
    }

    public String getCampaignName() {
        return campaignName;
    }

}
