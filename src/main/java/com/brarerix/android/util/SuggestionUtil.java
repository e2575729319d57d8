/*
 * Turns a content suggestion into the taxonomy and content used for a post. createTaxonomy copies
 * the suggestion's campaign, id, custom properties and tags. createContent reads only the
 * suggestion's first asset and dispatches on its asset class. A post asset supplies its own
 * content, while a media asset builds content from the asset and may rewrite the message with the
 * suggested text according to the asset type. Cases that do not fit give null content, but the
 * asset class and media asset type must be non-null because they are switched on.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class SuggestionUtil {

    /**
     * The suggestion must be non-null, since its fields are read without a check; the filled
     * taxonomy is passed to Taxonomy.newTaxonomy and that result is returned.
     */
    public static Taxonomy createTaxonomy(Suggestion suggestion) {
        final Taxonomy taxonomy = new Taxonomy();
        taxonomy.setCampaignId(suggestion.getCampaignId());
        taxonomy.setContentSuggestionId(suggestion.getId());
        taxonomy.setClientCustomProperties(suggestion.getClientCustomProperties());
        taxonomy.setPartnerCustomProperties(suggestion.getPartnerCustomProperties());
        taxonomy.setTags(suggestion.getTags());
        return Taxonomy.newTaxonomy(taxonomy);
    }

    /**
     * Returns null for a null suggestion, an empty asset list, or a first asset without an object;
     * later assets are never looked at.
     */
    public static Content createContent(Suggestion suggestion) {
        Content content = null;

        if (suggestion != null) {
            final List<SuggestionAssetData> suggestionAssetDataList = suggestion.getSuggestionAssets();
            if (!CollectionUtils.isEmpty(suggestionAssetDataList)) {
                final SuggestionAssetData suggestionAssetData = suggestionAssetDataList.get(0);
                final Object assetObject = suggestionAssetData.getAssetObject();
                if (assetObject != null) {
                    content = createContent(
                            suggestion,
                            suggestionAssetData.getAssetClass(),
                            assetObject);
                }
            }
        }

        return content;
    }

    /**
     * Switching on a null enum throws a NullPointerException, so the class type must be set. An
     * asset object of the wrong type for its class, such as a SocialMediaAsset under POST, gives
     * null.
     */
    public static Content createContent(Suggestion suggestion, SuggestionAssetClassType suggestionAssetClassType, Object assetObject) {
        Content content;
        switch (suggestionAssetClassType) {
            case POST:
                content = null;
                if (assetObject instanceof Post) {
                    final Post post = (Post) assetObject;
                    content = Content.newContent(post.getContent());
                }
                break;
            case MEDIA_ASSET:
                content = null;
                if (assetObject instanceof SocialMediaAsset) {
                    final SocialMediaAsset socialMediaAsset = (SocialMediaAsset) assetObject;
                    final SocialMediaAsset.SAMAssetType samAssetType = socialMediaAsset.getSamAssetType();
                    // The asset type is read before the content is built. The suggested text
                    // replaces the message only when it is non-empty; otherwise the asset's own
                    // message stays.
                    content = AssetUtils.createContent(socialMediaAsset);
                    final String suggestedText = suggestion.getSuggestedText();
                    if (!TextUtils.isEmpty(suggestedText)) {
                        final String message = createMessageForMediaAsset(
                                content.getMessage(),
                                suggestion.getSuggestedText(),
                                samAssetType);
                        content.setMessage(message);
                    }
                }
                break;
            default:
                content = null;
                break;
        }
        return content;
    }

    /**
     * Picks the final message by asset type, which must be non-null. DIGITAL_ASSET uses the
     * suggested text alone. LINK_ASSET puts the suggested text before the original, joined by a
     * space: "Try this" and "Weekly update" give "Try this Weekly update", or just "Try this" when
     * the original is empty. Any other type keeps the original message and drops the suggested
     * text.
     */
    private static String createMessageForMediaAsset(String originalMessage,
                                                     String suggestedText,
                                                     SocialMediaAsset.SAMAssetType samAssetType) {
        switch (samAssetType) {
            case DIGITAL_ASSET:
                break;
            case LINK_ASSET:
                if (!TextUtils.isEmpty(originalMessage)) {
                    suggestedText += " " + originalMessage;
                }
                break;
            default:
                suggestedText = originalMessage;
                break;
        }
        return suggestedText;
    }
}
