/*
 * Converts, in both directions, between a stored publishing draft (PublishingData) and the
 * per-channel editor metadata objects. toChannelMetadata returns metadata the draft already holds.
 * Otherwise it builds the metadata from the draft's channel-specific content, string-list
 * additional properties and audience targets, preferring template entries over saved ones.
 * updatePublishingDataWithChannelMetadata writes an edited metadata object back into those same
 * three per-channel entries, or into the shared content for COMMON_CHANNEL. Most values travel as
 * the first element of a List<String> under a fixed key, so each read branch mirrors the keys its
 * write branch emits. Targeting presets are resolved by intersecting the preset asset ids of the
 * selected accounts.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.bootstrap.AccountTargetingAssetPreset;
import com.brarerix.android.beans.bootstrap.PresetOptions;
import com.brarerix.android.beans.bootstrap.UserAccountTargetingPresets;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.OutboundMessagePropertyType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.ChannelInfo;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TargetingAsset;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.CompositeEditorMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FacebookMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.GPLusMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.SimpleTextMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.WordpressMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeCaption;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members and holds no state of its own, so every result depends on the
 * PublishingData and metadata passed in and on account lookups through BootstrapUtil.
 */
public class PublishingDataTransformer {

    /**
     * Key under which the metadata's dirty flag is stored in a channel's additional-properties
     * map. The write path adds it only when the flag is true. isChannelEditorDirty reads its first
     * value with Boolean.valueOf, so an absent key reads back as false.
     */
    public static final String DIRTY_FLAG_KEY = "dirty";

    /**
     * Delegates with onAccountsChange false, so metadata the draft already holds is returned as
     * is, without refreshing accounts, targeting or account-bound fields.
     */
    public static BasePublishingChannelMetadata toChannelMetadata(ChannelType channelType, PublishingData publishingData) {
        return toChannelMetadata(channelType, publishingData, false);
    }

    /**
     * Takes one of three paths. Metadata the draft already holds is returned, refreshed first when
     * onAccountsChange is true. COMMON_CHANNEL gets a SimpleTextMetadata built from the shared
     * content. Any other channel gets a new object built from the draft's channel data. The result
     * is not stored in publishingData here, and a channel type with no case in the switch below
     * returns null.
     */
    public static BasePublishingChannelMetadata toChannelMetadata(ChannelType channelType, PublishingData publishingData,
                                                                   boolean onAccountsChange) {
        // Once the draft holds metadata for this channel, later calls return that same object
        // instead of rebuilding it. Changes since made to the channel's stored properties
        // therefore show up only through the onAccountsChange path.
        BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);
        if (channelMetadata != null) {
            if (onAccountsChange) {
                channelMetadata = getChannelMetadataOnAccountsChange(channelType, publishingData, channelMetadata);
            }
        } else if (channelType == ChannelType.COMMON_CHANNEL) {
            // For common channel
            {
                // Copies only title, message and attachment. This path sets no dirty flag and no
                // accounts, and it stores the attachment without the media-preview check that
                // addAttachmentIfSupported applies elsewhere. The shared content must be non-null
                // here.
                Content content = publishingData.getContent();
                SimpleTextMetadata simpleTextMetadata = new SimpleTextMetadata(channelType);
                simpleTextMetadata.setTitle(content.getTitle());
                simpleTextMetadata.setMessage(content.getMessage());
                simpleTextMetadata.setAttachment(content.getAttachment());
                channelMetadata = simpleTextMetadata;
            }
        } else {
            // createChannelSpecificContent looks in the template content list before the saved
            // channel-specific list. When neither holds an entry for this channel,
            // Content.newContent builds one from the shared content, so a channel that was never
            // edited on its own starts from the common text.
            Content content = createChannelSpecificContent(channelType, publishingData);
            if (content == null) {
                content = Content.newContent(publishingData.getContent());
            }

            // Resolved the same way as the content: template first, then saved. The result is null
            // when neither list has an entry, which is why many branches below stop early on null.
            Map<String, List<String>> channelAdditionalProperties =
                    createChannelSpecificAdditionalProperties(channelType, publishingData);

            // Audience targets come only from the saved list, with no template lookup, unlike
            // content and properties.
            List<AudienceTarget> audienceTargetingAndGating =
                    createChannelSpecificAudienceTargetingList(channelType, publishingData);
            // Reads the dirty flag from the same template-first properties. A template entry
            // without the key therefore yields false, even when the saved entry holds "true".
            boolean isDirty = isChannelEditorDirty(channelType, publishingData);
            List<AudienceTarget> targeting = new ArrayList<>();
            List<AudienceTarget> gating = new ArrayList<>();
            // Splits the one stored list by placement type: DEFAULT and UNKNOWN go to targeting,
            // PAGE goes to gating, and any other placement goes to neither. For example, [a
            // DEFAULT, b PAGE, c UNKNOWN] gives targeting [a, c] and gating [b]. The write path
            // merges the two lists back into one, targeting first and gating second.
            if (!CollectionUtils.isEmpty(audienceTargetingAndGating)) {
                for (AudienceTarget audienceTarget : audienceTargetingAndGating) {
                    AudienceTarget.PlacementType placementType = audienceTarget.getPlacementType();
                    switch (placementType) {
                        case DEFAULT:
                        case UNKNOWN:
                            targeting.add(audienceTarget);
                            break;
                        case PAGE:
                            gating.add(audienceTarget);
                            break;
                    }
                }
            }
            // Each case builds a fresh metadata object. Only FACEBOOK receives gating, and only
            // GOOGLE_PLUS, TWITTER, LINKED_IN_COMPANY and FACEBOOK receive targeting. In most
            // cases a null additional-properties map ends the case early, before the attachment
            // and accounts are set.
            switch (channelType) {
                // The GPLusMetadata wraps a SimpleTextMetadata that already carries title,
                // message, dirty flag, attachment and accounts. Only targeting is added, so any
                // PAGE entries split into gating are not kept for this channel.
                case GOOGLE_PLUS: {
                    SimpleTextMetadata simpleTextMetadata = createSimpleTextMetadata(publishingData, channelType, content, isDirty);
                    GPLusMetadata gPlusMetadata = new GPLusMetadata(simpleTextMetadata);
                    gPlusMetadata.setTargeting(targeting);
                    channelMetadata = gPlusMetadata;
                    break;
                }
                // TWITTER and LINKED_IN_COMPANY share a plain SimpleTextMetadata with targeting
                // only.
                case TWITTER:
                case LINKED_IN_COMPANY: {
                    SimpleTextMetadata simpleTextMetadata = createSimpleTextMetadata(publishingData, channelType, content, isDirty);
                    simpleTextMetadata.setTargeting(targeting);
                    channelMetadata = simpleTextMetadata;
                    break;
                }
                // These three channels take the plain text metadata with neither targeting nor
                // gating.
                case SINA_WEIBO:
                case TENCENT_WEIBO:
                case RENREN: {
                    channelMetadata = createSimpleTextMetadata(publishingData, channelType, content, isDirty);
                    break;
                }
                case INSTAGRAM: {
                    // A message type equal to INSTAGRAM_COMMENT_TYPE_CODE is edited as plain text,
                    // and any other type gets InstagramMetadata. The message type is unboxed, so
                    // it must be non-null for INSTAGRAM. The write path repeats the same test to
                    // choose its cast, so both sides agree on the class.
                    if (publishingData.getMessageType().longValue()
                            == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
                        channelMetadata = createSimpleTextMetadata(publishingData, channelType, content, isDirty);
                    } else {
                        // This branch sets no title and adds the attachment only inside the
                        // properties block. With a null properties map, the result carries only
                        // the message: no post type, attachment, notify user or dirty flag.
                        InstagramMetadata instagramMetadata = new InstagramMetadata();
                        channelMetadata = instagramMetadata;
                        instagramMetadata.setMessage(content.getMessage());

                        // Fetches the same template-first map as channelAdditionalProperties
                        // above. The post type and attachment are resolved only when this map is
                        // non-null.
                        final Map<String, List<String>> additional = createChannelSpecificAdditionalProperties(ChannelType.INSTAGRAM, publishingData);
                        if(additional != null) {

                            // Chooses the post type in this order. IS_STORY with first value
                            // "true" wins. Otherwise the INSTAGRAM_POST_TYPE string is matched
                            // against each enum's getType(), and a string matching none leaves the
                            // post type unset. For example, IS_STORY ["true"] with
                            // INSTAGRAM_POST_TYPE ["x"] gives STORY. A present INSTAGRAM_POST_TYPE
                            // list must hold at least one value, because get(0) is read before any
                            // check.
                            List<String> postTypeList = additional.get("INSTAGRAM_POST_TYPE");
                            if (postTypeList != null) { //postType exists in addtnlProp
                                String postType = postTypeList.get(0);
                                if(additional.get("IS_STORY") != null && additional.get("IS_STORY").get(0).equals("true")) {
                                    instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.STORY);
                                }else if (postType.equals(InstagramMetadata.InstagramPostType.PHOTO.getType())) {
                                    instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.PHOTO);
                                } else if (postType.equals(InstagramMetadata.InstagramPostType.VIDEO.getType()) ) {
                                    instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.VIDEO);
                                } else if (postType.equals(InstagramMetadata.InstagramPostType.CAROUSEL.getType())) {
                                    instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.CAROUSEL);
                                }
                            } else { // Default to attachment type
                                if (content.getAttachment() != null) {
                                    if(additional.get("IS_STORY") != null && additional.get("IS_STORY").get(0).equals("true")) {
                                        instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.STORY);
                                    }
                                    else if (content.getAttachment().getType() != null) {
                                        switch (content.getAttachment().getType()) {
                                            case PHOTO:
                                                instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.PHOTO);
                                                break;
                                            case VIDEO:
                                                instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.VIDEO);
                                                break;
                                            case CAROUSEL:
                                                instagramMetadata.setPostType(InstagramMetadata.InstagramPostType.CAROUSEL);
                                                break;
                                        }
                                    }
                                }
                            }
                            // Must run after the post type is set, because getChannelPostType
                            // feeds the media-preview check that decides whether the attachment is
                            // kept.
                            addAttachmentIfSupported(channelMetadata, instagramMetadata.getChannelPostType(),
                                    content.getAttachment());
                        }

                        // When NOTIFY_USER_IDS is present and NOTIFY_USER_TYPE is "ACCOUNT_OWNER",
                        // the sentinel -1 is selected; the write path turns it back into the owner
                        // user id of the first INSTAGRAM account. Otherwise the first id is parsed
                        // as a long, and an empty string leaves the selection unset. A non-numeric
                        // id throws NumberFormatException out of this method. The dirty flag is
                        // set only inside this block, so without notified users it keeps the
                        // object's default.
                        if (channelAdditionalProperties != null) {
                            List<String> notifiedUsers = channelAdditionalProperties.get("NOTIFY_USER_IDS");
                            if (!CollectionUtils.isEmpty(notifiedUsers)) {
                                List<String> notifiedUserType = channelAdditionalProperties.get("NOTIFY_USER_TYPE");
                                if (!CollectionUtils.isEmpty(notifiedUserType) &&
                                        "ACCOUNT_OWNER".equals(notifiedUserType.get(0))) {
                                    instagramMetadata.setSelectedUserId(-1L);
                                } else {
                                    String userIdString = notifiedUsers.get(0);
                                    if (!TextUtils.isEmpty(userIdString)) {
                                        Long userId = Long.valueOf(userIdString);
                                        instagramMetadata.setSelectedUserId(userId);
                                    }
                                }
                                instagramMetadata.setDirty(isDirty);
                            }
                        }
                    }
                    break;
                }
                // FACEBOOK is the one channel that keeps both targeting and gating. Both flags
                // below go through Boolean.valueOf, so "true" in any letter case gives true and
                // any other value gives false. An absent key leaves the object's default.
                case FACEBOOK: {
                    SimpleTextMetadata simpleTextMetadata = createSimpleTextMetadata(publishingData, channelType, content, isDirty);
                    simpleTextMetadata.setTargeting(targeting);
                    simpleTextMetadata.setGating(gating);
                    FacebookMetadata facebookMetadata = new FacebookMetadata(simpleTextMetadata);
                    if (channelAdditionalProperties == null) {
                        channelMetadata = facebookMetadata;
                        break;
                    }

                    List<String> data = channelAdditionalProperties.get("IS_DARK_POST");
                    if (!CollectionUtils.isEmpty(data)) {
                        facebookMetadata.setDarkPost(Boolean.valueOf(data.get(0)));
                    }

                    data = channelAdditionalProperties.get("SCHEDULE_ON_FB");
                    if (!CollectionUtils.isEmpty(data)) {
                        facebookMetadata.setScheduledNativelyOnFacebook(Boolean.valueOf(data.get(0)));
                    }

                    channelMetadata = facebookMetadata;
                    break;
                }
                // The group metadata takes title, message and language code from the content.
                // Author id, attachment and accounts are added only when properties exist.
                case LINKED_IN_GROUPS: {
                    LinkedinGroupMetadata linkedinGroupMetadata = new LinkedinGroupMetadata();
                    linkedinGroupMetadata.setTitle(content.getTitle());
                    linkedinGroupMetadata.setMessage(content.getMessage());
                    linkedinGroupMetadata.setLanguageCode(content.getLanguageCode());
                    linkedinGroupMetadata.setDirty(isDirty);
                    if (channelAdditionalProperties == null) {
                        channelMetadata = linkedinGroupMetadata;
                        break;
                    }

                    // Only the first author id is kept; getChannelMetadataOnAccountsChange resets
                    // it to null.
                    List<String> authorIds = channelAdditionalProperties.get("LKG_AUTHOR_SN_USER_ID");
                    if (!CollectionUtils.isEmpty(authorIds)) {
                        linkedinGroupMetadata.setAuthorId(authorIds.get(0));
                    }
                    addAttachmentIfSupported(linkedinGroupMetadata, content.getAttachment());
                    updateAccounts(linkedinGroupMetadata, publishingData);
                    channelMetadata = linkedinGroupMetadata;
                    break;
                }
                // LINKEDIN metadata carries no title, and the stored visibility string is passed
                // through as is. The write path emits getVisibility().getName() under the same
                // key, so this metadata needs a non-null visibility before it is written back.
                case LINKEDIN: {
                    LinkedinMetadata linkedinMetadata = new LinkedinMetadata(channelType);
                    linkedinMetadata.setMessage(content.getMessage());
                    linkedinMetadata.setDirty(isDirty);
                    if (channelAdditionalProperties == null) {
                        channelMetadata = linkedinMetadata;
                        break;
                    }

                    List<String> visibilityOption = channelAdditionalProperties.get("LKP_VISIBILITY");
                    if (!CollectionUtils.isEmpty(visibilityOption)) {
                        linkedinMetadata.setVisibility(visibilityOption.get(0));
                    }
                    addAttachmentIfSupported(linkedinMetadata, content.getAttachment());
                    updateAccounts(linkedinMetadata, publishingData);
                    channelMetadata = linkedinMetadata;
                    break;
                }
                // The post type follows the attachment type: PHOTO or VIDEO, with any other type
                // leaving it unset. Visibility comes from the first media item's properties and is
                // read even when there are no additional properties.
                case FLICKR: {
                    FlickrMetadata flickrMetadata = new FlickrMetadata();
                    flickrMetadata.setTitle(content.getTitle());
                    flickrMetadata.setMessage(content.getMessage());
                    flickrMetadata.setDirty(isDirty);
                    Attachment attachment = content.getAttachment();
                    if (attachment != null) {
                        Attachment.Type type = attachment.getType();
                        if (type != null) {
                            switch (type) {
                                case PHOTO:
                                    flickrMetadata.setPostType(FlickrMetadata.FlickrPostType.PHOTO);
                                    break;
                                case VIDEO:
                                    flickrMetadata.setPostType(FlickrMetadata.FlickrPostType.VIDEO);
                                    break;
                            }
                        }
                    }

                    // Check for media
                    List<Media> mediaList = attachment != null ? attachment.getMediaList() : null;
                    // Only the first media item is read. mediaPropertiesMapFromFlickrMetadata
                    // fills that same properties map on the way back, so the three visibility
                    // flags round-trip through the attachment rather than the additional
                    // properties.
                    if (!CollectionUtils.isEmpty(mediaList)) {
                        FlickrMediaProperties flickrMediaProperties = getFlickrMediaProperties(mediaList.get(0));
                        flickrMetadata.setPublicVisibility(flickrMediaProperties.publicVisibility);
                        flickrMetadata.setFamilyVisibility(flickrMediaProperties.familyVisibility);
                        flickrMetadata.setFriendVisibility(flickrMediaProperties.friendVisibility);
                    }

                    if (channelAdditionalProperties == null) {
                        channelMetadata = flickrMetadata;
                        break;
                    }

                    // Photo set ids are kept as a list; the accounts-change path clears them.
                    List<String> photoSetIds = channelAdditionalProperties.get("PHOTO_SET_ID");
                    if (!CollectionUtils.isEmpty(photoSetIds)) {
                        flickrMetadata.setPhotoSetIds(photoSetIds);
                    }
                    // Here, as for YOUTUBE, tags are stored one per list element, whereas
                    // WORDPRESS and TUMBLR keep all tags as one comma-separated first value. For
                    // example, ["a", "b"] gives {a, b} here, while ["a,b"] gives the single tag
                    // "a,b".
                    List<String> tags = channelAdditionalProperties.get("tags");
                    if (!CollectionUtils.isEmpty(tags)) {
                        flickrMetadata.setTags(new HashSet<>(tags));
                    }
                    addAttachmentIfSupported(flickrMetadata, flickrMetadata.getChannelPostType(), attachment);
                    updateAccounts(flickrMetadata, publishingData);
                    channelMetadata = flickrMetadata;
                    break;
                }
                // YouTube fields other than message, title and tags come from the first media
                // item's properties. They are filled whenever the attachment has media, even with
                // no additional properties.
                case YOUTUBE: {
                    YoutubeMetadata youtubeMetadata = new YoutubeMetadata();
                    youtubeMetadata.setMessage(content.getMessage());
                    youtubeMetadata.setTitle(content.getTitle());
                    youtubeMetadata.setDirty(isDirty);

                    final Attachment attachment = content.getAttachment();

                    // Check for media
                    List<Media> mediaList = attachment != null ? attachment.getMediaList() : null;
                    if (!CollectionUtils.isEmpty(mediaList)) {
                        // A value that getYoutubeMediaProperties fails to parse arrives here as
                        // null and is passed on to the metadata unchanged.
                        YoutubeMediaProperties youtubeMediaProperties = getYoutubeMediaProperties(mediaList.get(0));
                        youtubeMetadata.setLinkId(youtubeMediaProperties.linkId);
                        youtubeMetadata.setPlaylistId(youtubeMediaProperties.playlistId);
                        youtubeMetadata.setCategory(youtubeMediaProperties.category);
                        youtubeMetadata.setPlaylistPosition(youtubeMediaProperties.playlistPosition);
                        youtubeMetadata.setVisibility(youtubeMediaProperties.visibility);
                        youtubeMetadata.setYoutubeCaptions(youtubeMediaProperties.youtubeCaptions);
                    }

                    if (channelAdditionalProperties == null) {
                        channelMetadata = youtubeMetadata;
                        break;
                    }

                    // Builds a raw HashSet over the stored list, one tag per element, so duplicate
                    // tags collapse into one.
                    List<String> tags = channelAdditionalProperties.get("tags");
                    if (!CollectionUtils.isEmpty(tags)) {
                        youtubeMetadata.setTags(new HashSet(tags));
                    }
                    addAttachmentIfSupported(youtubeMetadata, attachment);
                    updateAccounts(youtubeMetadata, publishingData);
                    channelMetadata = youtubeMetadata;
                    break;
                }
                // Only the first author id and the first category id are kept; the accounts-change
                // path clears both.
                case WORDPRESS: {
                    WordpressMetaData wordpressMetaData = new WordpressMetaData();
                    wordpressMetaData.setTitle(content.getTitle());
                    wordpressMetaData.setMessage(content.getMessage());
                    wordpressMetaData.setLanguageCode(content.getLanguageCode());
                    wordpressMetaData.setDirty(isDirty);

                    if (channelAdditionalProperties == null) {
                        channelMetadata = wordpressMetaData;
                        break;
                    }
                    List<String> authorIds = channelAdditionalProperties.get("WORDPRESS_AUTHOR_ID");
                    if (!CollectionUtils.isEmpty(authorIds)) {
                        wordpressMetaData.setAuthorId(authorIds.get(0));
                    }

                    List<String> categories = channelAdditionalProperties.get(
                            "WORDPRESS_CATEGORY");
                    if (!CollectionUtils.isEmpty(categories)) {
                        wordpressMetaData.setCategoryId(categories.get(0));
                    }

                    // Reads only the first value and splits it on commas, the reverse of the
                    // delimiterSeparatedString join in the write path. For example, ["a,b,c"]
                    // yields {a, b, c}, and any later elements in the list are ignored.
                    List<String> tags = channelAdditionalProperties.get("tags");
                    if (!CollectionUtils.isEmpty(tags)) {
                        List<String> tagsList = TextUtils.listFromDelimeterSeparatedString(tags.get(0), ",");
                        wordpressMetaData.setTags(new HashSet<>(tagsList));
                    }
                    addAttachmentIfSupported(wordpressMetaData, content.getAttachment());
                    updateAccounts(wordpressMetaData, publishingData);
                    channelMetadata = wordpressMetaData;
                    break;
                }
                // Handles tags the same comma-split way as WORDPRESS. The attachment check uses
                // the post type read from TUMBLR_POST_TYPE, so that must be set first.
                case TUMBLR: {
                    TumblrMetaData tumblrMetaData = new TumblrMetaData();
                    tumblrMetaData.setTitle(content.getTitle());
                    tumblrMetaData.setMessage(content.getMessage());
                    tumblrMetaData.setLanguageCode(content.getLanguageCode());
                    tumblrMetaData.setDirty(isDirty);

                    if (channelAdditionalProperties == null) {
                        channelMetadata = tumblrMetaData;
                        break;
                    }
                    // valueOf needs the exact enum constant name, which the write path stores with
                    // name(). An unknown name throws IllegalArgumentException, which is caught and
                    // leaves the post type unset.
                    List<String> postTypes = channelAdditionalProperties.get("TUMBLR_POST_TYPE");
                    if (!CollectionUtils.isEmpty(postTypes)) {
                        try {
                            tumblrMetaData.setPostType(TumblrMetaData.TumblrPostType.valueOf(postTypes.get(0)));
                        } catch (Exception e) {
                        }
                    }

                    List<String> quoteSource = channelAdditionalProperties.get("TUMBLR_QUOTE_SOURCE");
                    if (!CollectionUtils.isEmpty(quoteSource)) {
                        tumblrMetaData.setQuoteSource(quoteSource.get(0));
                    }

                    // TAGS
                    List<String> tags = channelAdditionalProperties.get("tags");
                    if (!CollectionUtils.isEmpty(tags)) {
                        List<String> tagsList = TextUtils.listFromDelimeterSeparatedString(tags.get(0), ",");
                        tumblrMetaData.setTags(new HashSet<>(tagsList));
                    }
                    addAttachmentIfSupported(tumblrMetaData, tumblrMetaData.getChannelPostType(), content.getAttachment());
                    updateAccounts(tumblrMetaData, publishingData);
                    channelMetadata = tumblrMetaData;
                    break;
                }
                // The account type comes from the first selected account and is set before the
                // properties check, so it is filled even when there are no properties. An id that
                // resolves to no account leaves it unset.
                case FOURSQUARE: {
                    FoursquareMetadata foursquareMetadata = new FoursquareMetadata(channelType);
                    foursquareMetadata.setTitle(content.getTitle());
                    foursquareMetadata.setMessage(content.getMessage());
                    foursquareMetadata.setLanguageCode(content.getLanguageCode());
                    foursquareMetadata.setDirty(isDirty);

                    List<Long> accountIds = publishingData.getAccounts(channelType);
                    if (!CollectionUtils.isEmpty(accountIds)) {
                        Account account = BootstrapUtil.getAccount(accountIds.get(0));
                        if (account != null) {
                            foursquareMetadata.setAccountType(account.getChannelAccountType());
                        }
                    }

                    if (channelAdditionalProperties == null) {
                        channelMetadata = foursquareMetadata;
                        break;
                    }

                    // getFirstStringValue returns null for an absent key, and valueOf(null)
                    // throws, so an absent or unknown category is caught and left unset. The plain
                    // string fields below simply receive null when their key is absent.
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "FOURSQUARE_CATEGORY");
                        FoursquareMetadata.Category category = FoursquareMetadata.Category.valueOf(value);
                        foursquareMetadata.setCategory(category);
                    } catch (Exception e) {
                    }

                    foursquareMetadata.setVenueId(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_VENUE_ID"));
                    foursquareMetadata.setSpecialId(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_SPECIAL_ID"));
                    foursquareMetadata.setTipLink(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_TIP_LINK"));
                    foursquareMetadata.setSpecialType(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_SPECIAL_TYPE"));
                    foursquareMetadata.setOfferDescription(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_OFFER_DESC"));
                    foursquareMetadata.setSpecialUnlockText(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_SPECIAL_UNLOCK_TEXT"));
                    foursquareMetadata.setSpecialFinePrint(getFirstStringValue(
                            channelAdditionalProperties, "FOURSQUARE_SPECIAL_FINEPRINT"));

                    // Each count and date is parsed in its own try, so one bad value does not stop
                    // the others. For example, START_AT ["42"] gives 42L, while ["abc"] or an
                    // absent key throws NumberFormatException, is caught, and leaves the field
                    // unset.
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "FOURSQUARE_SPECIAL_COUNT1");
                        foursquareMetadata.setSpecialCount1(Integer.valueOf(value));
                    } catch (Exception e) {
                    }
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "FOURSQUARE_SPECIAL_COUNT2");
                        foursquareMetadata.setSpecialCount2(Integer.valueOf(value));
                    } catch (Exception e) {
                    }
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "FOURSQUARE_SPECIAL_COUNT3");
                        foursquareMetadata.setSpecialCount3(Integer.valueOf(value));
                    } catch (Exception e) {
                    }
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "START_AT");
                        foursquareMetadata.setStartDate(Long.valueOf(value));
                    } catch (Exception e) {
                    }
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "END_AT");
                        foursquareMetadata.setEndDate(Long.valueOf(value));
                    } catch (Exception e) {
                    }
                    addAttachmentIfSupported(foursquareMetadata, foursquareMetadata.getChannelPostType(),
                            content.getAttachment());
                    updateAccounts(foursquareMetadata, publishingData);
                    channelMetadata = foursquareMetadata;
                    break;
                }
                // VK metadata takes its title from the "title" property, not from the content, so
                // the title stays null when there are no properties. The write path stores the
                // title under the same key.
                case VK: {
                    VKMetadata vkMetadata = new VKMetadata();
                    vkMetadata.setMessage(content.getMessage());
                    vkMetadata.setLanguageCode(content.getLanguageCode());
                    vkMetadata.setDirty(isDirty);

                    if (channelAdditionalProperties == null) {
                        channelMetadata = vkMetadata;
                        break;
                    }
                    vkMetadata.setTitle(getFirstStringValue(channelAdditionalProperties,
                            "title"));
                    try {
                        String value = getFirstStringValue(channelAdditionalProperties, "VK_CATEGORY");
                        VKMetadata.Category category = VKMetadata.Category.valueOf(value);
                        vkMetadata.setCategory(category);
                    } catch (Exception e) {
                    }
                    addAttachmentIfSupported(vkMetadata, vkMetadata.getChannelPostType(), content.getAttachment());
                    updateAccounts(vkMetadata, publishingData);
                    channelMetadata = vkMetadata;
                    break;
                }
            }
        }
        // Null when the draft held no metadata for this channel and the channel type has no case
        // above.
        return channelMetadata;
    }

    /**
     * Runs only for metadata the draft already holds; a null channel type returns it unchanged.
     * Accounts are reloaded from the current account ids and the targeting presets are re-resolved
     * for them. The casts below assume the held object has the class toChannelMetadata creates for
     * that channel. The group author, blog author and category, photo sets, playlist with its
     * position, and venue are reset to null, while text, tags and attachment are kept.
     */
    private static BasePublishingChannelMetadata getChannelMetadataOnAccountsChange(ChannelType channelType, PublishingData publishingData, BasePublishingChannelMetadata channelMetadata) {
        if (channelType != null) {
            updateAccounts(channelMetadata, publishingData);
            updateTargetingForChannel(channelType, channelMetadata, publishingData.getTargetingPresets());
            switch (channelType) {
                case FACEBOOK:
                    break;
                case LINKEDIN:
                    break;
                case GOOGLE_PLUS:
                    break;
                case LINKED_IN_COMPANY:
                    break;
                case LINKED_IN_GROUPS:
                    LinkedinGroupMetadata linkedinGroupMetadata = (LinkedinGroupMetadata) channelMetadata;
                    linkedinGroupMetadata.setAuthorId(null);
                    break;
                case TWITTER:
                    break;
                case SINA_WEIBO:
                    break;
                case TENCENT_WEIBO:
                    break;
                case RENREN:
                    break;
                case TUMBLR:
                    break;
                case WORDPRESS:
                    WordpressMetaData wordpressMetaData = (WordpressMetaData) channelMetadata;
                    wordpressMetaData.setAuthorId(null);
                    wordpressMetaData.setCategoryId(null);
                    break;
                case FLICKR:
                    FlickrMetadata flickrMetadata = (FlickrMetadata) channelMetadata;
                    flickrMetadata.setPhotoSetIds(null);
                    break;
                case YOUTUBE:
                    YoutubeMetadata youtubeMetadata = (YoutubeMetadata) channelMetadata;
                    youtubeMetadata.setPlaylistId(null);
                    youtubeMetadata.setPlaylistPosition(null);
                    break;
                // Besides clearing the venue, this re-derives the account type from the new first
                // account, because the write path chooses where the venue id comes from by that
                // type.
                case FOURSQUARE:
                    FoursquareMetadata foursquareMetadata = (FoursquareMetadata) channelMetadata;
                    foursquareMetadata.setVenueId(null);
                    List<Long> accountIds = publishingData.getAccounts(channelType);
                    if (!CollectionUtils.isEmpty(accountIds)) {
                        Account account = BootstrapUtil.getAccount(accountIds.get(0));
                        if (account != null) {
                            foursquareMetadata.setAccountType(account.getChannelAccountType());
                        }
                    }
                    break;
                case VK:
                    break;
            }
        }
        return channelMetadata;
    }

    /**
     * Writes the channel's metadata back into publishingData, setting its content,
     * additional-properties and audience-target entries for that channel; COMMON_CHANNEL updates
     * the shared content instead. Metadata for the channel must already be in the draft, since its
     * dirty flag is read without a null check. A null publishingData does nothing.
     */
    public static void updatePublishingDataWithChannelMetadata(final ChannelType channelType,
                                                                PublishingData publishingData) {
        if (publishingData != null) {
            if (channelType == ChannelType.COMMON_CHANNEL) {
                updatePublishingDataWithCommonChannelMetadata(publishingData);
            } else {
                // For other channels
                BasePublishingChannelMetadata channelMetadata = publishingData.getChannelMetadata(channelType);

                // Existing entries are looked up only in the saved lists, not the template lists,
                // and are reused. Keys and content fields this method does not set therefore keep
                // their earlier values. All three entries receive the same transformed
                // ChannelInfo.
                ChannelSpecificMessageData<Content> channelSpecificMessageData =
                        getChannelSpecificMessageData(channelType, publishingData);
                ChannelInfo transformedChannelInfo =
                        PublishingHelper.transformOutChannelInfo(new ChannelInfo(channelType));

                if (channelSpecificMessageData == null) {
                    channelSpecificMessageData = new ChannelSpecificMessageData<>();
                }

                channelSpecificMessageData.setChannelInfo(transformedChannelInfo);
                Content content = channelSpecificMessageData.getData();
                if (content == null) {
                    content = new Content();
                }

                boolean isDirty = channelMetadata.isDirty();
                ChannelSpecificMessageData<Map<String, List<String>>> channelAdditionalProperties =
                        getChannelSpecificAdditionalProperties(channelType, publishingData);

                if (channelAdditionalProperties == null) {
                    channelAdditionalProperties = new ChannelSpecificMessageData<>();
                }
                Map<String, List<String>> additionalDataMap = channelAdditionalProperties.getData();
                if (additionalDataMap == null) {
                    additionalDataMap = new HashMap<>();
                }
                // The dirty key is only ever added here: a false flag writes nothing, so a "true"
                // already stored under the key stays in place.
                if (isDirty) {
                    additionalDataMap.put(DIRTY_FLAG_KEY, Arrays.asList(String.valueOf(isDirty)));
                }
                channelAdditionalProperties.setData(additionalDataMap);
                channelAdditionalProperties.setChannelInfo(transformedChannelInfo);
                // The properties holder is handed to publishingData before the channel switch.
                // Each case afterwards puts its keys into the map held by this same holder and
                // calls setData on it, without passing the holder to publishingData again.
                publishingData.setChannelSpecificAdditionalProperties(channelType,
                        channelAdditionalProperties);

                ChannelSpecificMessageData<List<AudienceTarget>> audienceTargeting =
                        getChannelSpecificAudienceTargetingList(channelType, publishingData);

                if (audienceTargeting == null) {
                    audienceTargeting = new ChannelSpecificMessageData<>();
                }

                // Rebuilds the one stored list as targeting followed by gating, the reverse of the
                // placement-type split in toChannelMetadata. For example, targeting [a] with
                // gating [b] gives [a, b]. When both are empty, the stored data is null.
                List<AudienceTarget> audienceTargetingAndGating = null;
                if (!CollectionUtils.isEmpty(channelMetadata.getTargeting())) {
                    audienceTargetingAndGating = new ArrayList<>(channelMetadata.getTargeting());
                }
                if (!CollectionUtils.isEmpty(channelMetadata.getGating())) {
                    if (audienceTargetingAndGating == null) {
                        audienceTargetingAndGating = new ArrayList<>(channelMetadata.getGating());
                    } else {
                        audienceTargetingAndGating.addAll(channelMetadata.getGating());
                    }
                }
                audienceTargeting.setData(audienceTargetingAndGating);
                audienceTargeting.setChannelInfo(transformedChannelInfo);
                publishingData.setChannelSpecificAudienceTargetList(channelType,
                        audienceTargeting);

                // Drops attachments that PublishingHelper.hasValidAttachment rejects, before the
                // cases below copy the attachment into the content.
                if (!PublishingHelper.hasValidAttachment(channelMetadata)) {
                    channelMetadata.setAttachment(null);
                }

                // Each case copies editor fields into the reused Content, stores it with
                // setChannelSpecificContent, and adds its channel keys. Messages pass through
                // nullSafeValue, so a null message becomes "", while titles are copied as they
                // are. A channel type with no case still gets the properties and targeting entries
                // written above, but no content entry.
                switch (channelType) {
                    case TWITTER: {
                        SimpleTextMetadata simpleTextMetadata = (SimpleTextMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(simpleTextMetadata.getMessage()));
                        // Attachment
                        content.setAttachment(simpleTextMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        // The editable-retweet flag is added only when absent, and it is not
                        // removed when the draft is no longer an editable retweet.
                        if (publishingData.isEditableRetweet()) {
                            // Set flag for editable retweet.
                            Map<String, List<String>> channelAdditionalData = channelAdditionalProperties.getData();
                            if (!channelAdditionalData.containsKey(
                                    OutboundMessagePropertyType.EDITABLE_RETWEET.name())) {
                                channelAdditionalData.put(OutboundMessagePropertyType.EDITABLE_RETWEET.name(),
                                        Arrays.asList(Boolean.TRUE.toString()));
                            }
                        }
                        break;
                    }
                    // Both flags are written every time, as "true" or "false", matching the
                    // Boolean.valueOf read in toChannelMetadata.
                    case FACEBOOK: {
                        FacebookMetadata facebookMetadata = (FacebookMetadata) channelMetadata;

                        // Message
                        content.setMessage(nullSafeValue(facebookMetadata.getMessage()));
                        // Attachment
                        content.setAttachment(facebookMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();

                        // Dark post
                        String isDarkPost = String.valueOf(facebookMetadata.isDarkPost());
                        additionalData.put("IS_DARK_POST",
                                Arrays.asList(isDarkPost));

                        // Scheduled natively on Facebook
                        String isNativelyScheduled = String.valueOf(facebookMetadata.isScheduledNativelyOnFacebook());
                        additionalData.put("SCHEDULE_ON_FB",
                                Arrays.asList(isNativelyScheduled));
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }

                    case SINA_WEIBO:
                    case RENREN:
                    case TENCENT_WEIBO: {
                        SimpleTextMetadata simpleTextMetadata = (SimpleTextMetadata) channelMetadata;

                        // Message
                        content.setMessage(nullSafeValue(simpleTextMetadata.getMessage()));
                        // Attachment
                        content.setAttachment(simpleTextMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);
                        break;
                    }
                    case GOOGLE_PLUS: {
                        GPLusMetadata GPlusMetadata = (GPLusMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(GPlusMetadata.getMessage()));
                        // Attachment
                        content.setAttachment(GPlusMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);
                        break;
                    }
                    case LINKED_IN_COMPANY: {
                        SimpleTextMetadata simpleTextMetadata = (SimpleTextMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(simpleTextMetadata.getMessage()));
                        // Attachment
                        content.setAttachment(simpleTextMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);
                        break;
                    }
                    // The author id is written only when set. After an accounts change has nulled
                    // it, the key keeps whatever value the reused map already held.
                    case LINKED_IN_GROUPS: {
                        LinkedinGroupMetadata linkedinGroupMetadata = (LinkedinGroupMetadata) channelMetadata;
                        // Title
                        content.setTitle(linkedinGroupMetadata.getTitle());
                        // Message
                        content.setMessage(nullSafeValue(linkedinGroupMetadata.getMessage()));
                        // Language Code
                        content.setLanguageCode(linkedinGroupMetadata.getLanguageCode());
                        // Attachment
                        content.setAttachment(linkedinGroupMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        // Author Id
                        if (linkedinGroupMetadata.getAuthorId() != null) {
                            additionalData.put("LKG_AUTHOR_SN_USER_ID",
                                    Arrays.asList(linkedinGroupMetadata.getAuthorId()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // No attachment is copied here, so the content keeps whatever attachment the
                    // reused entry had. getVisibility() must be non-null for the put below.
                    case LINKEDIN: {
                        LinkedinMetadata linkedinMetadata = (LinkedinMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(linkedinMetadata.getMessage()));
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        additionalData.put("LKP_VISIBILITY",
                                Arrays.asList(linkedinMetadata.getVisibility().getName()));
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // Uses the same message-type test as toChannelMetadata to decide whether the
                    // metadata is plain text or InstagramMetadata.
                    case INSTAGRAM: {
                        if (publishingData.getMessageType().longValue()
                                == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
                            SimpleTextMetadata simpleTextMetadata = (SimpleTextMetadata) channelMetadata;

                            // Message
                            content.setMessage(nullSafeValue(simpleTextMetadata.getMessage()));
                            // Attachment
                            content.setAttachment(simpleTextMetadata.getAttachment());
                            channelSpecificMessageData.setData(content);
                            publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);
                        } else {
                            InstagramMetadata instagramMetadata = (InstagramMetadata) channelMetadata;
                            // Message
                            content.setMessage(nullSafeValue(instagramMetadata.getMessage()));
                            // Attachment
                            content.setAttachment(instagramMetadata.getAttachment());
                            channelSpecificMessageData.setData(content);
                            publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                            Map<String, List<String>> additionalData = channelAdditionalProperties.getData();

                            // With no selected user, only the content and the keys added earlier
                            // are stored; none of the notify, story or post-type keys are written.
                            if (instagramMetadata.getSelectedUserId() == null) {
                                // Store values
                                channelAdditionalProperties.setData(additionalData);
                                break;
                            }

                            List<String> additionalDataList = new ArrayList<>();
                            // The sentinel -1 becomes the owner user id of the first INSTAGRAM
                            // account, and that account's type goes onto the channel info; the
                            // draft must hold at least one INSTAGRAM account id here. If that
                            // account does not resolve, "-1" itself is stored. Any other id is
                            // stored as its decimal string, together with the first account type
                            // listed for the INSTAGRAM channel.
                            Long selectedUserId = instagramMetadata.getSelectedUserId();
                            // -1 stands for the account owner
                            if (selectedUserId.longValue() == -1L) {
                                Account account =
                                        BootstrapUtil.getAccount(publishingData.getAccounts(ChannelType.INSTAGRAM).get(0));
                                if (account != null) {
                                    Long ownerUserId = account.getOwnerUserId();
                                    channelAdditionalProperties.getChannelInfo().setAccountType(account.getAccountType());
                                    additionalDataList.add(String.valueOf(ownerUserId));
                                } else {
                                    additionalDataList.add("-1");
                                }
                            } else {
                                additionalDataList.add(String.valueOf(selectedUserId));
                                channelAdditionalProperties.getChannelInfo()
                                        .setAccountType(ChannelType.INSTAGRAM.getAccountTypes().get(0));
                            }

                            //clear notify user ids if is_direct_publish is set
                            if(instagramMetadata.isDirectPublish()){
                                // Direct publishing stores an empty notify list plus the
                                // direct-publish flag, so the selected user worked out above is
                                // not written in that case.
                                additionalData.put("NOTIFY_USER_IDS", Collections.EMPTY_LIST);
                                additionalData.put("INSTAGRAM_DIRECT_MEDIA_PUBLISH", Arrays.asList("true"));
                            }else {
                                additionalData.put("NOTIFY_USER_IDS", additionalDataList);
                            }

                            //Handle IS_STORY flag for Instagram. If selected post is a story, IS_STORY will be set TO TRUE
                            if(instagramMetadata.isStory()){
                                // IS_STORY is written only when true; a false value adds nothing,
                                // so any earlier "true" in the reused map stays.
                                additionalData.put("IS_STORY", Arrays.asList("true"));
                            }

                            //Handle post type for Instagram
                            if(instagramMetadata.getPostType() != null){
                                // getType() gives the same string that toChannelMetadata matches
                                // against, so the post type round-trips.
                                additionalData.put("INSTAGRAM_POST_TYPE", Arrays.asList(instagramMetadata.getPostType().getType()));
                            }

                            // Store values
                            channelAdditionalProperties.setData(additionalData);
                        }
                        break;
                    }

                    // Visibility is stored in the first media item's properties, not in the
                    // additional properties. An attachment without media is not copied into the
                    // content.
                    case FLICKR: {
                        FlickrMetadata flickrMetadata = (FlickrMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(flickrMetadata.getMessage()));
                        // Title
                        content.setTitle(flickrMetadata.getTitle());

                        Attachment attachment = flickrMetadata.getAttachment();
                        if (attachment != null) {
                            List<Media> mediaList = attachment.getMediaList();
                            if (!CollectionUtils.isEmpty(mediaList)) {
                                Media media = mediaList.get(0);
                                // Replaces the first media item's whole properties map with
                                // channelType and the three visibility flags, which
                                // getFlickrMediaProperties reads back.
                                media.setMediaProperties(mediaPropertiesMapFromFlickrMetadata(flickrMetadata));
                                content.setAttachment(attachment);
                            }
                        }

                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        // Tags and photo set ids are stored one per list element, matching the
                        // read side; empty sets write nothing.
                        if (!CollectionUtils.isEmpty(flickrMetadata.getTags())) {
                            additionalData.put("tags",
                                    new ArrayList<>(flickrMetadata.getTags()));
                        }

                        if (!CollectionUtils.isEmpty(flickrMetadata.getPhotoSetIds())) {
                            additionalData.put("PHOTO_SET_ID",
                                    new ArrayList<>(flickrMetadata.getPhotoSetIds()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // As with FLICKR, the YouTube settings travel in the first media item's
                    // properties, and only tags go into the additional properties.
                    case YOUTUBE: {
                        YoutubeMetadata youtubeMetadata = (YoutubeMetadata) channelMetadata;
                        // Message
                        content.setMessage(nullSafeValue(youtubeMetadata.getMessage()));
                        // Title
                        content.setTitle(youtubeMetadata.getTitle());

                        Attachment attachment = youtubeMetadata.getAttachment();
                        if (attachment != null) {
                            List<Media> mediaList = attachment.getMediaList();
                            if (!CollectionUtils.isEmpty(mediaList)) {
                                Media media = mediaList.get(0);
                                // mediaPropertiesMapFromYoutubeMetadata builds a new map, so any
                                // key it does not write is gone from this media item afterwards.
                                media.setMediaProperties(mediaPropertiesMapFromYoutubeMetadata(youtubeMetadata));
                                content.setAttachment(attachment);
                            }
                        }
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        if (!CollectionUtils.isEmpty(youtubeMetadata.getTags())) {
                            additionalData.put("tags",
                                    new ArrayList<>(youtubeMetadata.getTags()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // Title and message are written both into the content and as "title" and
                    // "content" properties, along with the format name; getFormat() must be
                    // non-null.
                    case WORDPRESS: {
                        WordpressMetaData wordpressMetaData = (WordpressMetaData) channelMetadata;
                        // Title
                        content.setTitle(wordpressMetaData.getTitle());
                        // Message
                        content.setMessage(nullSafeValue(wordpressMetaData.getMessage()));
                        // Attachment
                        content.setAttachment(wordpressMetaData.getAttachment());
                        // Language Code
                        content.setLanguageCode(wordpressMetaData.getLanguageCode());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        additionalData.put("title",
                                Arrays.asList(nullSafeValue(wordpressMetaData.getTitle())));
                        // Content and format
                        additionalData.put("content",
                                Arrays.asList(wordpressMetaData.getMessage()));
                        additionalData.put("format",
                                Arrays.asList(wordpressMetaData.getFormat().name()));

                        // Tags
                        if (!CollectionUtils.isEmpty(wordpressMetaData.getTags())) {
                            // Translate tags to comma separated string.
                            String tags = TextUtils.delimiterSeparatedString(wordpressMetaData.getTags(), ",");
                            // Joins the tags into one comma-separated value, the form the read
                            // side splits. For example, the set {a, b} becomes ["a,b"], in the
                            // set's iteration order.
                            additionalData.put("tags", Arrays.asList(tags));
                        }
                        // Author Id, Category Id
                        if (wordpressMetaData.getAuthorId() != null) {
                            additionalData.put("WORDPRESS_AUTHOR_ID",
                                    Arrays.asList(wordpressMetaData.getAuthorId()));
                        }
                        if (wordpressMetaData.getCategoryId() != null) {
                            additionalData.put("WORDPRESS_CATEGORY",
                                    Arrays.asList(wordpressMetaData.getCategoryId()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    case TUMBLR: {
                        TumblrMetaData tumblrMetaData = (TumblrMetaData) channelMetadata;
                        // Title
                        content.setTitle(tumblrMetaData.getTitle());
                        // Message
                        content.setMessage(nullSafeValue(tumblrMetaData.getMessage()));
                        // Attachment
                        content.setAttachment(tumblrMetaData.getAttachment());
                        // Language Code
                        content.setLanguageCode(tumblrMetaData.getLanguageCode());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        // Tags
                        if (!CollectionUtils.isEmpty(tumblrMetaData.getTags())) {
                            // Translate tags to comma separated string.
                            String tags = TextUtils.delimiterSeparatedString(tumblrMetaData.getTags(), ",");
                            additionalData.put("tags", Arrays.asList(tags));
                        }
                        // Stores the post type by enum name() for valueOf on the way back; an
                        // empty quote source is skipped.
                        if (tumblrMetaData.getPostType() != null) {
                            additionalData.put("TUMBLR_POST_TYPE",
                                    Arrays.asList(tumblrMetaData.getPostType().name()));
                        }

                        if (!TextUtils.isEmpty(tumblrMetaData.getQuoteSource())) {
                            additionalData.put("TUMBLR_QUOTE_SOURCE",
                                    Arrays.asList(tumblrMetaData.getQuoteSource()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // Writes title, message and language code into the content; the attachment
                    // goes into the content only for the UPDATE and TIP categories below.
                    case FOURSQUARE: {
                        FoursquareMetadata foursquareMetadata = (FoursquareMetadata) channelMetadata;
                        // Title
                        content.setTitle(foursquareMetadata.getTitle());
                        // Message
                        content.setMessage(nullSafeValue(foursquareMetadata.getMessage()));
                        // Language Code
                        content.setLanguageCode(foursquareMetadata.getLanguageCode());

                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();

                        // Where the venue id comes from depends on the account type. A
                        // FOURSQUARE_VENUE account uses its own account id, while FOURSQUARE and
                        // FOURSQUARE_PAGE use the venue chosen in the editor. The venue branch
                        // needs the first account id to resolve to an account, since that
                        // account's id is read without a null check. Any other account type, or a
                        // null one, writes no venue id.
                        AccountType accountType = foursquareMetadata.getAccountType();
                        if (accountType != null) {
                            switch (accountType) {
                                case FOURSQUARE_VENUE: {
                                    // Venue id is the id of the venue account
                                    List<Long> accountIds = publishingData.getAccounts(channelType);
                                    if (!CollectionUtils.isEmpty(accountIds)) {
                                        Account account = BootstrapUtil.getAccount(accountIds.get(0));
                                        additionalData.put("FOURSQUARE_VENUE_ID",
                                                Arrays.asList("" + account.getAccountId()));
                                    }
                                    break;
                                }
                                case FOURSQUARE:
                                case FOURSQUARE_PAGE: {
                                    if (foursquareMetadata.getVenueId() != null) {
                                        additionalData.put("FOURSQUARE_VENUE_ID",
                                                Arrays.asList(foursquareMetadata.getVenueId()));
                                    }
                                    break;
                                }
                            }
                        }

                        // Category-specific keys are written first, and then the category name is
                        // stored for every non-null category. A null category writes no category
                        // keys at all.
                        FoursquareMetadata.Category category = foursquareMetadata.getCategory();
                        if (category != null) {
                            switch (category) {
                                case FOURSQUARE_UPDATE: {
                                    // Attachment
                                    content.setAttachment(foursquareMetadata.getAttachment());

                                    // special id
                                    additionalData.put("FOURSQUARE_SPECIAL_ID",
                                            Arrays.asList(nullSafeValue(foursquareMetadata.getSpecialId())));
                                    break;
                                }
                                case FOURSQUARE_TIP: {
                                    // Attachment
                                    content.setAttachment(foursquareMetadata.getAttachment());

                                    // tip link
                                    additionalData.put("FOURSQUARE_TIP_LINK",
                                            Arrays.asList(nullSafeValue(foursquareMetadata.getTipLink())));
                                    break;
                                }
                                // The special type is fixed to "frequency". The offer description
                                // is taken from the editor message, not from the offerDescription
                                // field filled on read.
                                case FOURSQUARE_SPECIAL: {
                                    // special type
                                    additionalData.put("FOURSQUARE_SPECIAL_TYPE",
                                            Arrays.asList(nullSafeValue("frequency")));

                                    // counts
                                    additionalData.put("FOURSQUARE_SPECIAL_COUNT1",
                                            Arrays.asList(String.valueOf(foursquareMetadata.getSpecialCount1())));
                                    additionalData.put("FOURSQUARE_SPECIAL_COUNT2",
                                            Arrays.asList(String.valueOf(foursquareMetadata.getSpecialCount2())));
                                    additionalData.put("FOURSQUARE_SPECIAL_COUNT3",
                                            Arrays.asList(String.valueOf(foursquareMetadata.getSpecialCount3())));

                                    // special unlock text
                                    additionalData.put("FOURSQUARE_SPECIAL_UNLOCK_TEXT",
                                            Arrays.asList(nullSafeValue(foursquareMetadata.getSpecialUnlockText())));

                                    // fine print
                                    additionalData.put("FOURSQUARE_SPECIAL_FINEPRINT",
                                            Arrays.asList(nullSafeValue(foursquareMetadata.getSpecialFinePrint())));

                                    // start date and end date
                                    additionalData.put("START_AT",
                                            Arrays.asList(String.valueOf(foursquareMetadata.getStartDate())));
                                    // Counts and dates are written through String.valueOf.
                                    // toChannelMetadata parses them back with Integer.valueOf and
                                    // Long.valueOf and leaves a field unset when parsing fails.
                                    additionalData.put("END_AT",
                                            Arrays.asList(String.valueOf(foursquareMetadata.getEndDate())));

                                    // offer description
                                    additionalData.put("FOURSQUARE_OFFER_DESC",
                                            Arrays.asList(nullSafeValue(foursquareMetadata.getMessage())));
                                    break;
                                }
                            }
                            // Category
                            additionalData.put("FOURSQUARE_CATEGORY",
                                    Arrays.asList(foursquareMetadata.getCategory().name()));
                        }

                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                    // Stores the category by name for valueOf on read, and writes "title" only
                    // when non-null; that key is where toChannelMetadata reads the VK title from.
                    case VK: {
                        VKMetadata vkMetadata = (VKMetadata) channelMetadata;

                        // Title
                        content.setTitle(vkMetadata.getTitle());
                        // Message
                        content.setMessage(nullSafeValue(vkMetadata.getMessage()));
                        // Language Code
                        content.setLanguageCode(vkMetadata.getLanguageCode());
                        // Attachment
                        content.setAttachment(vkMetadata.getAttachment());
                        channelSpecificMessageData.setData(content);
                        publishingData.setChannelSpecificContent(channelType, channelSpecificMessageData);

                        Map<String, List<String>> additionalData = channelAdditionalProperties.getData();
                        VKMetadata.Category category = vkMetadata.getCategory();
                        if (category != null) {
                            additionalData.put("VK_CATEGORY",
                                    Arrays.asList(category.name()));
                        }

                        if (vkMetadata.getTitle() != null) {
                            additionalData.put("title",
                                    Arrays.asList(vkMetadata.getTitle()));
                        }
                        // Store values
                        channelAdditionalProperties.setData(additionalData);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces the metadata's targeting, and separately its gating, only when the intersected
     * presets of its accounts leave exactly one asset; with zero or several common assets the
     * existing list is kept. For example, common targeting {x} sets targeting [x], while {x, y}
     * leaves it alone. The enabled flags on PresetOptions are not consulted here. The metadata's
     * accounts must be loaded first, as getChannelMetadataOnAccountsChange does by calling
     * updateAccounts before this.
     */
    public static void updateTargetingForChannel(
            ChannelType channelType,
            BasePublishingChannelMetadata channelMetadata,
            UserAccountTargetingPresets targetingPresets) {
        PresetOptions presetOptions = getTargetingPresetOptionsForChannel(channelType,
                channelMetadata,
                targetingPresets);
        if (presetOptions != null) {
            List<SocialMediaAsset> targetingAssets = presetOptions.getTargetingAssets();
            // The boolean passed to AudienceTarget is false for targeting and true for gating.
            if (targetingAssets != null && targetingAssets.size() == 1) {
                TargetingAsset asset = targetingAssets.get(0).getTargetingAsset();
                AudienceTarget audienceTarget = new AudienceTarget(asset, false);
                channelMetadata.setTargeting(CollectionUtils.newArrayList(audienceTarget));
            }

            List<SocialMediaAsset> gatingAssets = presetOptions.getGatingAssets();
            if (gatingAssets != null && gatingAssets.size() == 1) {
                TargetingAsset asset = gatingAssets.get(0).getTargetingAsset();
                AudienceTarget audienceTarget = new AudienceTarget(asset, true);
                channelMetadata.setGating(CollectionUtils.newArrayList(audienceTarget));
            }
        }
    }

    /**
     * Returns a non-null PresetOptions every time. When the channel, metadata or presets are null,
     * or either preset map or the account list is empty, the object comes back with nothing set.
     */
    public static PresetOptions getTargetingPresetOptionsForChannel(
            ChannelType channelType,
            BasePublishingChannelMetadata channelMetadata,
            UserAccountTargetingPresets targetingPresets) {
        PresetOptions presetOptions = new PresetOptions();
        if (channelType != null && channelMetadata != null && targetingPresets != null) {
            Map<Long, AccountTargetingAssetPreset> accountTargetingPresets =
                    targetingPresets.getAccountTargetingPresetMap();
            Map<String, SocialMediaAsset> targetingAssetMap = targetingPresets.getSocialMediaAssetsMap();

            if (!MapUtils.isEmpty(accountTargetingPresets) && !MapUtils.isEmpty(targetingAssetMap)) {
                List<Account> accounts = channelMetadata.getAccounts();
                if (!CollectionUtils.isEmpty(accounts)) {
                    // Pick the common (i.e. intersecting) targeting and gating options for all the
                    // accounts.
                    // For example, suppose there are 3 accounts with targeting assets:
                    // 1. T1, T2, T3
                    // 2. T1, T2
                    // 3. T1, T2, T4
                    // Then the options picked are T1, T2.
                    boolean targetingPresetEnabled = false, gatingPresetEnabled = false;
                    Set<String> commonTargetingAssetIds = null, commonGatingAssetIds = null;
                    // Accounts with no preset, or with an empty id set, are skipped instead of
                    // emptying the intersection. For example, accounts holding {x, y}, nothing,
                    // and {y} give {y}. Disjoint sets such as {x} and {y} give an empty set: the
                    // enabled flag still ends up true, but the assets are null.
                    for (Account account : accounts) {
                        // Get account targeting preset
                        Long accountId = account.getAccountId();
                        AccountTargetingAssetPreset preset = accountTargetingPresets.get(accountId);
                        if (preset != null) {
                            // Process targeting
                            Set<String> targetingAssetIds = preset.getTargetingAssetIds();
                            if (!CollectionUtils.isEmpty(targetingAssetIds)) {
                                // The first non-empty set seeds the intersection, so retainAll
                                // against that same set on the first pass changes nothing.
                                if (commonTargetingAssetIds == null) {
                                    targetingPresetEnabled = true;
                                    commonTargetingAssetIds = new HashSet<>(targetingAssetIds);
                                }
                                commonTargetingAssetIds.retainAll(targetingAssetIds);
                            }
                            // Process gating
                            Set<String> gatingAssetIds = preset.getGatingAssetIds();
                            if (!CollectionUtils.isEmpty(gatingAssetIds)) {
                                if (commonGatingAssetIds == null) {
                                    gatingPresetEnabled = true;
                                    commonGatingAssetIds = new HashSet<>(gatingAssetIds);
                                }
                                commonGatingAssetIds.retainAll(gatingAssetIds);
                            }
                        }
                    }

                    // Ids absent from the asset map are dropped, and an empty or null id set gives
                    // null instead of an empty list.
                    List<SocialMediaAsset> targetingAssets =
                            getTargetingFromIds(commonTargetingAssetIds, targetingAssetMap);
                    List<SocialMediaAsset> gatingAssets =
                            getTargetingFromIds(commonGatingAssetIds, targetingAssetMap);


                    // Gating counts as enabled only when some account had gating ids and
                    // BootstrapUtil.enableGatingInPublishing() allows it. The gating assets are
                    // stored either way.
                    if (gatingPresetEnabled && BootstrapUtil.enableGatingInPublishing()) {
                        gatingPresetEnabled = true;
                    } else {
                        gatingPresetEnabled = false;
                    }

                    presetOptions.setIsPresetEnabledForTargeting(targetingPresetEnabled);
                    presetOptions.setPresetEnabledForGating(gatingPresetEnabled);
                    presetOptions.setTargetingAssets(targetingAssets);
                    presetOptions.setGatingAssets(gatingAssets);
                }
            }
        }

        return presetOptions;
    }

    /**
     * Iterates a set, so the returned assets come in the set's iteration order, not in any stored
     * order.
     */
    private static List<SocialMediaAsset> getTargetingFromIds(
            Set<String> targetingAssetIds,
            Map<String, SocialMediaAsset> targetingAssets) {
        List<SocialMediaAsset> assets;
        if (CollectionUtils.isEmpty(targetingAssetIds) || MapUtils.isEmpty(targetingAssets)) {
            assets = null;
        } else {
            assets = new ArrayList<>();
            SocialMediaAsset asset;
            for (String id : targetingAssetIds) {
                asset = targetingAssets.get(id);
                if (asset != null) {
                    assets.add(asset);
                }
            }
        }
        return assets;
    }

    /**
     * Refreshes non-dirty channel metadata from the shared content: title, message and attachment.
     * Dirty metadata is returned untouched. When the shared attachment fails the media-preview
     * check, the metadata keeps its previous attachment; a null shared attachment clears it.
     */
    public static BasePublishingChannelMetadata updateMetaDataWithCommonChannel(
            PublishingData publishingData,
            BasePublishingChannelMetadata channelMetadata) {

        if (!channelMetadata.isDirty()) {
            Content content = Content.newContent(publishingData.getContent());
            channelMetadata.setTitle(content.getTitle());
            channelMetadata.setMessage(content.getMessage());
            // Writes back the flag it just read, so the dirty state does not change.
            channelMetadata.setDirty(channelMetadata.isDirty());
            String channelPostType = null;
            if (channelMetadata instanceof CompositeEditorMetadata) {
                channelPostType = ((CompositeEditorMetadata) channelMetadata).getChannelPostType();
            }
            // For composite editors the post type feeds the media-preview check; other metadata
            // passes null.
            addAttachmentIfSupported(channelMetadata, channelPostType, content.getAttachment());
        }

        return channelMetadata;
    }

    /**
     * Only message and attachment reach the shared content, while title and locations stay as they
     * were. The held COMMON_CHANNEL metadata must be a SimpleTextMetadata, as toChannelMetadata
     * creates. When there is no shared content, a new Content is created and set.
     */
    private static void updatePublishingDataWithCommonChannelMetadata(
            PublishingData publishingData) {
        BasePublishingChannelMetadata channelMetadata = publishingData
                .getChannelMetadata(ChannelType.COMMON_CHANNEL);
        SimpleTextMetadata simpleTextMetadata = (SimpleTextMetadata) channelMetadata;
        Content content = publishingData.getContent();

        if (content == null) {
            content = new Content();
        }

        // Title is not updated.
        content.setMessage(simpleTextMetadata.getMessage());
        content.setAttachment(simpleTextMetadata.getAttachment());

        // Locations are not updated.
        publishingData.setContent(content);
    }

    /**
     * Reads template properties first, as toChannelMetadata does. When the key is present, its
     * first value goes through Boolean.valueOf, so "TRUE" counts as dirty and "yes" does not. A
     * present key with an empty list throws.
     */
    private static boolean isChannelEditorDirty(ChannelType channelType, PublishingData publishingData) {
        boolean isDirty = false;
        Map<String, List<String>> channelSpecificAdditionalProperties =
                createChannelSpecificAdditionalProperties(channelType, publishingData);
        if (channelSpecificAdditionalProperties != null &&
                channelSpecificAdditionalProperties.containsKey(DIRTY_FLAG_KEY)) {
            List<String> values = channelSpecificAdditionalProperties.get(DIRTY_FLAG_KEY);
            isDirty = Boolean.valueOf(values.get(0));
        }
        return isDirty;
    }

    /**
     * Template content wins over saved content for the same channel; the result is null when
     * neither list has an entry.
     */
    private static Content createChannelSpecificContent(ChannelType channelType,
                                                         PublishingData publishingData) {
        Content content =
                PublishingHelper.getChannelSpecificData(channelType,
                        publishingData.getChannelSpecificTemplateContentList());
        if (content == null) {
            content =
                    PublishingHelper.getChannelSpecificData(channelType,
                            publishingData.getChannelSpecificContentList());
        }
        return content;
    }

    /**
     * Returns the saved holder itself, so the write path can update the existing entry in place.
     */
    private static ChannelSpecificMessageData<Content> getChannelSpecificMessageData(final ChannelType channelType,
                                                                                      PublishingData publishingData) {
        List<ChannelSpecificMessageData<Content>> channelSpecificMessageDataList =
                publishingData.getChannelSpecificContentList();
        return PublishingHelper.getChannelSpecificMessageData(channelType, channelSpecificMessageDataList);
    }

    /**
     * Returns only the map, looking in the template properties before the saved ones.
     */
    private static Map<String, List<String>> createChannelSpecificAdditionalProperties(ChannelType channelType,
                                                                                       PublishingData publishingData) {
        Map<String, List<String>> additionalProperties =
                PublishingHelper.getChannelSpecificData(channelType,
                        publishingData.getChannelSpecificTemplateAdditionalProperties());
        if (additionalProperties == null) {
            additionalProperties =
                    PublishingHelper.getChannelSpecificData(channelType,
                            publishingData.getChannelSpecificAdditionalProperties());
        }
        return additionalProperties;
    }

    /**
     * Looks only in the saved list and returns the holder, so its map and ChannelInfo can be
     * reused on write.
     */
    private static ChannelSpecificMessageData<Map<String, List<String>>> getChannelSpecificAdditionalProperties(final ChannelType channelType,
                                                                                                                 PublishingData publishingData) {
        List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalPropertiesList =
                publishingData.getChannelSpecificAdditionalProperties();
        return getChannelSpecificMessageData(channelType,
                channelSpecificAdditionalPropertiesList);
    }

    /**
     * Looks only in the saved list, with no template lookup.
     */
    private static List<AudienceTarget> createChannelSpecificAudienceTargetingList(ChannelType channelType,
                                                                                    PublishingData publishingData) {
        return PublishingHelper.getChannelSpecificData(channelType,
                publishingData.getChannelSpecificAudienceTargetList());
    }

    private static ChannelSpecificMessageData<List<AudienceTarget>> getChannelSpecificAudienceTargetingList(final ChannelType channelType,
                                                                                                             PublishingData publishingData) {
        List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetingList =
                publishingData.getChannelSpecificAudienceTargetList();
        return getChannelSpecificMessageData(channelType,
                channelSpecificAudienceTargetingList);
    }

    /**
     * Scans the list and returns the first entry whose channel type equals the requested one, so
     * with duplicates the earliest wins. Every entry scanned must have a non-null ChannelInfo with
     * a non-null channel type. A null list gives null.
     */
    private static <T> ChannelSpecificMessageData<T> getChannelSpecificMessageData(ChannelType channelType,
                                                                                    List<ChannelSpecificMessageData<T>> channelSpecificMessageDataList) {
        if (channelSpecificMessageDataList != null) {
            for (ChannelSpecificMessageData<T> data: channelSpecificMessageDataList) {
                ChannelInfo channelInfo = data.getChannelInfo();
                if (channelInfo.getChannelType().equals(channelType)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the draft's account ids for the metadata's channel through BootstrapUtil and drops
     * ids that resolve to nothing. For example, [1, 2, 3] with 2 unknown gives the accounts for 1
     * and 3. With no ids, the metadata's existing accounts are left as they are.
     */
    private static void updateAccounts(
            final BasePublishingChannelMetadata channelMetadata,
            PublishingData publishingData) {
        ChannelType channelType = channelMetadata.getChannelType();
        List<Long> accountIds = publishingData.getAccounts(channelType);
        if (!CollectionUtils.isEmpty(accountIds)) {
            List<Account> accounts = new ArrayList<>();
            Account account;
            for (Long accountId : accountIds) {
                account = BootstrapUtil.getAccount(accountId);
                if (account != null) {
                    accounts.add(account);
                }
            }
            channelMetadata.setAccounts(accounts);
        }
    }

    /**
     * Same as the three-argument form with a null post type.
     */
    private static void addAttachmentIfSupported(final BasePublishingChannelMetadata channelMetadata,
                                                 final Attachment attachment) {
        addAttachmentIfSupported(channelMetadata, null, attachment);
    }

    /**
     * A null or untyped attachment is stored directly, which clears or replaces the current one. A
     * typed attachment is stored only when PublishingHelper.isMediaPreviewEnabled accepts the
     * channel, the post type and the resolved attachment type; otherwise the metadata keeps
     * whatever attachment it had. Null metadata does nothing.
     */
    private static void addAttachmentIfSupported(final BasePublishingChannelMetadata channelMetadata,
                                                 final String channelPostType, final Attachment attachment) {
        if (channelMetadata != null) {
            if (attachment != null && attachment.getType() != null) {
                Attachment.Type attachmentType = PublishingHelper.getAttachmentType(attachment);
                boolean isMediaPreviewEnabled = PublishingHelper.isMediaPreviewEnabled(
                        channelMetadata.getChannelType(),
                        channelPostType,
                        attachmentType);
                if (isMediaPreviewEnabled) {
                    channelMetadata.setAttachment(attachment);
                }
            } else {
                channelMetadata.setAttachment(attachment);
            }
        }
    }

    /**
     * Returns the first value under the key, or null for an absent key, an empty list, or a null
     * map, whose lookup throws and is caught. For example, {"k": ["a", "b"]} with "k" gives "a".
     */
    public static String getFirstStringValue(Map<String, List<String>> propertiesMap, String key) {
        try {
            List<String> valueList = propertiesMap.get(key);
            if (!CollectionUtils.isEmpty(valueList)) {
                return valueList.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the stored list itself, or null for an absent key or a null map.
     */
    public static List<String> getListValue(Map<String, List<String>> propertiesMap, String key) {
        List<String> list = null;
        try {
            list = propertiesMap.get(key);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Shared by the plain text channels, GOOGLE_PLUS, FACEBOOK and the Instagram comment path. It
     * copies title and message, sets the dirty flag, applies the preview check to the attachment
     * and loads the accounts.
     */
    private static SimpleTextMetadata createSimpleTextMetadata(
            PublishingData publishingData, ChannelType channelType,
            Content content, boolean isDirty) {
        SimpleTextMetadata simpleTextMetadata = new SimpleTextMetadata(channelType);
        simpleTextMetadata.setTitle(content.getTitle());
        simpleTextMetadata.setMessage(content.getMessage());
        simpleTextMetadata.setDirty(isDirty);
        addAttachmentIfSupported(simpleTextMetadata, content.getAttachment());
        updateAccounts(simpleTextMetadata, publishingData);
        return simpleTextMetadata;
    }

    /**
     * Carries the three visibility values read from a media item's properties into
     * toChannelMetadata.
     */
    static class FlickrMediaProperties {
        Boolean publicVisibility, familyVisibility, friendVisibility;
    }

    /**
     * Reads the same three keys that mediaPropertiesMapFromFlickrMetadata writes.
     */
    private static FlickrMediaProperties getFlickrMediaProperties(Media media) {
        Map<String, Object> mediaProperties = media.getMediaProperties();
        FlickrMediaProperties flickrMediaProperties = new FlickrMediaProperties();
        flickrMediaProperties.publicVisibility =
                CollectionUtils.getBooleanValue(mediaProperties, "publicVisibility");
        flickrMediaProperties.familyVisibility =
                CollectionUtils.getBooleanValue(mediaProperties, "familyVisibility");
        flickrMediaProperties.friendVisibility =
                CollectionUtils.getBooleanValue(mediaProperties, "friendVisibility");
        return flickrMediaProperties;
    }

    /**
     * Builds a new map, so setting it on a media item drops any properties not listed here.
     */
    private static Map<String, Object> mediaPropertiesMapFromFlickrMetadata(FlickrMetadata flickrMetadata) {
        Map<String, Object> mediaProperties = new HashMap<>();
        mediaProperties.put("channelType", ChannelType.FLICKR.name());
        mediaProperties.put("publicVisibility", flickrMetadata.isPublicVisibility());
        mediaProperties.put("familyVisibility", flickrMetadata.isFamilyVisibility());
        mediaProperties.put("friendVisibility", flickrMetadata.isFriendVisibility());
        return mediaProperties;
    }

    /**
     * Holder for the YouTube values read from a media item's properties before they are copied
     * into YoutubeMetadata.
     */
    static class YoutubeMediaProperties {
        String linkId, playlistId, category;
        YoutubeMetadata.PlaylistPosition playlistPosition;
        YoutubeMetadata.Visibility visibility;
        Set<YoutubeCaption> youtubeCaptions;
        List<String> tags;
    }

    /**
     * Reads the string fields directly. The enum fields go through valueOf, so an absent or
     * unknown name leaves them null.
     */
    private static YoutubeMediaProperties getYoutubeMediaProperties(Media media) {
        Map<String, Object> mediaProperties = media.getMediaProperties();
        YoutubeMediaProperties youtubeMediaProperties = new YoutubeMediaProperties();
        youtubeMediaProperties.linkId = CollectionUtils.getStringValue(mediaProperties, "linkId");
        youtubeMediaProperties.playlistId = CollectionUtils.getStringValue(mediaProperties, "playlistId");
        youtubeMediaProperties.category = CollectionUtils.getStringValue(mediaProperties, "category");
        try {
            String playlistPositionName = CollectionUtils.getStringValue(mediaProperties, "playlistPosition");
            youtubeMediaProperties.playlistPosition =
                    YoutubeMetadata.PlaylistPosition.valueOf(playlistPositionName);
        } catch (Exception e) {
        }

        try {
            String visibilityName = CollectionUtils.getStringValue(mediaProperties, "visibility");
            youtubeMediaProperties.visibility =
                    YoutubeMetadata.Visibility.valueOf(visibilityName);
        } catch (Exception e) {
        }

        // Accepts the tags value only as an ArrayList; any other type throws ClassCastException,
        // which is caught and leaves tags null.
        try {
            Object tagsObj = mediaProperties.get("tags");
            if (tagsObj != null) {
                ArrayList tags = (ArrayList) tagsObj;
                youtubeMediaProperties.tags = tags;
            }
        } catch (Exception e) {
        }

        // Any failure in the Gson round trip is caught and leaves the captions null.
        try {
            final Object captionsObj = mediaProperties.get("youtubeCaptions");
            if (captionsObj != null) {
                // A post read from the server holds the captions as a list of JSON objects, which a
                // cast to Set<YoutubeCaption> refused (and the captions were lost); they are read anew.
                Set<YoutubeCaption> captions = GsonHelper.getGsonInstance().fromJson(GsonHelper.getGsonInstance().toJsonTree(captionsObj),
                        new com.google.gson.reflect.TypeToken<Set<YoutubeCaption>>() { }.getType());
                youtubeMediaProperties.youtubeCaptions = captions;
            }
        } catch (Exception e) {
        }
        return youtubeMediaProperties;
    }

    /**
     * Stores null strings as "", so reading them back gives "" instead of null. Enums are stored
     * by name() for valueOf, and tags and captions are written only when non-empty.
     */
    private static Map<String, Object> mediaPropertiesMapFromYoutubeMetadata(YoutubeMetadata youtubeMetadata) {
        Map<String, Object> mediaProperties = new HashMap<>();
        mediaProperties.put("channelType", ChannelType.YOUTUBE.name());
        mediaProperties.put("linkId", nullSafeValue(youtubeMetadata.getLinkId()));
        mediaProperties.put("playlistId", nullSafeValue(youtubeMetadata.getPlaylistId()));
        mediaProperties.put("category", nullSafeValue(youtubeMetadata.getCategory()));
        YoutubeMetadata.PlaylistPosition playlistPosition = youtubeMetadata.getPlaylistPosition();
        if (playlistPosition != null) {
            mediaProperties.put("playlistPosition", nullSafeValue(playlistPosition.name()));
        }
        YoutubeMetadata.Visibility visibility = youtubeMetadata.getVisibility();
        if (visibility != null) {
            mediaProperties.put("visibility", nullSafeValue(visibility.name()));
        }
        if (!CollectionUtils.isEmpty(youtubeMetadata.getTags())) {
            mediaProperties.put("tags", youtubeMetadata.getTags());
        }
        if (!CollectionUtils.isEmpty(youtubeMetadata.getYoutubeCaptions())) {
            mediaProperties.put("youtubeCaptions", youtubeMetadata.getYoutubeCaptions());
        }
        return mediaProperties;
    }

    /**
     * Maps null to "" and passes any other string through unchanged.
     */
    private static String nullSafeValue(String value) {
        return value == null ? "" : value;
    }

}
