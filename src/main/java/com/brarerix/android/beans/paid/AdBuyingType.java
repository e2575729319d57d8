/*
 * Lists the ad buying types, each with a display label, and converts a type to its constant name.
 * A static block fills two lookup maps from values() and then wraps both as unmodifiable maps.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;
import com.brarerix.truffle.util.TextUtils;

import java.util.Collections;
import java.util.Map;

public enum AdBuyingType implements EnumLabel
{
    AUCTION("Auction"),
    FIXED_CPM("Fixed Price"),
    RESERVED("Reach And Frequency");

    /**
     * Maps each constant's name() to the constant, for example "RESERVED" to RESERVED.
     */
    private static final Map<String, AdBuyingType> AD_BUYING_TYPE_NAME_MAP;
    private static final Map<AdBuyingType, String> NAME_AD_BUYING_TYPE_MAP;
    private final String label;

    static
    {
        Map<String, AdBuyingType> adBuyingTypeByName = Maps.newHashMap();
        Map<AdBuyingType, String> nameByAdBuyingType = Maps.newHashMap();

        for (AdBuyingType adBuyingType : values())
        {
            adBuyingTypeByName.put(adBuyingType.name(), adBuyingType);
            nameByAdBuyingType.put(adBuyingType, adBuyingType.name());
        }

        AD_BUYING_TYPE_NAME_MAP = Collections.unmodifiableMap(adBuyingTypeByName);
        NAME_AD_BUYING_TYPE_MAP = Collections.unmodifiableMap(nameByAdBuyingType);
    }

    /**
     * The label is display text only; both lookup maps are keyed by name() and never by label.
     */
    AdBuyingType(String label)
    {
        this.label = label;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Returns the constant name, not the label: FIXED_CPM gives "FIXED_CPM", while getLabel gives
     * "Fixed Price". A null argument gives "AUCTION".
     */
    public static String fromAdBuyingType(AdBuyingType buyingType)
    {
        String adBuyingTypeName = null;
        if (buyingType == null)
        {
            adBuyingTypeName = AUCTION.name();
        } else
        {
            adBuyingTypeName = NAME_AD_BUYING_TYPE_MAP.get(buyingType);
            if (TextUtils.isEmpty(adBuyingTypeName))
            {
                adBuyingTypeName = AUCTION.name();
            }
        }

        return adBuyingTypeName;
    }
}
