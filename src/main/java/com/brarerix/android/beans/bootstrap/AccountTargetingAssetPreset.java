/*
 * Records, for one account id, which social media asset ids are preset for targeting and which for
 * gating. UserAccountTargetingPresets.sanitize prunes both sets in place, keeping only ids it
 * knows.
 */
package com.brarerix.android.beans.bootstrap;

import java.util.Set;

public class AccountTargetingAssetPreset {
    private Long accountId;

    private Set<String> targetingAssetIds;

    private Set<String> gatingAssetIds;


    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Set<String> getTargetingAssetIds() {
        return targetingAssetIds;
    }

    public void setTargetingAssetIds(Set<String> targetingAssetIds) {
        this.targetingAssetIds = targetingAssetIds;
    }

    public Set<String> getGatingAssetIds() {
        return gatingAssetIds;
    }

    public void setGatingAssetIds(Set<String> gatingAssetIds) {
        this.gatingAssetIds = gatingAssetIds;
    }
}
