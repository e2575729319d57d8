/*
 * Keys for facets and filters. SocialAssetSearchRequest uses them as map keys for both included
 * and excluded filter values.
 */
package com.brarerix.android.beans.sam;

public enum SocialAssetFacetAndFilterKey {
    ASSET_TYPE,
    CAMPAIGNS,
    TAGS,
    CLIENTS,
    LINK_TYPE,
    STATUS,
    POST_FROM_ACCOUNTS,
    AUTHOR,
    ASSET_ID,
    ASSET_SOURCE,
    TARGETING_CHANNEL_TYPE,
    TARGETING_ACCOUNT_TYPE,
    TARGETING_ACCOUNT_ID,
    EXPIRE_ON,
    PARENT_TARGETING_ID,
    AD_CREATIVE_TYPE,
    FEATURED
}
