package com.brarerix.android.api.dto;

import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import java.util.List;

/**
 * A page of social media assets found by a search, the facets of the search and the total count.
 */
public class SocialAssetSearchResponseDTO {

    private List<SearchFacetResponse> facets;
    private List<SocialMediaAsset> socialMediaAssets;
    /**
     * The total over all pages, so it can exceed the size of socialMediaAssets.
     */
    private long recordCount;

    public List<SearchFacetResponse> getFacets() {
        return facets;
    }

    public List<SocialMediaAsset> getSocialMediaAssets() {
        return socialMediaAssets;
    }

    public long getRecordCount() {
        return recordCount;
    }

}
