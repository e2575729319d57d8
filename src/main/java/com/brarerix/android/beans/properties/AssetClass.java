/*
 * Lists the kinds of asset the program tells apart and converts names into them, falling back to
 * UNKNOWN when a name doesn't match.
 */
package com.brarerix.android.beans.properties;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum AssetClass {
    ACCOUNT,
    QUEUE,
    TEMPLATE,
    VERSION,
    WIDGET,
    LIBRARY_WIDGET,
    MESSAGE,
    MESSAGE_WORKFLOW,
    PROFILE,
    FEATURE,
    GEO_TARGETING_RULE,
    MEDIA_ASSET,
    FILTER,
    ACTION,
    RULE,
    USER,
    CLIENT,
    PARTNER,
    POST_TEMPLATE,
    CAMPAIGN,
    CUSTOM_FIELD,
    OUTBOUND_MESSAGE,
    PROFILE_WORKFLOW,
    PROFILE_LIST,
    UNKNOWN;

    public static AssetClass getAssetclass(final String assetClazz) {
        AssetClass assetClass = null;
        try {
            // Matching is exact and case-sensitive: "QUEUE" gives QUEUE, while "queue" or null
            // throws, is logged at SEVERE and ends as UNKNOWN.
            assetClass = valueOf(AssetClass.class, assetClazz);
        } catch (Exception ex) {
            Logger.getLogger("AssetClass").log(Level.SEVERE, "ERR: assetClass - " + assetClazz + "\t" + ex.getMessage());
        }
        if (assetClass == null) {
            assetClass = UNKNOWN;
        }
        return assetClass;
    }
}
