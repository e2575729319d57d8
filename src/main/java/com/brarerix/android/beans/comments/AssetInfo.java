/*
 * Identifies an asset by its AssetClass and string id, optionally tied to a client id and a user
 * id, and carries a multi-valued additional map. The class is Serializable. The shorter
 * constructors chain into the four-argument one, passing null for any ids not given.
 */
package com.brarerix.android.beans.comments;

import com.brarerix.android.beans.configuration.AssetClass;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only if the AssetClass it holds and the additional
 * map's contents are themselves serializable.
 */
public class AssetInfo implements Serializable {
    private String assetId;
    private AssetClass assetClass;
    private Long clientId;
    private Long userId;

    public AssetInfo() {
        super();
    }

    public AssetInfo(AssetClass assetClass, String assetId) {
        this(assetClass, assetId, null, null);
    }

    public AssetInfo(AssetClass assetClass, String assetId, Long clientId) {
        this(assetClass, assetId, clientId, null);
    }

    public AssetInfo(AssetClass assetClass, String assetId, Long clientId, Long userId) {
        this.assetId = assetId;
        this.assetClass = assetClass;
        this.clientId = clientId;
        this.userId = userId;
    }

    /**
     * These constants spell the field names assetId, assetClass, clientId and additional. userId
     * has no matching constant.
     */
    public static final String ASSET_ID = "assetId";
    public static final String ASSET_CLASS = "assetClass";
    public static final String CLIENT_ID = "clientId";
    public static final String ADDITIONAL = "additional";

    /**
     * The map has no default, so getAdditional returns null until it is set.
     */
    private Map<String, List<String>> additional;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public AssetClass getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(AssetClass assetClass) {
        this.assetClass = assetClass;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Map<String, List<String>> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, List<String>> additional) {
        this.additional = additional;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
