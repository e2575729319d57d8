/*
 * Holds whether presets are switched on for targeting and for gating, together with the social
 * media asset list for each. It is either built fully in one constructor call or created empty and
 * filled through setters.
 */
package com.brarerix.android.beans.bootstrap;

import com.brarerix.android.beans.sam.SocialMediaAsset;

import java.util.List;

public class PresetOptions {
    private boolean mPresetEnabledForTargeting;
    private boolean mPresetEnabledForGating;
    private List<SocialMediaAsset> targetingAssets;
    private List<SocialMediaAsset> gatingAssets;

    /**
     * Stores both lists by reference, so later changes the caller makes to them show through the
     * getters.
     */
    public PresetOptions(boolean isPresetEnabledForTargeting, boolean isPresetEnabledForGating, List<SocialMediaAsset> targetingAssets, List<SocialMediaAsset> gatingAssets) {
        this.mPresetEnabledForTargeting = isPresetEnabledForTargeting;
        this.mPresetEnabledForGating = isPresetEnabledForGating;
        this.targetingAssets = targetingAssets;
        this.gatingAssets = gatingAssets;
    }

    /**
     * Leaves both flags false and both lists null until the setters run.
     */
    public PresetOptions() {
    }

    public boolean isPresetEnabledForTargeting() {
        return mPresetEnabledForTargeting;
    }

    public void setIsPresetEnabledForTargeting(boolean isPresetEnabledForTargeting) {
        this.mPresetEnabledForTargeting = isPresetEnabledForTargeting;
    }

    public boolean isPresetEnabledForGating() {
        return mPresetEnabledForGating;
    }

    public void setPresetEnabledForGating(boolean presetEnabledForGating) {
        this.mPresetEnabledForGating = presetEnabledForGating;
    }

    public List<SocialMediaAsset> getTargetingAssets() {
        return targetingAssets;
    }

    public void setTargetingAssets(List<SocialMediaAsset> targetingAssets) {
        this.targetingAssets = targetingAssets;
    }

    public List<SocialMediaAsset> getGatingAssets() {
        return gatingAssets;
    }

    public void setGatingAssets(List<SocialMediaAsset> gatingAssets) {
        this.gatingAssets = gatingAssets;
    }
}
