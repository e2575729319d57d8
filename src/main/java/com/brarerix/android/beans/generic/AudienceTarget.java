/*
 * Carries the targeting options of an audience, keyed by string to lists of field options,
 * together with a placement type that defaults to DEFAULT.
 */
package com.brarerix.android.beans.generic;

import com.brarerix.android.beans.sam.TargetingAsset;

import java.util.List;
import java.util.Map;

public class AudienceTarget {

    /**
     * Package-private and not set by the no-arg constructor, so it is null until setTargetOptions
     * is called.
     */
    Map<String, List<AudienceTargetFieldOption>> targetOptions;

    private PlacementType placementType = PlacementType.DEFAULT;

    public AudienceTarget() {

    }

    public AudienceTarget(Map<String, List<AudienceTargetFieldOption>> targetOptions) {
        this.targetOptions = targetOptions;
    }

    /**
     * Copies the targeting values of a non-null asset. Only a gating target switches placement to
     * PAGE; otherwise it stays DEFAULT.
     */
    public AudienceTarget(TargetingAsset targetingAsset, boolean isGating) {
        this(targetingAsset.getTargetingValues());

        if (isGating) {
            this.placementType = PlacementType.PAGE;
        }
    }

    public Map<String, List<AudienceTargetFieldOption>> getTargetOptions() {
        return targetOptions;
    }

    public void setTargetOptions(Map<String, List<AudienceTargetFieldOption>> targetOptions) {
        this.targetOptions = targetOptions;
    }

    public PlacementType getPlacementType() {
        return placementType;
    }

    public void setPlacementType(PlacementType placementType) {
        this.placementType = placementType;
    }

    public enum PlacementType {
        DEFAULT,
        PAGE,
        UNKNOWN;
    }
}
