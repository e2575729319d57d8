/*
 * Pairs a map from account id to that account's targeting preset with a map from asset id to
 * social media asset, and sanitize reconciles the two. sanitize needs both maps set before it
 * runs. It edits each preset's id sets in place, so the changes are visible through the same
 * AccountTargetingAssetPreset objects and their getters.
 */
package com.brarerix.android.beans.bootstrap;

import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserAccountTargetingPresets {
    private Map<Long, AccountTargetingAssetPreset> accountTargetingPresets;
    private Map<String, SocialMediaAsset> targetingAssets;

    public Map<Long, AccountTargetingAssetPreset> getAccountTargetingPresetMap() {
        return this.accountTargetingPresets;
    }

    public void setAccountTargetingPresetMap(Map<Long, AccountTargetingAssetPreset> accountTargetingPresetMap) {
        this.accountTargetingPresets = accountTargetingPresetMap;
    }

    public Map<String, SocialMediaAsset> getSocialMediaAssetsMap() {
        return targetingAssets;
    }

    public void setSocialMediaAssetsMap(Map<String, SocialMediaAsset> socialMediaAssetsMap) {
        this.targetingAssets = socialMediaAssetsMap;
    }

    /**
     * For every non-null preset, drops targeting and gating ids that are not keys of
     * targetingAssets; for example, targeting ids {a, b} and gating ids {c} checked against asset
     * keys {a} become {a} and {}.
     */
    public void sanitize() {
        if(!MapUtils.isEmpty(accountTargetingPresets)){
            Iterator accountTargetingPresetIterator = accountTargetingPresets.entrySet().iterator();
            while(accountTargetingPresetIterator.hasNext()){
                Map.Entry accountTargetingPresetsMapEntryPair = (Map.Entry) accountTargetingPresetIterator.next();
                AccountTargetingAssetPreset preset = (AccountTargetingAssetPreset) accountTargetingPresetsMapEntryPair.getValue();
                // Null preset values are skipped and left in place; no entry is ever removed from
                // accountTargetingPresets itself.
                if(preset != null){
                    Set<String> targetingAssetIds = preset.getTargetingAssetIds();
                    Set<String> gatingAssetIds = preset.getGatingAssetIds();
                    if(!CollectionUtils.isEmpty(targetingAssetIds)){
                        for(Iterator<String> iterator = targetingAssetIds.iterator(); iterator.hasNext();){
                            String targetingAssetId = iterator.next();
                            // targetingAssets must be non-null whenever any id set is non-empty,
                            // or this lookup throws NullPointerException; each id set must also
                            // support removal through its iterator.
                            if(!targetingAssets.containsKey(targetingAssetId)){
                                iterator.remove();
                            }
                        }
                    }

                    if(!CollectionUtils.isEmpty(gatingAssetIds)){
                        Iterator iterator = gatingAssetIds.iterator();
                        while (iterator.hasNext()) {
                            String gatingAssetId = (String) iterator.next();
                            // Gating ids are checked against the same targeting asset map, since
                            // the class holds no separate gating map.
                            if(!targetingAssets.containsKey(gatingAssetId)){
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }
}
