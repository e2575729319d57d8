/*
 * Pairs each asset type with two AssetClass values: the class of a single asset and the class of a
 * group of such assets. UNKNOWN maps both to AssetClass.UNKNOWN.
 */
package com.brarerix.android.beans.configuration;

/** Typed form of the String field AssetGroup.assetType */

public enum AssetType {

    USER(AssetClass.USER, AssetClass.USER_GROUP),

    ACCOUNT(AssetClass.ACCOUNT, AssetClass.ACCOUNT_GROUP),

    CLIENT(AssetClass.CLIENT, AssetClass.CLIENT_GROUP),

    UNKNOWN(AssetClass.UNKNOWN, AssetClass.UNKNOWN);

    private AssetClass assetClass;
    private AssetClass assetGroupClass;

    AssetType(AssetClass assetClass, AssetClass assetGroupClass) {
        this.assetClass = assetClass;
        this.assetGroupClass = assetGroupClass;
    }

    public AssetClass getAssetClass() {
        return assetClass;
    }

    public AssetClass getGroupAssetClass() {
        return assetGroupClass;
    }

}
