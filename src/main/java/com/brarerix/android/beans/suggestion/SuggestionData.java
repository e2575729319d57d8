/*
 * Wraps a Suggestion with a mode saying whether it is new or an update, plus queue information
 * that can be attached later through the setter. Passing an existing Suggestion gives UPDATE mode.
 * Passing a Post or a SocialMediaAsset gives NEW mode and builds a fresh Suggestion around that
 * one item: the item is wrapped in a SuggestionAssetData tagged POST or MEDIA_ASSET, and
 * initSuggestionData then creates the Suggestion with the logged-in user as owner.
 */
package com.brarerix.android.beans.suggestion;

import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.util.BootstrapUtil;

import java.util.Arrays;

public class SuggestionData {
    //region Fields
    private SuggestionMode mSuggestionMode;
    private Suggestion mSuggestion;
    private SuggestionQueues mSuggestionQueues;
    //endregion

    public SuggestionData(Suggestion suggestion) {
        // Keeps the given suggestion as it is; the queues field stays null until set.
        mSuggestionMode = SuggestionMode.UPDATE;
        mSuggestion = suggestion;
    }

    public SuggestionData(Post post) {
        mSuggestionMode = SuggestionMode.NEW;
        SuggestionAssetData suggestionAssetData = initSuggestAssetData(post);
        Suggestion suggestion = initSuggestionData(suggestionAssetData);
        // The post must carry a taxonomy, because it is dereferenced here and below. The campaign
        // ID is set only when a client campaign is found; otherwise it stays null.
        com.brarerix.android.beans.Campaign campaign =
                BootstrapUtil.getClientCampaign(post.getTaxonomy().getCampaignId());
        if (campaign != null) {
            suggestion.setCampaignId(campaign.getId());
        }
        Taxonomy taxonomy = post.getTaxonomy();
        suggestion.setClientCustomProperties(taxonomy.getClientCustomProperties());
        suggestion.setPartnerCustomProperties(taxonomy.getPartnerCustomProperties());
        mSuggestion = suggestion;
    }

    /**
     * Unlike the Post constructor, sets no campaign ID or custom properties.
     */
    public SuggestionData(SocialMediaAsset socialMediaAsset){
        mSuggestionMode = SuggestionMode.NEW;
        SuggestionAssetData suggestionAssetData = initSuggestAssetData(socialMediaAsset);
        mSuggestion = initSuggestionData(suggestionAssetData);
    }

    private Suggestion initSuggestionData(SuggestionAssetData suggestionAssetData) {
        Suggestion suggestion = new Suggestion();
        suggestion.setSuggestionLevel(SuggestionLevel.AVAILABLE);
        suggestion.setOwnerUser(BootstrapUtil.getLoggedInUserId());
        // Arrays.asList returns a fixed-size list, so adding or removing entries later throws
        // UnsupportedOperationException.
        suggestion.setSuggestionAssets(Arrays.asList(suggestionAssetData));
        // Replaces the starting defaults of a Suggestion with null for the status, times and
        // ignored-user set.
        suggestion.setSuggestionStatus(null);
        suggestion.setCreatedTime(null);
        suggestion.setModifiedTime(null);
        suggestion.setAvailableTime(null);
        suggestion.setUsersIgnored(null);
        return suggestion;
    }

    private SuggestionAssetData initSuggestAssetData(Post post) {
        SuggestionAssetData suggestionAssetData = new SuggestionAssetData();
        suggestionAssetData.setAssetId(String.valueOf(post.getPostId()));
        suggestionAssetData.setAssetClass(SuggestionAssetClassType.POST);
        suggestionAssetData.setAssetObject(post);
        return suggestionAssetData;
    }

    private SuggestionAssetData initSuggestAssetData(SocialMediaAsset socialMediaAsset) {
        SuggestionAssetData suggestionAssetData = new SuggestionAssetData();
        suggestionAssetData.setAssetId(socialMediaAsset.getId());
        suggestionAssetData.setAssetClass(SuggestionAssetClassType.MEDIA_ASSET);
        suggestionAssetData.setAssetObject(socialMediaAsset);
        return suggestionAssetData;
    }
    //region Getter and Setters
    public Suggestion getSuggestion() {
        return mSuggestion;
    }

    public SuggestionMode getSuggestionMode() {
        return mSuggestionMode;
    }

    public SuggestionQueues getSuggestionQueues() {
        return mSuggestionQueues;
    }

    public void setSuggestionQueues(SuggestionQueues suggestionQueues) {
        mSuggestionQueues = suggestionQueues;
    }

    public enum SuggestionMode {
        NEW,
        UPDATE
    }
    //endregion
}
