/*
 * The high-level asset categories. The first three also name the class to parse their attached
 * form into, which ties each category to an AttachedMiniAsset implementation.
 */
package com.brarerix.android.beans.sam;

public enum SocialAssetType{
    DIGITAL(AttachedMiniDigitalAsset.class),
    LINK(AttachedMiniLinkAsset.class),
    DEFAULT_MINI_ASSET(DefaultAttachedMiniAsset.class),
    /**
     * These entries use the no-argument constructor, so getParserClazz returns null for them, and
     * callers must handle that.
     */
    TEXT,
    POST,
    FAQ,
    TARGETING,
    AD_TARGETING,
    AD_CREATIVE,
    UNKNOWN;

    /**
     * This uses a raw Class with no type bound.
     */
    private Class parserClazz;

    SocialAssetType() {
    }

    SocialAssetType(Class parserClazz) {
        this.parserClazz = parserClazz;
    }

    public Class getParserClazz() {
        return parserClazz;
    }
}
