package com.brarerix.android.util;

import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.LinkDetails;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.outbound.Thumbnail;
import com.brarerix.android.beans.sam.AttachedMiniAsset;
import com.brarerix.android.beans.sam.AttachedMiniDigitalAsset;
import com.brarerix.android.beans.sam.AttachedMiniLinkAsset;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.LinkAsset;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.PostAsset;
import com.brarerix.android.beans.sam.PostAssetChannelContent;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for asset creation
 */
public class AssetUtils
{

    /**
     * This Api is used to create Taxonomy for asset
     *
     * @param socialMediaAsset
     *         asset
     * @return {@link com.brarerix.android.beans.outbound.Taxonomy}
     */
    public static Taxonomy createTaxonomy(SocialMediaAsset socialMediaAsset)
    {

        // Only the first campaign id is kept; with a hash-ordered set, which one that is depends
        // on the set's own order.
        Taxonomy taxonomy = new Taxonomy();
        Set<String> campaignIds = socialMediaAsset.getCampaignIds();
        if (!CollectionUtils.isEmpty(campaignIds))
        {
            String string = campaignIds.iterator().next();
            taxonomy.setCampaignId(string);
        }

        taxonomy.setClientCustomProperties(socialMediaAsset.getClientCustomProperties());
        taxonomy.setPartnerCustomProperties(socialMediaAsset.getPartnerCustomFields());
        Set<String> tags = socialMediaAsset.getTags();
        if (!CollectionUtils.isEmpty(tags))
            taxonomy.setTags(new ArrayList<>(tags));
        return Taxonomy.newTaxonomy(taxonomy);
    }

    /**
     * This Api is used to create Content for asset
     *
     * @param socialMediaAsset
     *         asset
     * @return {@link Content}
     */
    public static Content createContent(SocialMediaAsset socialMediaAsset)
    {
        Content content = null;
        SocialMediaAsset.SAMAssetType samAssetType = socialMediaAsset.getSamAssetType();
        // A null asset type throws here before any case runs; an unhandled type returns null.
        switch (samAssetType)
        {
            case POST_ASSET:
                content = createContent(socialMediaAsset.getPostAsset());
                // Content from a post asset may have no attachment when the post has no channel
                // content or no attached assets.
                Attachment attachment = content.getAttachment();
                if (attachment != null)
                {
                    List<Media> mediaList = attachment.getMediaList();
                    // Every media item takes the outer asset's name and description, overwriting
                    // what the post content set.
                    for (Media media : mediaList)
                    {
                        media.setTitle(socialMediaAsset.getName());
                        media.setDescription(socialMediaAsset.getDescription());
                    }
                }

                break;
            case TEXT_ASSET:
                content = createContent(socialMediaAsset.getTextAsset(), socialMediaAsset.getId());
                break;
            case DIGITAL_ASSET:
                content = createContent(socialMediaAsset, socialMediaAsset.getAssetType(), socialMediaAsset.getId());
                break;
            case LINK_ASSET:
                content = createContent(socialMediaAsset.getLinkAsset(), socialMediaAsset.getId());
                break;

            default:
                break;
        }
        return content;
    }

    /**
     * This function is used to create asset post with post asset
     *
     * @param postAsset
     *         The post asset to share
     * @return {@link Content}
     */
    private static Content createContent(PostAsset postAsset)
    {
        Attachment attachment = createAttachmentForPostAsset(postAsset);
        Content content = new Content(postAsset.getPostCommonContent(), attachment);
        return content;
    }

    /**
     * This function is used to create asset with text asset
     *
     * @param textAsset
     *         The text asset to share
     * @param assetId
     *         The id of the text asset
     * @return {@link Content}
     */
    private static Content createContent(TextAsset textAsset, String assetId)
    {
        Content content = new Content(textAsset.getText());
        // Without an id, no text asset ids are set on the content.
        if (assetId != null)
        {
            List<String> textIds = new ArrayList<>();
            textIds.add(assetId);
            content.setTextAssetIds(textIds);
        }
        return content;
    }

    /**
     * This function is used to create asset with digital asset
     *
     * @param socialMediaAsset
     *         The digital asset to share
     * @param assetType
     *         The AssetType of digital asset
     * @return {@link Content}
     */
    private static Content createContent(SocialMediaAsset socialMediaAsset, MediaAssetType assetType, String assetId)
    {
        Attachment attachment = createAttachmentForDigitalAsset(socialMediaAsset, assetType, assetId);
        // A digital asset carries no message text; the attachment may still be null if the asset
        // has no digital part.
        Content content = new Content(null, attachment);
        return content;
    }


    /**
     * This function is used to create asset with link asset
     *
     * @param linkAsset
     *         The linkAsset to share
     * @return {@link Content}
     */
    private static Content createContent(LinkAsset linkAsset, String assetId)
    {
        Content content = new Content();
        LinkDetails linkDetails = linkAsset.getLinkDetails();
        content.setMessage(createMessage(linkDetails));
        Attachment attachment = createAttachmentForLinkAsset(linkAsset);
        content.setAttachment(attachment);
        content.setLinkAssetIds(createLinkAssetIds(linkDetails, assetId));
        return content;
    }

    /**
     * Creates map to be sent as linkAssetId like {'id': 'linkURL'}
     *
     * @param linkDetails
     *         object holding link details
     * @param linkAssetId
     *         linkasset id
     * @return {@code Map<String,String>} with single key value pair
     */
    private static Map<String, String> createLinkAssetIds(LinkDetails linkDetails, String linkAssetId)
    {
        Map<String, String> linkIdMap = null;
        // The map is built only when both the id and the original url are present, otherwise null
        // is returned.
        if (!TextUtils.isEmpty(linkAssetId) && null != linkDetails)
        {
            String originalURL = linkDetails.getOriginalUrl();
            if (!TextUtils.isEmpty(originalURL))
            {
                linkIdMap = new HashMap<String, String>();
                linkIdMap.put(linkAssetId, originalURL);
            }
        }
        return linkIdMap;
    }

    /**
     * create message for content from linkUrl
     *
     * @param linkDetails
     *         object holding link details
     * @return the original url if present, otherwise the provider url
     */
    private static String createMessage(LinkDetails linkDetails)
    {
        String message = null;
        if (linkDetails == null)
            return message;
        // Falls back to the provider url when the original url is empty; both may be null.
        if (!TextUtils.isEmpty(linkDetails.getOriginalUrl()))
        {
            message = linkDetails.getOriginalUrl();
        }
        else
        {
            message = linkDetails.getProviderUrl();
        }
        return message;
    }


    /**
     * This function is used to create asset with post asset Channel Content
     *
     * @param postAssetChannelContent
     *         The postAssetChannelContent to share
     * @return {@link Content}
     */
    public static Content createContent(PostAssetChannelContent postAssetChannelContent)
    {
        Content content = new Content();
        content.setMessage(postAssetChannelContent.getPostContent());
        Attachment attachment = createAttachmentForPostAssetChannelContent(postAssetChannelContent);
        content.setAttachment(attachment);
        return content;
    }

    /**
     * This function is used to create attachment for media asset
     *
     * @param socialMediaAsset
     *         The media asset to share
     * @return {@link Attachment}
     */
    public static Attachment getAttachmentForMediaAsset(SocialMediaAsset socialMediaAsset)
    {
        Attachment attachment = null;
        if (socialMediaAsset != null)
        {
            SocialMediaAsset.SAMAssetType samAssetType = socialMediaAsset.getSamAssetType();
            switch (samAssetType)
            {
                case POST_ASSET:
                    attachment = createAttachmentForPostAsset(socialMediaAsset.getPostAsset());
                    break;
                case LINK_ASSET:
                    attachment = createAttachmentForLinkAsset(socialMediaAsset.getLinkAsset());
                    break;
                case DIGITAL_ASSET:
                    attachment = createAttachmentForDigitalAsset(socialMediaAsset, socialMediaAsset.getAssetType(), socialMediaAsset.getId());
                    break;
                default:
                    break;
            }
        }
        return attachment;
    }

    /**
     * This function is used to create attachment for digital asset
     *
     * @param socialMediaAsset
     *         The digital asset to share
     * @param assetType
     *         The AssetType of digital asset
     * @return {@link Attachment}
     */
    public static Attachment createAttachmentForDigitalAsset(SocialMediaAsset socialMediaAsset, MediaAssetType assetType, String assetId)
    {
        Attachment attachment = null;
        if (socialMediaAsset != null && assetType != null)
        {
            DigitalAsset digitalAsset = socialMediaAsset.getDigitalAsset();
            if (digitalAsset != null)
            {
                attachment = new Attachment();

                try
                {
                    // Maps by enum name, so it relies on matching constant names; an unknown name
                    // leaves the type unset.
                    Attachment.Type type = Attachment.Type.valueOf(assetType.name());
                    attachment.setType(type);
                }
                catch (Exception e)
                {

                }
                List<Media> mediaList = new ArrayList<Media>();
                // Exactly one media entry, built from the whole asset.
                Media media = socialMediaAsset.toMedia();
                mediaList.add(media);
                attachment.setMediaList(mediaList);
            }
        }
        return attachment;
    }

    /**
     * This function is used to create Attachment for link asset
     *
     * @param linkAsset
     *         The linkAsset to share
     * @return {@link Attachment}
     */
    public static Attachment createAttachmentForLinkAsset(LinkAsset linkAsset)
    {
        Attachment attachment = null;
        if (linkAsset != null)
        {
            attachment = new Attachment();
            LinkDetails linkDetails = linkAsset.getLinkDetails();
            // A link asset without link details yields null rather than an empty attachment.
            if (linkDetails == null)
                return null;
            initializeAttachmentWithLinkDetail(linkDetails, attachment);
        }
        return attachment;
    }


    /**
     * This function is used to crate attachment for post Asset
     *
     * @param postAsset
     *         The postAsset to share
     * @return {@link Attachment}
     */
    public static Attachment createAttachmentForPostAsset(PostAsset postAsset)
    {
        Attachment attachment = null;
        if (postAsset != null)
        {
            Set<PostAssetChannelContent> postAssetChannelContents = postAsset.getPostAssetChannelContent();
            if (!CollectionUtils.isEmpty(postAssetChannelContents))
            {
                // The first post is selected for sharing
                PostAssetChannelContent postAssetChannelContent = postAssetChannelContents.iterator().next();
                if (!CollectionUtils.isEmpty(postAssetChannelContents))
                {
                    attachment = createAttachmentForPostAssetChannelContent(postAssetChannelContent);
                }

            }
        }
        return attachment;
    }

    /**
     * This function is used to create attachment for PostAsset with selected PostChannelContent
     *
     * @param postAssetChannelContent
     *         The PostAssetChannelContent to share
     * @return {@link Attachment}
     */
    private static Attachment createAttachmentForPostAssetChannelContent(PostAssetChannelContent postAssetChannelContent)
    {
        Attachment attachment = null;
        Set<AttachedMiniAsset> postSAMAssetList = postAssetChannelContent.getPostSAMAssets();
        if (!CollectionUtils.isEmpty(postSAMAssetList))
        {
            attachment = new Attachment();
            try
            {
                // A type with no matching name leaves the attachment type unset instead of
                // failing.
                attachment.setType(Attachment.Type.valueOf(postAssetChannelContent.getPostAttachmentType().name()));
            }
            catch (Exception e)
            {

            }

            List<Media> mediaList = new ArrayList<>();
            attachment.setMediaList(mediaList);
            Iterator<AttachedMiniAsset> iterator = postSAMAssetList.iterator();
            // Only the first attached asset decides whether this is a digital or link attachment.
            AttachedMiniAsset miniPostSAMAsset = iterator.next();
            Media.Type mediaType = null;

            try
            {
                // The media type comes from the first asset and is applied to every digital media
                // item below.
                mediaType = Media.Type.valueOf(miniPostSAMAsset.getMediaAssetType().name());
            }
            catch (Exception e)
            {
            }

            if (miniPostSAMAsset instanceof AttachedMiniDigitalAsset)
            {
                // Walks all remaining assets; non-digital ones after the first are skipped.
                while (true)
                {
                    if (miniPostSAMAsset instanceof AttachedMiniDigitalAsset)
                    {
                        AttachedMiniDigitalAsset postDigitalAsset = (AttachedMiniDigitalAsset) miniPostSAMAsset;
                        Media media = new Media();
                        media.setPreviewImageUrl(postDigitalAsset.getPreviewUrl());
                        media.setMediaAssetId(postDigitalAsset.getAttachedSAMId());
                        media.setSource(postDigitalAsset.getMediaUrl());
                        media.setType(mediaType);
                        mediaList.add(media);
                    }

                    if (iterator.hasNext())
                    {
                        miniPostSAMAsset = iterator.next();
                    }
                    else
                    {
                        miniPostSAMAsset = null;
                        break;
                    }
                }
            }
            else if (miniPostSAMAsset instanceof AttachedMiniLinkAsset)
            {
                // A link post always becomes a single link media entry, overriding the type set
                // above.
                attachment.setType(Attachment.Type.LINK);
                AttachedMiniLinkAsset linkAsset = (AttachedMiniLinkAsset) miniPostSAMAsset;
                Media media = new Media();
                media.setTitle(linkAsset.getTitle());
                media.setDescription(linkAsset.getDescription());
                media.setType(Media.Type.LINK);
                media.setSource(linkAsset.getOriginalUrl());
                // Only the first thumbnail is used as the preview.
                String thumbnailUrl = getThumbnailUrl(linkAsset.getThumbnails());
                if (thumbnailUrl != null)
                {
                    media.setPreviewImageUrl(thumbnailUrl);
                }
                mediaList.add(media);
            }
        }
        return attachment;
    }

    /**
     * Builds one link media from the details; a null details object leaves the attachment
     * untouched.
     */
    public static void initializeAttachmentWithLinkDetail(LinkDetails linkDetails, Attachment attachment)
    {
        if (linkDetails != null)
        {
            attachment.setType(Attachment.Type.LINK);
            List<Media> mediaList = new ArrayList<>();
            Media media = new Media();
            mediaList.add(media);
            attachment.setMediaList(mediaList);

            media.setType(Media.Type.LINK);
            media.setTitle(linkDetails.getTitle());
            media.setDescription(linkDetails.getDescription());
            media.setSource(linkDetails.getOriginalUrl());

            Map<String, List<String>> objectMap = new HashMap<>();
            objectMap.put("providerName", Arrays.asList(linkDetails.getProviderName()));
            objectMap.put("thumbnails", linkDetails.getUrls());
            // Preview state starts at the first thumbnail, matching the preview image chosen
            // below.
            objectMap.put("currIndex", Arrays.asList("0"));
            media.setAdditional(objectMap);
            List<String> previewImageUrls = linkDetails.getUrls();
            if (!CollectionUtils.isEmpty(previewImageUrls))
            {
                String firstUrl = previewImageUrls.get(0);
                media.setPreviewImageUrl(firstUrl);
            }
            attachment.setTitle(linkDetails.getTitle());
            attachment.setDescription(linkDetails.getDescription());
        }
    }


    public static String getThumbnailUrl(List<Thumbnail> thumbnails)
    {
        if (!CollectionUtils.isEmpty(thumbnails))
        {
            Thumbnail thumbnail = thumbnails.get(0);
            if (thumbnail != null)
            {
                return thumbnail.getUrl();
            }
        }
        return null;
    }

}
