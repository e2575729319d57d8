/*
 * Pairs an asset ID with a class tag and the asset object. SuggestionData builds these for posts
 * and media assets.
 */
package com.brarerix.android.beans.suggestion;

public class SuggestionAssetData {
    //region Fields
    private String assetId;
    private SuggestionAssetClassType assetClass;
    /**
     * Typed as Object. When SuggestionData builds the entry, its runtime type matches assetClass,
     * for example a Post for POST.
     */
    private Object assetObject;
    //endregion

    //region Getter and Setters
    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public SuggestionAssetClassType getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(SuggestionAssetClassType assetClass) {
        this.assetClass = assetClass;
    }

    public Object getAssetObject() {
        return assetObject;
    }

    public void setAssetObject(Object assetObject) {
        this.assetObject = assetObject;
    }
    //endregion
}
