/*
 * Lists channel-specific settings, tying each to one ChannelType and to the entity levels where it
 * applies. Each constant passes its levels as varargs, so an entry can cover one level, as
 * FB_BUYING_TYPE does, or several, as YAHOO_ADVANCED_GEO_POS covers PAID_INITIATIVE and AD_SET.
 */
package com.brarerix.android.beans.paid;

import com.brarerix.android.beans.enums.ChannelType;

public enum ChannelSpecificObject {

    FB_BUYING_TYPE(ChannelType.FACEBOOK, EntityLevel.PAID_INITIATIVE),
    FB_PRODUCT_BEHAVIOR(ChannelType.FACEBOOK, EntityLevel.AD_SET),
    YAHOO_LANGUAGE(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_IS_PARTNER_NETWORK(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_DEFAULT_LANDING_URL(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_APP_URL_COUNTRY(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_TRACKING_PARTNER(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_APP_LOCALE(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),
    YAHOO_ADVANCED_GEO_POS(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE, EntityLevel.AD_SET),
    YAHOO_ADVANCED_GEO_NEG(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE, EntityLevel.AD_SET),
    YAHOO_BIDDING_STRATEGY(ChannelType.YAHOO, EntityLevel.AD_SET),
    YAHOO_ECPA_GOAL(ChannelType.YAHOO, EntityLevel.AD_SET),
    YAHOO_SPONSORED_BY(ChannelType.YAHOO, EntityLevel.AD_VARIANT),
    YAHOO_CONTENT_URL(ChannelType.YAHOO, EntityLevel.AD_VARIANT),
    YAHOO_DISPLAY_URL(ChannelType.YAHOO, EntityLevel.AD_VARIANT),
    YAHOO_PLATFORM(ChannelType.YAHOO, EntityLevel.AD_SET),
    GOOGLE_CHANNEL_SUBTYPE(ChannelType.GOOGLE_ADWORDS, EntityLevel.PAID_INITIATIVE),
    /**
     * FUNDING_INSTRUMENT_ID has no channel prefix in its name but belongs to ChannelType.TWITTER.
     */
    FUNDING_INSTRUMENT_ID(ChannelType.TWITTER, EntityLevel.PAID_INITIATIVE),
    TWITTER_PROMOTED_ACCOUNT_ID(ChannelType.TWITTER, EntityLevel.AD_SET),
    /**
     * PI_LEVEL_TARGETING_ASSET also has no channel prefix but is tied to ChannelType.YAHOO at the
     * PAID_INITIATIVE level.
     */
    PI_LEVEL_TARGETING_ASSET(ChannelType.YAHOO, EntityLevel.PAID_INITIATIVE),

    //Facebook Split Test Settings
    AD_STUDY_ID(ChannelType.FACEBOOK, EntityLevel.AD_SET, EntityLevel.AD_VARIANT),
    AD_STUDY_TYPE(ChannelType.FACEBOOK, EntityLevel.AD_SET, EntityLevel.AD_VARIANT),
    TREATMENT_PERCENTAGE(ChannelType.FACEBOOK, EntityLevel.AD_SET, EntityLevel.AD_VARIANT);

    private ChannelType channelType;
    private EntityLevel[] entityLevels;

    ChannelSpecificObject(ChannelType channelType, EntityLevel... entityLevels) {
        this.channelType = channelType;
        this.entityLevels = entityLevels;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public EntityLevel[] getEntityLevels() {
        // Returns the array stored at construction, in the order the constant lists its levels;
        // for TREATMENT_PERCENTAGE that is AD_SET then AD_VARIANT.
        return entityLevels;
    }
}
