/*
 * Lists the nineteen filter keys, which PlannerSearchRequest uses as keys in its filters map.
 */
package com.brarerix.android.api.dto;

public enum OutboundMessageFilterKey {
    CHANNEL, STATUS, CLIENT, ACCOUNT, ACCOUNT_NAME, CAMPAIGN, CAMPAIGN_NAME, MESSAGE_TYPE, AUTHOR, POST_TYPE, TAGS, TAGS_REPORTING, CATEGORY, COUNTRY, LOCALE, REGION, CITY, APPROVER, STATUS_ID;
}
