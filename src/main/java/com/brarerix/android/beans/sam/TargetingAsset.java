/*
 * Plain holder for a targeting payload: a name, account type and account ID, a parent targeting
 * ID, a channel type, and the chosen audience options grouped by key. Every method reads or
 * replaces one field, with no checks or copies.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;

import java.util.List;
import java.util.Map;

public class TargetingAsset {

    private String name;
    private String targetingAccountType;

    /**
     * Each string key holds a list of audience options. The getter returns this same map, so a
     * caller's edits change the asset.
     */
    private Map<String, List<AudienceTargetFieldOption>> targetingValues;
    private String targetingAccountId;
    /**
     * Stored as given; nothing in this class links it to another TargetingAsset.
     */
    private String parentTargetingId;

    /**
     * Enum-typed, unlike targetingAccountType, which is a free string.
     */
    private ChannelType targetingChannelType;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChannelType getTargetingChannelType() {
        return targetingChannelType;
    }

    public void setTargetingChannelType(ChannelType targetingChannelType) {
        this.targetingChannelType = targetingChannelType;
    }

    public String getTargetingAccountType() {
        return targetingAccountType;
    }

    public void setTargetingAccountType(String targetingAccountType) {
        this.targetingAccountType = targetingAccountType;
    }

    public Map<String, List<AudienceTargetFieldOption>> getTargetingValues() {
        return targetingValues;
    }

    public void setTargetingValues(Map<String, List<AudienceTargetFieldOption>> targetingValues) {
        this.targetingValues = targetingValues;
    }

    public String getTargetingAccountId() {
        return targetingAccountId;
    }

    public void setTargetingAccountId(String targetingAccountId) {
        this.targetingAccountId = targetingAccountId;
    }

    public String getParentTargetingId() {
        return parentTargetingId;
    }

    public void setParentTargetingId(String parentTargetingId) {
        this.parentTargetingId = parentTargetingId;
    }
}
