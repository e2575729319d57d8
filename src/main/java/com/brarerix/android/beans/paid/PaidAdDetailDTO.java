package com.brarerix.android.beans.paid;

import java.util.List;

/**
 * Detail of a paid initiative: its ad sets and the creatives grouped under them.
 */
public class PaidAdDetailDTO {

    /**
     * Two flat lists; nothing in this class links a creative to its ad set.
     */
    private List<AdSet> adSets;
    private List<AdCreativeDetail> adCreativeDetails;

    public List<AdSet> getAdSets() {
        return adSets;
    }

    public List<AdCreativeDetail> getAdCreativeDetails() {
        return adCreativeDetails;
    }
}
