/*
 * Holds everything about one ad creative: copy text, media assets and their string ids, channel
 * and account ids, post references, link and tracking data, and processing flags. It is a mutable
 * bean with a getter for every field and a single setter, for unpublishedPost. Collection getters
 * hand back the stored object itself. Callers that add to creativeIdMap, socialChannelTypes or
 * channelSpecificMap therefore change this asset directly.
 */
package com.brarerix.android.beans.paid;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.sam.DigitalAsset;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdCreativeAsset
{
    private String title;
    private String body;
    /**
     * Each media DigitalAsset here (image, video, imageHQ, iconImage) sits beside a matching
     * String id field. The two are separate fields, and nothing in this class keeps them in step.
     */
    private DigitalAsset image;
    private String imageSAMId;
    private DigitalAsset video;
    private String videoSAMId;
    private DigitalAsset imageHQ;
    private String imageHQSAMId;
    /**
     * Marked deprecated but still returned by getUnsavedSamImage. Unlike unsavedIconSamImage, it
     * carries the deprecation mark.
     */
    @Deprecated
    private Media unsavedSamImage;
    private DigitalAsset iconImage;
    private String iconImageSAMId;
    private String cardSamId;
    private Media unsavedIconSamImage;
    private String imageHash;
    private String channelAccountId;
    private String secondaryAccountId;
    /**
     * Starts as an empty set, so getSocialChannelTypes never returns null on a fresh asset. A
     * caller can add channel types to it directly.
     */
    private Set<ChannelType> socialChannelTypes = Sets.newHashSet();
    private Long socialAccountId;
    private String snMsgId;
    private String dependantSnMsgId;
    /**
     * Marked deprecated and exposed only through getObjectStoryId. Unlike the sets and maps above,
     * postId and draftPostId are boxed Longs that start null.
     */
    @Deprecated
    private String objectStoryId;
    private Long postId;
    private Long draftPostId;
    private String appId;
    private String linkUrl;
    private String objectStoreUrl;
    private String name;
    private String videoId;
    private String urlTags;
    /**
     * Starts null, as do queryParams, additional, shortenedUrlsSet and linkUrlsFromPost, so
     * callers must check for null before reading from them.
     */
    private Map<String, String> appLinkSpec;
    private String callActionType;
    private String creativeId;
    private String secondaryPostPermalink;
    private String secondaryPostStoryId;
    /**
     * There are two UnpublishedPostMetadata slots: unpublishedPost can be replaced through
     * setUnpublishedPost, while unprocessedUnpublishedPost has only a getter.
     */
    private UnpublishedPostMetadata unpublishedPost;
    /**
     * Boxed but initialised to false, so getProcessed returns false rather than null on a fresh
     * asset.
     */
    private Boolean isProcessed = false;
    /**
     * These three Boolean flags start null, so each has three states: true, false and not set.
     * Unboxing one of them into a boolean while it is null throws NullPointerException.
     */
    private Boolean deletedOnChannel;
    private Boolean autoUpdate;
    private Boolean urlShorteningStageDone;
    private Map<String, Object> additional;
    private UnpublishedPostMetadata unprocessedUnpublishedPost;
    private String productSetChannelId;
    private String trackingUrlTemplate;
    private Post post;
    /**
     * Starts as an empty HashMap, so getCreativeIdMap is non-null and entries can be put into it
     * directly. The creativeId field is a separate single value.
     */
    private Map<String, String> creativeIdMap = new HashMap<>();
    private Map<String, String> queryParams;
    /**
     * Starts as an empty map keyed by ChannelType. Each value is a String map that a caller must
     * create before adding entries under a channel.
     */
    private Map<ChannelType, Map<String, String>> channelSpecificMap = Maps.newHashMap();
    private Set<String> shortenedUrlsSet;
    private TrackingAdCreativeInfo trackingAdCreativeInfo;
    private Set<String> linkUrlsFromPost;

    public String getTitle()
    {
        return title;
    }

    public String getBody()
    {
        return body;
    }

    public DigitalAsset getImage()
    {
        return image;
    }

    public String getImageSAMId()
    {
        return imageSAMId;
    }

    public DigitalAsset getVideo()
    {
        return video;
    }

    public String getVideoSAMId()
    {
        return videoSAMId;
    }

    public DigitalAsset getImageHQ()
    {
        return imageHQ;
    }

    public String getImageHQSAMId()
    {
        return imageHQSAMId;
    }

    public Media getUnsavedSamImage()
    {
        return unsavedSamImage;
    }

    public DigitalAsset getIconImage()
    {
        return iconImage;
    }

    public String getIconImageSAMId()
    {
        return iconImageSAMId;
    }

    public Media getUnsavedIconSamImage()
    {
        return unsavedIconSamImage;
    }

    public String getImageHash()
    {
        return imageHash;
    }

    public String getChannelAccountId()
    {
        return channelAccountId;
    }

    public String getSecondaryAccountId()
    {
        return secondaryAccountId;
    }

    public Set<ChannelType> getSocialChannelTypes()
    {
        return socialChannelTypes;
    }

    public Long getSocialAccountId()
    {
        return socialAccountId;
    }

    public String getSnMsgId()
    {
        return snMsgId;
    }

    public String getDependantSnMsgId()
    {
        return dependantSnMsgId;
    }

    public String getObjectStoryId()
    {
        return objectStoryId;
    }

    public Long getPostId()
    {
        return postId;
    }

    public Long getDraftPostId()
    {
        return draftPostId;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getCardSamId()
    {
        return cardSamId;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public Set<String> getLinkUrlsFromPost()
    {
        return linkUrlsFromPost;
    }

    public String getObjectStoreUrl()
    {
        return objectStoreUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public String getUrlTags()
    {
        return urlTags;
    }

    public Map<String, String> getAppLinkSpec()
    {
        return appLinkSpec;
    }

    public String getCallActionType()
    {
        return callActionType;
    }

    public UnpublishedPostMetadata getUnpublishedPost()
    {
        return unpublishedPost;
    }

    public UnpublishedPostMetadata getUnprocessedUnpublishedPost()
    {
        return unprocessedUnpublishedPost;
    }

    public Boolean getProcessed()
    {
        return isProcessed;
    }

    public Map<String, String> getCreativeIdMap()
    {
        return creativeIdMap;
    }

    public String getCreativeId()
    {
        return creativeId;
    }

    public Post getPost()
    {
        return post;
    }

    public Boolean getDeletedOnChannel()
    {
        return deletedOnChannel;
    }

    public Boolean getAutoUpdate()
    {
        return autoUpdate;
    }

    public String getSecondaryPostPermalink()
    {
        return secondaryPostPermalink;
    }

    public String getSecondaryPostStoryId()
    {
        return secondaryPostStoryId;
    }

    public Map<String, String> getQueryParams()
    {
        return queryParams;
    }

    public String getProductSetChannelId()
    {
        return productSetChannelId;
    }

    public TrackingAdCreativeInfo getTrackingAdCreativeInfo()
    {
        return trackingAdCreativeInfo;
    }

    public String getTrackingUrlTemplate()
    {
        return trackingUrlTemplate;
    }

    public Set<String> getShortenedUrlsSet()
    {
        return shortenedUrlsSet;
    }

    public Boolean getUrlShorteningStageDone()
    {
        return urlShorteningStageDone;
    }

    public Map<String, Object> getAdditional()
    {
        return additional;
    }

    public Map<ChannelType, Map<String, String>> getChannelSpecificMap()
    {
        return channelSpecificMap;
    }

    /**
     * Replaces only the stored reference; the previous metadata object is left untouched, and null
     * is accepted.
     */
    public void setUnpublishedPost(UnpublishedPostMetadata unpublishedPost)
    {
        this.unpublishedPost = unpublishedPost;
    }
}
