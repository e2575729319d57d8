/*
 * Holds Google+ post state that keeps targeting as a list of circles rather than in the inherited
 * targeting list. setTargeting and getTargeting convert between the two forms through the
 * "GPLUS_CIRCLE" target-option key. Each option's key maps to a circle id, and its label maps to
 * the circle's display name. The second constructor builds from an existing SimpleTextMetadata
 * with the channel fixed to GOOGLE_PLUS, while the first lets the caller choose.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.ui.publish.lite.GPlus.GPlusCircles;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPLusMetadata extends SimpleTextMetadata {

    private List<GPlusCircles> mGPLusCircles;

    public GPLusMetadata(ChannelType channelType) {
        super(channelType);
    }

    public GPLusMetadata(final SimpleTextMetadata simpleTextMetadata) {
        super(ChannelType.GOOGLE_PLUS , simpleTextMetadata);
    }

    public List<GPlusCircles> getGPLusCircles() {
        return mGPLusCircles;
    }

    public void setGPLusCircles(List<GPlusCircles> mGPLusCircles) {
        this.mGPLusCircles = mGPLusCircles;
    }


    /**
     * A null or empty list goes to the base field and leaves existing circles in place, so
     * getTargeting keeps returning those circles. Otherwise only the first target's "GPLUS_CIRCLE"
     * options are read, and other targets and keys are dropped. The base field is not updated. A
     * null first target, no options, or an empty option list changes nothing.
     */
    @Override
    public void setTargeting(List<AudienceTarget> audienceTargeting) {
        if(CollectionUtils.isEmpty(audienceTargeting)){
            super.setTargeting(audienceTargeting);
        }else{
            AudienceTarget gPlusCircleTarget = audienceTargeting.get(0);
            if(gPlusCircleTarget != null){
                Map<String, List<AudienceTargetFieldOption>> targetOptions = gPlusCircleTarget.getTargetOptions();
                if(!Utilities.isEmpty(targetOptions)){
                    List<AudienceTargetFieldOption> gplusCircleoptions = targetOptions.get("GPLUS_CIRCLE");
                    if(!CollectionUtils.isEmpty(gplusCircleoptions)){
                        List<GPlusCircles> gPlusCircles = new ArrayList<>();
                        // Each option becomes one circle, with key as id and label as display
                        // name, in list order.
                        for(AudienceTargetFieldOption gplusCircleoption : gplusCircleoptions){
                            GPlusCircles gPlusCircle = new GPlusCircles();
                            gPlusCircle.setId(gplusCircleoption.getKey());
                            gPlusCircle.setDisplayName(gplusCircleoption.getLabel());
                            gPlusCircles.add(gPlusCircle);
                        }
                        setGPLusCircles(gPlusCircles);
                    }
                }
            }
        }
    }

    /**
     * With no circles, returns the base field. Otherwise it builds one target holding a single
     * "GPLUS_CIRCLE" entry. For example, a circle with id "a" and name "Friends" yields one option
     * with key "a" and label "Friends". Feeding this result back into setTargeting rebuilds the
     * same circles.
     */
    @Override
    public List<AudienceTarget> getTargeting(){
        List<AudienceTarget> audienceTargeting = null;
        List<GPlusCircles> gPlusCircles = getGPLusCircles();
        if(CollectionUtils.isEmpty(gPlusCircles)){
            audienceTargeting = super.getTargeting();
        }else{
            Map<String, List<AudienceTargetFieldOption>> targetOptions = new HashMap<>();
            List<AudienceTargetFieldOption> options = new ArrayList<>();
            for(GPlusCircles gPlusCircle : gPlusCircles){
                AudienceTargetFieldOption audienceTargetFieldOption = new AudienceTargetFieldOption();
                audienceTargetFieldOption.setKey(gPlusCircle.getId());
                audienceTargetFieldOption.setLabel(gPlusCircle.getDisplayName());
                options.add(audienceTargetFieldOption);
            }
            targetOptions.put("GPLUS_CIRCLE",options);
            AudienceTarget audienceTarget = new AudienceTarget(targetOptions);
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove targets
            // from it.
            audienceTargeting = Arrays.asList(audienceTarget);
        }
        return audienceTargeting;
    }

}
