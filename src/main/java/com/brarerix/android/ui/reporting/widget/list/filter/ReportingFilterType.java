package com.brarerix.android.ui.reporting.widget.list.filter;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.beans.reporting.AdSet;
import com.brarerix.android.beans.reporting.AdVariant;
import com.brarerix.android.beans.reporting.GenericFilterResponse;
import com.brarerix.android.beans.reporting.KeywordGroup;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.suggestion.Campaign;

/**
 * Dashboard filter types. The id is the lookup type sent to the server, the key of the lookup
 * result and the field written into a Filter; the class is what each looked-up value parses to.
 */
public enum ReportingFilterType {
    ACCOUNT_ID("Accounts", Account.class),
    PAID_ACCOUNT_ID("Paid Accounts", Account.class),
    BENCHMARKING_ACCOUNT_ID("Benchmarking Accounts", Account.class),
    CUSTOM_AUD_ACCOUNT_ID("Custom Audience Accounts", Account.class),
    CAMPAIGN_ID("Campaigns", Campaign.class),
    CLIENT_ID("Clients"),
    CLIENT_GROUP_ID("Client Groups", AssetGroup.class),
    ACCOUNT_GROUP_ID("Account Groups", AssetGroup.class),
    USER_ID("Users", User.class),
    USER_GROUP_ID("User Groups", AssetGroup.class),
    SN_TYPE("Channels"),
    SN_MESSAGE_TYPE("Message Types"),
    MEDIA_TYPE("Media Types"),
    COUNTRY("Countries"),
    INBOUND_CUSTOM_PROPERTY("Inbound Custom Property"),
    OUTBOUND_CUSTOM_PROPERTY("Outbound Custom Property"),
    INBOUND_CUSTOM_PROPERTIES("Inbound Custom Properties"),
    OUTBOUND_CUSTOM_PROPERTIES("Outbound Custom Properties"),
    AD_SET_CUSTOM_PROPERTIES("Ad Set Custom Properties"),
    AD_VARIANT_CUSTOM_PROPERTIES("Ad Variant Custom Properties"),
    TOPIC_IDS("Topics", NameIdEntity.class),
    TOPIC_GROUP("Topic Groups"),
    TOPIC_TAGS("Topic Tags"),
    SOURCE_TYPE("Sources"),
    LST_THEME("Themes"),
    SEM_SENTIMENT("Sentiments"),
    LST_SUPP_LNG("Languages"),
    LST_KEYWORD_LIST("Keyword Lists", KeywordGroup.class),
    KLOUT_SCORE("Klout Score"),
    PROFILE_TAGS("Profile Tags"),
    CLIENT_QUEUE_IDS("Client Queues"),
    PARTNER_QUEUE_IDS("Partner Queues"),
    CLIENT_PROFILE_LISTS("Client Profile Lists"),
    PARTNER_PROFILE_LISTS("Partner Profile Lists"),
    PRIORITY("Priorities"),
    POST_TYPE("Post Types"),
    STATUS("Statuses"),
    GENDER("Genders"),
    FOLLOWERS_COUNT("Followers Count"),
    PAID_INITIATIVE_ID("Campaigns", PaidInitiative.class),
    PAID_INITIATIVE_TAG("Campaign Tags", String.class),
    AD_VARIANT_TAG("Ad Variants", AdVariant.class),
    AD_SET_TAG("Ad Sets", AdSet.class),
    currency("Currency");

    private final String displayName;
    private final Class classType;

    ReportingFilterType(String displayName) {
        this(displayName, GenericFilterResponse.class);
    }

    ReportingFilterType(String displayName, Class classType) {
        this.displayName = displayName;
        this.classType = classType;
    }

    public String getId() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isCustomProperty() {
        return this == INBOUND_CUSTOM_PROPERTIES || this == OUTBOUND_CUSTOM_PROPERTIES
                || this == AD_SET_CUSTOM_PROPERTIES || this == AD_VARIANT_CUSTOM_PROPERTIES;
    }

    /**
     * The currency filter always needs a value; every other filter may be cleared.
     */
    public boolean isZeroSelectionAllowed() {
        return this != currency;
    }

    public Class getClassType() {
        return classType;
    }

    /**
     * The type whose id is the lookup field of a lookup response, or null.
     */
    public static ReportingFilterType getReportingFilterForLookupField(String lookupField) {
        return toFilterType(lookupField);
    }

    /**
     * The type whose id is the given field, or null for an unknown or null field.
     */
    public static ReportingFilterType toFilterType(String field) {
        if (field != null) {
            for (ReportingFilterType type : values()) {
                if (type.getId().equals(field)) {
                    return type;
                }
            }
        }
        return null;
    }
}
