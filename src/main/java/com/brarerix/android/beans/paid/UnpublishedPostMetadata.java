/*
 * Holds the draft content and settings of one post before it is published: a post type tag,
 * account and channel ids, text, link, image, video and offer fields, plus a few delivery flags.
 * It has no logic beyond plain getters and setters, so nothing ties the fields to the chosen post
 * type, and any mix of fields can be set at once. No setter validates, converts or copies its
 * argument. Most fields start null, and only the four flags declared near the end start with
 * defaults.
 */
package com.brarerix.android.beans.paid;

import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.DigitalAsset;

import java.util.Map;

public class UnpublishedPostMetadata implements Cloneable {

    /**
     * Free-form string with no checks here; it is not tied to the offer fields or to postType by
     * any code in this class.
     */
    private String couponType;

    /**
     * Used only as a tag stored in postType; this class never switches on it, so adding a constant
     * needs no other change here.
     */
    public enum PostType {
        LINK,

        PHOTO,

        VIDEO,

        STATUS,

        OFFER,

        TEMPLATE_DATA
    }

    /**
     * Null until setPostType is called, so callers must handle a post with no type.
     */
    private PostType postType;
    private String urlShortnerId;
    /**
     * Boxed, so null means the account was never set, as opposed to a real id.
     */
    private Long accountId;

    private String headline;
    private String postText;
    /**
     * Kept beside the newer image fields, and no setter keeps them in step, so a reader may find
     * the URL set while image is null, or the reverse.
     */
    @Deprecated
    private String imageUrl;

    /**
     * The image appears as a string id and as a DigitalAsset, in a normal and a high-quality
     * variant; each setter writes one field only, so an id and its asset can disagree.
     */
    private String imageHQSAMId;
    private DigitalAsset image;
    private String imageSAMId;
    private DigitalAsset imageHQ;
    @Deprecated
    private Media unsavedSamImage;
    private String linkUrl;
    private String ctaLink;
    private String linkDescription;
    private String displayLink;
    private String cta;
    private String productLink;
    /**
     * Boxed Boolean that starts null, so it has three states (unset, true, false); unboxing the
     * getter's result without a null check can throw.
     */
    private Boolean isLinkUrlSetViaTracking;
    private String appLink;
    private String channelAccountId;
    private String channelVideoId;

    /**
     * @deprecated Instead now DigitalAsset objects should be used.
     */
    @Deprecated
    private String videoUrl;

    /**
     * Like the image pair, this id and the video asset below are set separately and are not
     * checked against each other.
     */
    private String videoSAMId;

    /**
     * @deprecated Instead now DigitalAsset objects should be used.
     */
    @Deprecated
    private Media unsavedSamVideo;

    private DigitalAsset video;

    private String videoTitle;

    /**
     * The three offer timing values are stored as raw Long numbers with no unit conversion or
     * ordering check here, so a reminder later than the expiry is accepted.
     */
    private Long offerExpirationDate;
    private Long offerReminderDate;
    private Long offerReminderTime;
    private String offerTermsAndConditions;
    /**
     * Boxed, so null means no limit was given; zero or negative values are accepted as they are.
     */
    private Integer offerClaimLimit;
    private String offerRedemptionUrl;
    private String offerRedemptionCode;
    private String offerBarCode;
    private String offerBarCodeType;
    private String offerQRCode;
    /**
     * These three boxed flags start true, true and false, but their setters accept null, so code
     * that unboxes a getter result must still handle null.
     */
    private Boolean isCreativeOptimized = true;
    private Boolean isEndCardIncluded = true;
    private Boolean forceSingleLink = false;
    /**
     * Primitive, so it defaults to true and can never be null, unlike the boxed flags above.
     */
    private boolean isDarkPost = true;
    /**
     * Null until set; the setter stores the caller's map itself, so later changes the caller makes
     * to that map show through the getter.
     */
    private Map<String, String> videoCaptionToUploadUrlMap;
    private String backupLocale;
    private String imageHash;

    private String formId;

    public PostType getPostType() {
        return postType;
    }

    public String getUrlShortnerId() {
        return urlShortnerId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getChannelAccountId() {
        return channelAccountId;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPostText() {
        return postText;
    }

    public DigitalAsset getImage() {
        return image;
    }

    public String getImageSAMId() {
        return imageSAMId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public DigitalAsset getImageHQ() {
        return imageHQ;
    }

    public String getImageHQSAMId() {
        return imageHQSAMId;
    }

    public Media getUnsavedSamImage() {
        return unsavedSamImage;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getFormId() {
        return formId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCtaLink() {
        return ctaLink;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getDisplayLink() {
        return displayLink;
    }

    public String getCta() {
        return cta;
    }

    public String getProductLink() {
        return productLink;
    }

    /**
     * Returns the boxed value as stored, which is null unless the setter was called.
     */
    public Boolean getLinkUrlSetViaTracking() {
        return isLinkUrlSetViaTracking;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getVideoSAMId() {
        return videoSAMId;
    }

    public DigitalAsset getVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Media getUnsavedSamVideo() {
        return unsavedSamVideo;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getChannelVideoId() {
        return channelVideoId;
    }

    public Long getOfferExpirationDate() {
        return offerExpirationDate;
    }

    public Long getOfferReminderDate() {
        return offerReminderDate;
    }

    public Long getOfferReminderTime() {
        return offerReminderTime;
    }

    public String getOfferTermsAndConditions() {
        return offerTermsAndConditions;
    }

    public Integer getOfferClaimLimit() {
        return offerClaimLimit;
    }

    public String getOfferRedemptionUrl() {
        return offerRedemptionUrl;
    }

    public String getOfferRedemptionCode() {
        return offerRedemptionCode;
    }

    public String getOfferBarCode() {
        return offerBarCode;
    }

    public String getOfferBarCodeType() {
        return offerBarCodeType;
    }

    public String getOfferQRCode() {
        return offerQRCode;
    }

    public String getCouponType() {
        return couponType;
    }

    /**
     * Returns the boxed flag, which is true by default but may be null after
     * setCreativeOptimized(null).
     */
    public Boolean getCreativeOptimized() {
        return isCreativeOptimized;
    }

    public Boolean getEndCardIncluded() {
        return isEndCardIncluded;
    }

    public Boolean getForceSingleLink() {
        return forceSingleLink;
    }

    /**
     * Uses the is prefix because the field is primitive; the boxed flags use get accessors
     * instead.
     */
    public boolean isDarkPost() {
        return isDarkPost;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it alter this object.
     */
    public Map<String, String> getVideoCaptionToUploadUrlMap() {
        return videoCaptionToUploadUrlMap;
    }

    public String getBackupLocale() {
        return backupLocale;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public void setUrlShortnerId(String urlShortnerId) {
        this.urlShortnerId = urlShortnerId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setChannelAccountId(String channelAccountId) {
        this.channelAccountId = channelAccountId;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setImage(DigitalAsset image) {
        this.image = image;
    }

    public void setImageSAMId(String imageSAMId) {
        this.imageSAMId = imageSAMId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageHQ(DigitalAsset imageHQ) {
        this.imageHQ = imageHQ;
    }

    public void setImageHQSAMId(String imageHQSAMId) {
        this.imageHQSAMId = imageHQSAMId;
    }

    public void setUnsavedSamImage(Media unsavedSamImage) {
        this.unsavedSamImage = unsavedSamImage;
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setCtaLink(String ctaLink) {
        this.ctaLink = ctaLink;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public void setDisplayLink(String displayLink) {
        this.displayLink = displayLink;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

    /**
     * No this prefix is needed because the parameter name differs from the field name.
     */
    public void setLinkUrlSetViaTracking(Boolean linkUrlSetViaTracking) {
        isLinkUrlSetViaTracking = linkUrlSetViaTracking;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setVideoSAMId(String videoSAMId) {
        this.videoSAMId = videoSAMId;
    }

    public void setVideo(DigitalAsset video) {
        this.video = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setUnsavedSamVideo(Media unsavedSamVideo) {
        this.unsavedSamVideo = unsavedSamVideo;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setChannelVideoId(String channelVideoId) {
        this.channelVideoId = channelVideoId;
    }

    public void setOfferExpirationDate(Long offerExpirationDate) {
        this.offerExpirationDate = offerExpirationDate;
    }

    public void setOfferReminderDate(Long offerReminderDate) {
        this.offerReminderDate = offerReminderDate;
    }

    public void setOfferReminderTime(Long offerReminderTime) {
        this.offerReminderTime = offerReminderTime;
    }

    public void setOfferTermsAndConditions(String offerTermsAndConditions) {
        this.offerTermsAndConditions = offerTermsAndConditions;
    }

    public void setOfferClaimLimit(Integer offerClaimLimit) {
        this.offerClaimLimit = offerClaimLimit;
    }

    public void setOfferRedemptionUrl(String offerRedemptionUrl) {
        this.offerRedemptionUrl = offerRedemptionUrl;
    }

    public void setOfferRedemptionCode(String offerRedemptionCode) {
        this.offerRedemptionCode = offerRedemptionCode;
    }

    public void setOfferBarCode(String offerBarCode) {
        this.offerBarCode = offerBarCode;
    }

    public void setOfferBarCodeType(String offerBarCodeType) {
        this.offerBarCodeType = offerBarCodeType;
    }

    public void setOfferQRCode(String offerQRCode) {
        this.offerQRCode = offerQRCode;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCreativeOptimized(Boolean creativeOptimized) {
        isCreativeOptimized = creativeOptimized;
    }

    public void setEndCardIncluded(Boolean endCardIncluded) {
        isEndCardIncluded = endCardIncluded;
    }

    /**
     * Passing null replaces the false default with null.
     */
    public void setForceSingleLink(Boolean forceSingleLink) {
        this.forceSingleLink = forceSingleLink;
    }

    public void setDarkPost(boolean darkPost) {
        isDarkPost = darkPost;
    }

    /**
     * Stores the reference without copying; passing null clears the map.
     */
    public void setVideoCaptionToUploadUrlMap(Map<String, String> videoCaptionToUploadUrlMap) {
        this.videoCaptionToUploadUrlMap = videoCaptionToUploadUrlMap;
    }

    public void setBackupLocale(String backupLocale) {
        this.backupLocale = backupLocale;
    }
}
