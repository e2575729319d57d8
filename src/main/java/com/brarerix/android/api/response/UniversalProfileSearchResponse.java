/*
 * A plain holder for the audience profiles in a profile search response; the list stays null until
 * it is set.
 */
package com.brarerix.android.api.response;

import com.brarerix.android.beans.profile.AudienceProfile;

import java.util.List;

public class UniversalProfileSearchResponse {

    private List<AudienceProfile> audienceProfiles;

    public List<AudienceProfile> getAudienceProfiles() {
        return audienceProfiles;
    }

    public void setAudienceProfiles(List<AudienceProfile> audienceProfiles) {
        this.audienceProfiles = audienceProfiles;
    }

}
