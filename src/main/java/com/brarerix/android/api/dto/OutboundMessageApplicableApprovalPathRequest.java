/*
 * A request body that asks which approval paths apply. It holds the accounts the message would go
 * out through, plus its campaign id, tags and custom properties. Every field is null until its
 * setter is called, and there are no getters in this class.
 */
package com.brarerix.android.api.dto;

import java.util.List;
import java.util.Map;

/**
 * Asks which approval paths apply to a message for these accounts, campaign, tags and custom properties.
 */
public class OutboundMessageApplicableApprovalPathRequest {

    private List<Long> accountIds;
    private String campaignId;
    private List<String> tags;
    /**
     * Property name to its values, with client-defined and partner-defined properties kept in
     * separate maps.
     */
    private Map<String, List<String>> clientCustomProperties;
    private Map<String, List<String>> partnerCustomProperties;

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = accountIds;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setClientCustomProperties(Map<String, List<String>> clientCustomProperties) {
        this.clientCustomProperties = clientCustomProperties;
    }

    public void setPartnerCustomProperties(Map<String, List<String>> partnerCustomProperties) {
        this.partnerCustomProperties = partnerCustomProperties;
    }

}
