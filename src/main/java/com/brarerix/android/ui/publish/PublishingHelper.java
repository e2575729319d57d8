/*
 * Static helper for the publishing editors. It picks the editor fragment class for a channel,
 * builds and caches the quick-publish config for each channel, and decides which editor actions
 * and action-button states apply. It launches the account, workflow, media and action screens with
 * startActivityForResult, and its two onActivityResult overloads read the results back through
 * shared-memory ids carried in the result extras. It also works out character limits and
 * scheduling checks, and converts LinkedIn channel types to and from the LinkedIn channel plus
 * account-type form. Three static maps are filled lazily on first lookup and reused by every later
 * call.
 */
package com.brarerix.android.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.beans.generic.ChannelInfo;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.CustomFieldController;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageTagsActivity;
import com.brarerix.android.ui.publish.actions.CustomUrlsActivity;
import com.brarerix.android.ui.publish.listeners.OnPublishingActionListener;
import com.brarerix.android.ui.publish.listeners.OnPublishingWorkflowItemChangeListener;
import com.brarerix.android.ui.publish.lite.FacebookLiteEditorFragment;
import com.brarerix.android.ui.publish.lite.GPlus.GPlusLiteEditorFragment;
import com.brarerix.android.ui.publish.lite.InstagramLiteEditorFragment;
import com.brarerix.android.ui.publish.lite.TwitterLiteEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.CompositeEditorMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FacebookMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.CommonEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.FacebookEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.GPlusPageEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.LinkedInCompanyEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.LinkedinEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.RenRenEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.SinaWeiboEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.TencentWeiboEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.TwitterEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.flickr.FlickrEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.foursquare.FoursquareEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.instagram.InstagramEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.linkedingroup.LinkedInGroupEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.tumblr.TumblrEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.vk.VKEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.wordpress.WordpressEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.channels.youtube.YoutubeEditorFragment;
import com.brarerix.android.ui.publish.quickpublish.multichannel.AccountSelectionActivity;
import com.brarerix.android.ui.publish.quickpublish.preview.TargetingManagerActivity;
import com.brarerix.android.ui.publish.quickpublish.view.ActionButtonState;
import com.brarerix.android.ui.publish.workflow.ApprovalActivity;
import com.brarerix.android.ui.publish.workflow.CampaignSelectionActivity;
import com.brarerix.android.ui.publish.workflow.CustomPropertiesActivity;
import com.brarerix.android.ui.publish.workflow.PublishingChannelConfigMetadata;
import com.brarerix.android.ui.publish.workflow.UrlShortenerSelectionActivity;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.passcode.PasscodeController;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishingHelper
{

    /**
     * Cache from channel type to full editor fragment class, created empty on first use. It gains
     * one entry each time getChannelEditorClass resolves a channel not yet seen.
     */
    private static Map<ChannelType, Class> mChannelvsEditorFragmentClassMap;

    /**
     * Cache from channel type to lite editor fragment class. It is filled with all four of its
     * entries the first time getChannelLiteEditorClass runs.
     */
    private static Map<ChannelType, Class> mChannelvsLiteEditorFragmentClassMap;

    /**
     * Cache of built quick-publish configs. Each channel's config is built once, and later lookups
     * return that same stored instance, so changes a caller makes to a returned config are seen by
     * every later caller for that channel.
     */
    private static Map<ChannelType, PublishingChannelConfig> mChannelvsQuickPublishConfig;

    /**
     * Fallback limit used by getMaxCharacterLengthForChannel when the bootstrap lookup yields no
     * value or the -1 "not found" sentinel.
     */
    private static final int DEFAULT_MAX_CHARACTER_LENGTH = 10000;

    public static final String CUSTOM_FIELD_CAMPAIGN_ID = "__CAMPAIGN_ID";

    /**
     * Only TWITTER, FACEBOOK, GOOGLE_PLUS and INSTAGRAM have lite editors. Any other channel,
     * including null (HashMap.containsKey(null) is false here), gets
     * AbstractBaseChannelEditorFragment.class rather than null, so callers can always instantiate
     * something.
     */
    public static Class getChannelLiteEditorClass(ChannelType channelType)
    {
        // The map is built only on the first call, and later calls reuse it unchanged.
        if (mChannelvsLiteEditorFragmentClassMap == null)
        {
            mChannelvsLiteEditorFragmentClassMap = new HashMap<>();
            mChannelvsLiteEditorFragmentClassMap.put(ChannelType.TWITTER, TwitterLiteEditorFragment.class);
            mChannelvsLiteEditorFragmentClassMap.put(ChannelType.FACEBOOK, FacebookLiteEditorFragment.class);
            mChannelvsLiteEditorFragmentClassMap.put(ChannelType.GOOGLE_PLUS, GPlusLiteEditorFragment.class);
            mChannelvsLiteEditorFragmentClassMap.put(ChannelType.INSTAGRAM, InstagramLiteEditorFragment.class);
        }

        return mChannelvsLiteEditorFragmentClassMap.containsKey(channelType) ? mChannelvsLiteEditorFragmentClassMap.get(channelType) : AbstractBaseChannelEditorFragment.class;
    }

    /**
     * Resolves the full editor class through the switch on the first request for a channel and
     * memoizes it, so each channel's switch runs at most once. A null channelType misses the cache
     * and then throws NullPointerException at the switch, so callers must pass a real channel.
     */
    public static Class getChannelEditorClass(ChannelType channelType)
    {
        Class clazz;
        if (mChannelvsEditorFragmentClassMap == null)
        {
            mChannelvsEditorFragmentClassMap = new HashMap<>();
        }
        if (mChannelvsEditorFragmentClassMap.containsKey(channelType))
        {
            clazz = mChannelvsEditorFragmentClassMap.get(channelType);
        } else
        {

            switch (channelType)
            {
                case TWITTER:
                    clazz = TwitterEditorFragment.class;
                    break;
                case FACEBOOK:
                    clazz = FacebookEditorFragment.class;
                    break;
                case LINKEDIN:
                    clazz = LinkedinEditorFragment.class;
                    break;
                case LINKED_IN_COMPANY:
                    clazz = LinkedInCompanyEditorFragment.class;
                    break;
                case LINKED_IN_GROUPS:
                    clazz = LinkedInGroupEditorFragment.class;
                    break;
                case GOOGLE_PLUS:
                    clazz = GPlusPageEditorFragment.class;
                    break;
                case TENCENT_WEIBO:
                    clazz = TencentWeiboEditorFragment.class;
                    break;
                case RENREN:
                    clazz = RenRenEditorFragment.class;
                    break;
                case SINA_WEIBO:
                    clazz = SinaWeiboEditorFragment.class;
                    break;
                case WORDPRESS:
                    clazz = WordpressEditorFragment.class;
                    break;
                case TUMBLR:
                    clazz = TumblrEditorFragment.class;
                    break;
                case FLICKR:
                    clazz = FlickrEditorFragment.class;
                    break;
                case YOUTUBE:
                    clazz = YoutubeEditorFragment.class;
                    break;
                case FOURSQUARE:
                    clazz = FoursquareEditorFragment.class;
                    break;
                case VK:
                    clazz = VKEditorFragment.class;
                    break;
                case INSTAGRAM:
                    clazz = InstagramEditorFragment.class;
                    break;
                // Channels without a dedicated editor, such as COMMON_CHANNEL, fall back to
                // CommonEditorFragment, and that fallback is cached like any other result.
                default:
                    clazz = CommonEditorFragment.class;
            }
            // Stored after the switch so that the next call for this channel takes the containsKey
            // branch.
            mChannelvsEditorFragmentClassMap.put(channelType, clazz);
        }

        return clazz;
    }


    /**
     * Builds a channel's quick-publish config once and caches it. It starts from the default
     * metadata with actions from getQuickPublishActions and then applies per-channel overrides.
     * Composite channels (TUMBLR, FLICKR, FOURSQUARE, VK, INSTAGRAM) instead get one metadata
     * entry per post type, stored under the enum constant's name, plus a composite top-level
     * config. isMediaPreviewEnabled and the attachment-limit check in
     * getActionButtonStateForGenericChannel read these configs.
     */
    public static PublishingChannelConfig getChannelConfigForQuickPublish(ChannelType channelType)
    {
        if (mChannelvsQuickPublishConfig == null)
        {
            mChannelvsQuickPublishConfig = new HashMap<>();
        }
        PublishingChannelConfig config = mChannelvsQuickPublishConfig.get(channelType);
        if (config == null)
        {
            config = new PublishingChannelConfig();
            // Fresh default metadata for every build, so overrides for one channel never leak into
            // another channel's config.
            PublishingChannelConfigMetadata channelConfig = PublishingChannelConfigMetadata.getDefaultChannelConfig();

            // Quick publish has no PublishingData, so the actions are computed as if for a plain
            // update in the full editor.
            EnumSet<PublishingActionType> publishingActionTypes = getQuickPublishActions(channelType);
            channelConfig.setPublishingActions(publishingActionTypes);

            switch (channelType)
            {
                case TWITTER:
                    // Twitter allows up to 4 photos or 1 video. The button-state code compares
                    // these caps with the attached count: with 4 photos attached, the Photo action
                    // becomes disabled.
                    channelConfig = channelConfig.setMaxMedia(Attachment.Type.PHOTO, 4);
                    channelConfig = channelConfig.setMaxMedia(Attachment.Type.VIDEO, 1);
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO));
                    break;
                case FACEBOOK:
                    // Facebook only widens the preview types and sets no explicit media caps, so
                    // limits come from the default metadata.
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.ALBUM, Attachment.Type.VIDEO, Attachment.Type.LINK, Attachment.Type.CAROUSEL));
                    break;
                case LINKEDIN:
                case LINKED_IN_COMPANY:
                    // LinkedIn profile and company posts preview links only.
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.LINK));
                    break;
                case LINKED_IN_GROUPS:
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.LINK));
                    break;
                case TENCENT_WEIBO:
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO));
                    break;
                case RENREN:
                    // RenRen gets no supported preview types, passed as null rather than as an
                    // empty set.
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(null);
                    break;
                case SINA_WEIBO:
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                    break;
                case WORDPRESS:
                    // WordPress turns on the additional-info section and previews photos only.
                    channelConfig = channelConfig.setAdditionalInfoEnabled(true);
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                    break;
                case TUMBLR:
                    // The top-level config is replaced by the composite default.
                    // getQuickPublishActions returns null for TUMBLR anyway, so no actions are
                    // lost. The per-post-type metadata below carries the real settings.
                    channelConfig = PublishingChannelConfigMetadata.getDefaultCompositeChannelConfig();
                    // Every TumblrPostType value gets an entry. A value with no case in the inner
                    // switch still stores plain default metadata, so lookups by post-type name
                    // always find something.
                    for (TumblrMetaData.TumblrPostType postType : TumblrMetaData.TumblrPostType.values())
                    {
                        PublishingChannelConfigMetadata categoryChannelMetadata = PublishingChannelConfigMetadata.getDefaultChannelConfig();
                        switch (postType)
                        {
                            case TEXT:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                // Text posts override the default action set with just Photo.
                                categoryChannelMetadata = categoryChannelMetadata.setPublishingActions(EnumSet.of(PublishingActionType.Photo));
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                                break;
                            case QUOTE:
                            case CHAT:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                // Quote and chat posts show additional info but preview no media.
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(null);
                                break;
                            case PHOTO:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                                break;
                            case LINK:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.LINK));
                                break;
                        }
                        config.setChannelConfig(postType.name(), categoryChannelMetadata);
                    }
                    break;
                case FLICKR:
                    channelConfig = PublishingChannelConfigMetadata.getDefaultCompositeChannelConfig();
                    // Only PHOTO and VIDEO are customised: both enable additional info and preview
                    // photos and videos. Any other Flickr post type keeps the defaults.
                    for (FlickrMetadata.FlickrPostType postType : FlickrMetadata.FlickrPostType.values())
                    {
                        PublishingChannelConfigMetadata categoryChannelMetadata = PublishingChannelConfigMetadata.getDefaultChannelConfig();
                        switch (postType)
                        {
                            case PHOTO:
                            case VIDEO:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO));
                                break;
                        }
                        config.setChannelConfig(postType.name(), categoryChannelMetadata);
                    }
                    break;
                case YOUTUBE:
                    // YouTube enables additional info and previews video only.
                    channelConfig = channelConfig.setAdditionalInfoEnabled(true);
                    channelConfig = channelConfig.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.VIDEO));
                    break;
                case FOURSQUARE:
                    channelConfig = PublishingChannelConfigMetadata.getDefaultCompositeChannelConfig();
                    for (FoursquareMetadata.Category category : FoursquareMetadata.Category.values())
                    {
                        PublishingChannelConfigMetadata categoryChannelMetadata = PublishingChannelConfigMetadata.getDefaultChannelConfig();
                        switch (category)
                        {
                            // Foursquare specials enable additional info but preview no media.
                            case FOURSQUARE_SPECIAL:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(null);
                                break;
                            case FOURSQUARE_TIP:
                            case FOURSQUARE_UPDATE:
                                // Tips and updates both allow photo, custom URL and targeting, and
                                // preview photos.
                                categoryChannelMetadata = categoryChannelMetadata.setPublishingActions(EnumSet.of(PublishingActionType.Photo, PublishingActionType.CustomUrl, PublishingActionType.Targeting));
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(true);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                                break;
                        }
                        config.setChannelConfig(category.name(), categoryChannelMetadata);
                    }
                    break;
                case VK:
                    channelConfig = PublishingChannelConfigMetadata.getDefaultCompositeChannelConfig();
                    for (VKMetadata.Category category : VKMetadata.Category.values())
                    {
                        PublishingChannelConfigMetadata categoryChannelMetadata = PublishingChannelConfigMetadata.getDefaultChannelConfig();
                        switch (category)
                        {
                            case WALL_POST:
                                // VK wall posts allow photo, video, custom URL and template
                                // actions, and preview mixed attachments as well as single types.
                                categoryChannelMetadata = categoryChannelMetadata.setPublishingActions(EnumSet.of(PublishingActionType.Photo, PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.Template));
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO, Attachment.Type.LINK, Attachment.Type.MIXED));
                                break;
                            case DISCUSSION_TOPIC:
                                // Discussion topics drop the media actions and preview no media.
                                categoryChannelMetadata = categoryChannelMetadata.setPublishingActions(EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template));
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(null);
                                break;
                        }
                        config.setChannelConfig(category.name(), categoryChannelMetadata);
                    }
                    break;

                case INSTAGRAM:
                    channelConfig = PublishingChannelConfigMetadata.getDefaultCompositeChannelConfig();
                    for (InstagramMetadata.InstagramPostType postType : InstagramMetadata.InstagramPostType.values())
                    {
                        PublishingChannelConfigMetadata categoryChannelMetadata = PublishingChannelConfigMetadata.getDefaultChannelConfig();
                        switch (postType)
                        {
                            case PHOTO:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO));
                                break;
                            case VIDEO:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.VIDEO));
                                break;
                            case CAROUSEL:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                // Carousels allow only the Photo action, preview as CAROUSEL, and
                                // cap photos at 10, which the generic button-state check enforces
                                // through getMaxMedia with this post-type name.
                                categoryChannelMetadata = categoryChannelMetadata.setPublishingActions(EnumSet.of(PublishingActionType.Photo));
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.CAROUSEL));
                                categoryChannelMetadata = categoryChannelMetadata.setMaxMedia(Attachment.Type.PHOTO, 10);
                                break;
                            case STORY:
                                categoryChannelMetadata = categoryChannelMetadata.setAdditionalInfoEnabled(false);
                                // Stories preview both photos and videos, with additional info off
                                // like the other Instagram types.
                                categoryChannelMetadata = categoryChannelMetadata.setSupportedMediaPreviewTypes(EnumSet.of(Attachment.Type.PHOTO, Attachment.Type.VIDEO));
                                break;
                        }
                        config.setChannelConfig(postType.name(), categoryChannelMetadata);
                    }
                    break;
            }
            // Sets the top-level config after the post-type entries, and caches only after the
            // whole build succeeds. If any step throws, nothing is cached and the next call
            // rebuilds.
            config.setChannelConfig(channelConfig);
            mChannelvsQuickPublishConfig.put(channelType, config);
        }
        return config;
    }

    /**
     * Passing null PublishingData makes the message type default to an update and skips the final
     * Targeting removal.
     */
    private static EnumSet<PublishingActionType> getQuickPublishActions(ChannelType channelType)
    {
        return getPublishingEditorActions(channelType, null, false);
    }

    /**
     * Returns the editor actions for a channel, or null for channels with no case here and for
     * Twitter retweets that cannot be edited. Callers must handle null, as
     * isPublishingActionSupported does. The message type defaults to the update type when there is
     * no data or no type. Example: a Twitter DM yields {CustomUrl, Template}, and a Twitter update
     * yields Photo, Video, CustomUrl, Targeting and Template. For any non-update message with data
     * present, Targeting is removed at the end.
     */
    public static EnumSet<PublishingActionType> getPublishingEditorActions(ChannelType channelType, PublishingData publishingData, boolean isLiteEditor)
    {
        EnumSet<PublishingActionType> publishingActions = null;
        Long messageType = MessageConstants.UPDATE_TYPE_CODE.longValue();
        if (publishingData != null && publishingData.getMessageType() != null)
        {
            messageType = publishingData.getMessageType();
        }
        switch (channelType)
        {
            case TWITTER:
                // A retweet that is not editable gets no actions: the break leaves
                // publishingActions null.
                if (messageType.longValue() == MessageConstants.SENT_RETWEET_TYPE_CODE.longValue() && !publishingData.isEditableRetweet())
                {
                    break;
                }
                if (messageType.longValue() != MessageConstants.SENT_DM_TYPE_CODE.longValue())
                {
                    publishingActions = EnumSet.of(PublishingActionType.Photo, PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.Targeting, PublishingActionType.Template);
                } else
                {
                    publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template);
                }
                break;
            case FACEBOOK:
                // The Facebook lite editor offers only CustomUrl and Template, whatever the
                // message type.
                if (isLiteEditor)
                {
                    publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template);
                    break;
                }
                if (messageType.longValue() == MessageConstants.UPDATE_TYPE_CODE.longValue())
                {
                    publishingActions = EnumSet.of(PublishingActionType.Photo, PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.UnpublishedPost, PublishingActionType.NativeScheduling, PublishingActionType.Template);
                    if (publishingData != null)
                    {
                        // Assumes the FACEBOOK channel metadata is a FacebookMetadata. Any other
                        // type would throw ClassCastException.
                        FacebookMetadata facebookMetadata = (FacebookMetadata) publishingData.getChannelMetadata(channelType);
                        if (facebookMetadata.hasAtleastOneFacebookPageAccount())
                        {
                            // Targeting, and Gating when the bootstrap flag allows it, are added
                            // only when at least one Facebook page account is selected. EnumSet.of
                            // returns a mutable set, so add works here.
                            publishingActions.add(PublishingActionType.Targeting);
                            if (BootstrapUtil.enableGatingInPublishing())
                            {
                                publishingActions.add(PublishingActionType.Gating);
                            }
                        }
                    }
                    break;
                }
                // Facebook messages that are not updates, such as replies, fall through to
                // CustomUrl and Template only.
                publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template);
                break;
            case LINKEDIN:
                publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template);
                break;
            case LINKED_IN_COMPANY:
                publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Targeting, PublishingActionType.Template);
                break;
            case LINKED_IN_GROUPS:
                publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Video, PublishingActionType.Template);
                break;
            case GOOGLE_PLUS:
                // Google+ comments lose Photo and Targeting. Every other Google+ type gets the
                // full set, but Targeting is stripped again below for non-update types.
                if (messageType.longValue() == MessageConstants.GPLUS_COMMENT.longValue())
                {
                    publishingActions = EnumSet.of(PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.Template);
                } else
                {
                    publishingActions = EnumSet.of(PublishingActionType.Photo, PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.Targeting, PublishingActionType.Template);
                }
                break;
            case TENCENT_WEIBO:
            // COMMON_CHANNEL shares Tencent Weibo's action set.
            case COMMON_CHANNEL:
                publishingActions = EnumSet.of(PublishingActionType.Photo, PublishingActionType.Video, PublishingActionType.CustomUrl, PublishingActionType.Template);
                break;
            case RENREN:
                publishingActions = EnumSet.of(PublishingActionType.CustomUrl, PublishingActionType.Template);
                break;
            case SINA_WEIBO:
                publishingActions = EnumSet.of(PublishingActionType.Photo, PublishingActionType.CustomUrl, PublishingActionType.Template);
                break;
            case WORDPRESS:
                publishingActions = EnumSet.of(PublishingActionType.Photo);
                break;
            // TUMBLR, FLICKR, YOUTUBE, FOURSQUARE, VK and INSTAGRAM fall here and return null. In
            // quick publish, the composite channels' actions come from their per-post-type
            // metadata instead.
            default:
                break;
        }
        // Targeting applies only to updates, so it is removed for any other message type even if a
        // branch above added it. Example: a Google+ non-comment reply ends with Photo, Video,
        // CustomUrl and Template.
        if (publishingData != null && !publishingData.isUpdateType() && publishingActions != null)
        {
            publishingActions.remove(PublishingActionType.Targeting);
        }
        return publishingActions;
    }

    /**
     * Builds a shared-memory argument key from the editor's fully qualified class name, so each
     * editor class reads its own PublishingData argument.
     */
    public static String getArgKeyForPublisingData(Class editorClass)
    {
        return "SMID:argPublishingData:" + editorClass.getName() + ":Fragment";
    }

    /**
     * Opens the multi-account picker. Each value is stored in the activity's shared memory, and
     * only the returned int id goes into the bundle. FOURSQUARE and INSTAGRAM are marked
     * single-select, and accounts are checked for ALL and PUBLISH permissions. getMessageType()
     * must be non-null here because it is unboxed with longValue(). Neither onActivityResult
     * overload in this class handles this request code.
     */
    public static void onAddAccountsButtonFromMultiChannelFragmentClicked(BaseActivity baseActivity, PublishingData publishingData)
    {
        Bundle bundle = new Bundle();
        Set<ChannelType> channelTypes = new HashSet<>();
        channelTypes.add(ChannelType.FOURSQUARE);
        channelTypes.add(ChannelType.INSTAGRAM);
        bundle.putInt("ArgAccountIds", baseActivity.getSharedMemory().setObject(publishingData.getAccountIds()));
        bundle.putInt("ArgAccountGroupIds", baseActivity.getSharedMemory().setObject(publishingData.getAccountGroupIds()));
        bundle.putInt("ArgSingleSelectChannels", baseActivity.getSharedMemory().setObject(channelTypes));
        bundle.putInt("ArgUserAccountPermissionsToCheck", baseActivity.getSharedMemory().setObject(EnumSet.of(UserAccountPermissionType.ALL, UserAccountPermissionType.PUBLISH)));
        Long messageType = publishingData.getMessageType();
        PublishingMode publishingMode = publishingData.getPublishingMode();
        // When editing an existing message (EDIT or EDIT_AND_APPROVE), or for any non-update
        // message, the picker is read-only and shows only the current ids, so the account set
        // cannot change.
        if (publishingMode == PublishingMode.EDIT_AND_APPROVE || publishingMode == PublishingMode.EDIT || messageType.longValue() != MessageConstants.UPDATE_TYPE_CODE.longValue())
        {
            bundle.putInt("ArgReadOnly", baseActivity.getSharedMemory().setObject(true));
            bundle.putInt("ArgShowOnlyGivenIds", baseActivity.getSharedMemory().setObject(true));
        }
        Intent accountSelectionIntent = new Intent(baseActivity, AccountSelectionActivity.class);
        accountSelectionIntent.putExtras(bundle);
        baseActivity.startActivityForResult(accountSelectionIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_MULTIPLE_ACCOUNT_SELECTION_LIST);
    }

    /**
     * Overload chain: each shorter form fills the missing arguments with includedAccountIds null,
     * isReadonly false and onlyActiveAccountsAllowed false.
     */
    public static void onAddAcountsButtonClicked(BaseActivity baseActivity, boolean allowMultipleAccounts, boolean allowMultipleChannelAccounts, List<AccountType> listSupportedChannels, List<Long> accountIds)
    {
        onAddAcountsButtonClicked(baseActivity, allowMultipleAccounts, allowMultipleChannelAccounts, listSupportedChannels, accountIds, null, false);
    }

    public static void onAddAcountsButtonClicked(BaseActivity baseActivity, boolean allowMultipleAccounts, boolean allowMultipleChannelAccounts, List<AccountType> listSupportedChannels, List<Long> accountIds, boolean isReadonly)
    {
        onAddAcountsButtonClicked(baseActivity, allowMultipleAccounts, allowMultipleChannelAccounts, listSupportedChannels, accountIds, null, isReadonly);
    }

    public static void onAddAcountsButtonClicked(BaseActivity baseActivity, boolean allowMultipleAccounts, boolean allowMultipleChannelAccounts, List<AccountType> listSupportedChannels, List<Long> accountIds, List<Long> includedAccountIds, boolean isReadonly)
    {
        onAddAcountsButtonClicked(baseActivity, allowMultipleAccounts, allowMultipleChannelAccounts, listSupportedChannels, accountIds, includedAccountIds, isReadonly, false);
    }

    /**
     * Opens the single-flow account picker. The two multiple-selection flags are always passed.
     * The read-only and active-only flags are added only when true, and each list only when
     * non-empty, so the picker sees an absent extra rather than false or an empty list. Unlike the
     * multichannel picker, permissions are checked for ALL and ENGAGE.
     */
    public static void onAddAcountsButtonClicked(BaseActivity baseActivity, boolean allowMultipleAccounts, boolean allowMultipleChannelAccounts, List<AccountType> listSupportedChannels, List<Long> accountIds, List<Long> includedAccountIds, boolean isReadonly, boolean onlyActiveAccountsAllowed)
    {
        Intent accountSelectionIntent = new Intent(baseActivity, PublishingAccountSelectionActivity.class);
        if (isReadonly)
        {
            baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argIsReadOnly:AccountSelection:Activity", isReadonly);
        }
        baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argIsMultipleSelectionAllowed:AccountSelection:Activity", allowMultipleAccounts);
        baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argIsMultipleChannelSelectionAllowed:AccountSelection:Activity", allowMultipleChannelAccounts);
        if (!CollectionUtils.isEmpty(listSupportedChannels))
        {
            baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argSupportedAccountTypes:AccountSelection:Activity", listSupportedChannels);
        }
        if (!CollectionUtils.isEmpty(accountIds))
        {
            baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argSelectedAccountIds:AccountSelection:Activity", accountIds);
        }
        if (!CollectionUtils.isEmpty(includedAccountIds))
        {
            baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argIncludedAccountIds:AccountSelection:Activity", includedAccountIds);
        }
        if (onlyActiveAccountsAllowed)
        {
            baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "SMID:argOnlyActiveAccountsAllowed:AccountSelection:Activity", onlyActiveAccountsAllowed);
        }
        baseActivity.putExtraWithSharedMemKey(accountSelectionIntent, "ArgUserAccountPermissionsToCheck", EnumSet.of(UserAccountPermissionType.ALL, UserAccountPermissionType.ENGAGE));
        baseActivity.startActivityForResult(accountSelectionIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_ACCOUNT_SELECTION_LIST);
    }

    /**
     * Opens the custom-properties screen. Every extra, including the filtered custom fields, is
     * added only inside the taxonomy check, so with no taxonomy the screen starts with no extras
     * at all. The result is read under REQUEST_CODE_OPEN_PUBLISHING_WORKLFOW_PROPERTIES by the
     * listener overload of onActivityResult.
     */
    public static void onWorkflowPropertiesItemViewClicked(BaseActivity baseActivity, PublishingData publishingData)
    {
        Intent intent = new Intent(baseActivity, CustomPropertiesActivity.class);

        Taxonomy taxonomy = publishingData.getTaxonomy();

        if (taxonomy != null)
        {
            if (taxonomy.getClientCustomProperties() != null)
            {
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argClientProperties:Publishing:Workflow:Activity", taxonomy.getClientCustomProperties());
            }

            if (taxonomy.getPartnerCustomProperties() != null)
            {
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argPartnerProperties:Publishing:Workflow:Activity", taxonomy.getPartnerCustomProperties());
            }

            if (taxonomy.getCampaignId() != null)
            {
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argCampaign:Publishing:Workflow:Activity", taxonomy.getCampaignId());
            }

            if (!CollectionUtils.isEmpty(publishingData.getFilteredCustomFields()))
            {
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:customFields:Publishing:Workflow:Activity", publishingData.getFilteredCustomFields());
            }
        }
        baseActivity.startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_WORKLFOW_PROPERTIES);
    }

    /**
     * Dispatches a tapped workflow row. Each activity case uses a request code that the
     * OnPublishingWorkflowItemChangeListener overload of onActivityResult handles. Schedule opens
     * a date-picker dialog instead of an activity, so its result does not pass through
     * onActivityResult. Properties with no case do nothing.
     */
    public static void onWorkflowItemViewClicked(BaseActivity baseActivity, PublishingWorkflowProperty publishingWorkflowProperty, PublishingData publishingData)
    {
        switch (publishingWorkflowProperty)
        {
            case Campaign:
                Intent intent = new Intent(baseActivity, CampaignSelectionActivity.class);
                Campaign campaign = publishingData.getSelectedCampaign();
                // Brings the custom fields in line with the current campaign before the picker
                // opens.
                publishingData.updateCustomFieldForCampaign(campaign, publishingData.getFilteredCustomFields());
                // The current campaign is wrapped in a one-element set. A null campaign becomes a
                // set holding null, since Arrays.asList and HashSet both accept null.
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argSelectedCampaign:Publishing:CampaignSelection:Activity", new HashSet<>(Arrays.asList(new Campaign[]{campaign})));
                baseActivity.startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_CAMPAIGN_SELECTION_LIST);
                break;
            case Tags:
                intent = new Intent(baseActivity, OutboundMessageTagsActivity.class);
                Taxonomy taxonomy = publishingData.getTaxonomy();
                // Existing tags are passed only when there are some. Otherwise the tags screen
                // starts with none selected.
                if (taxonomy != null && !CollectionUtils.isEmpty(taxonomy.getTags()))
                {

                    List<String> tags = taxonomy.getTags();
                    baseActivity.putExtraWithSharedMemKey(intent, "SMID:argSelectedTags:Workflow:OutboundMessageTags:Activity", tags);
                }
                baseActivity.startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_TAGS_SELECTION_LIST);
                break;
            case UrlShortener:
                intent = new Intent(baseActivity, UrlShortenerSelectionActivity.class);
                ClientShortUrl clientShortUrl = publishingData.getSelectedUrlShortener();
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argSelectedUrlShortener:Publishing:UrlShortenerSelection:Activity", clientShortUrl);
                baseActivity.startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_URL_SHORTENER_SELECTION_LIST);
                break;
            case Schedule:
                long scheduledDate = publishingData.getScheduledDate();
                showScheduleDatePicker(baseActivity, scheduledDate);
                break;
            case Approval:
                intent = new Intent(baseActivity, ApprovalActivity.class);
                // The approval screen receives the whole PublishingData, not just the current
                // approval.
                baseActivity.putExtraWithSharedMemKey(intent, "SMID:argPublishingData:Publishing:ApprovalSelection:Activity", publishingData);
                baseActivity.startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_OPTION);
                break;
        }

    }

    /**
     * Uses a fixed fragment tag, so the scheduling dialog can be found again by that tag.
     */
    private static void showScheduleDatePicker(BaseActivity baseActivity, Long scheduledDateTimeMilis)
    {
        FragmentUtils.showScheduleDatePicker(baseActivity, scheduledDateTimeMilis, "scheduleDateTimePickerDialogFragmentTag", null);
    }

    /**
     * Handles only the custom-URL result, and only on RESULT_OK. The id in the extras is resolved
     * to a String and forwarded to the listener as a CustomUrl action result. The result intent
     * must carry extras, because getExtras() is dereferenced directly.
     */
    public static void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent intent, PublishingData publishingData, OnPublishingActionListener publishingActionListener)
    {
        switch (requestCode)
        {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_CUSTOM_URLS:
                if (resultCode == Activity.RESULT_OK)
                {
                    Integer selectedCustomUrlSharedMemId = intent.getExtras().getInt("SMID:argSelectedCustomUrl:Publishing:Activity");
                    String customUrl = (String) getSharedMemoryObject(selectedCustomUrlSharedMemId);
                    publishingActionListener.onPublishingActionResult(PublishingActionType.CustomUrl, customUrl);
                }
        }

    }

    /**
     * Applies workflow results to PublishingData and then notifies the listener, in that order, so
     * the listener sees the updated data. The work-flow properties case updates the data but makes
     * no listener call. Unknown request codes and non-OK results change nothing.
     */
    public static void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent intent, PublishingData publishingData, OnPublishingWorkflowItemChangeListener onPublishingWorkflowItemChangeListener)
    {
        switch (requestCode)
        {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_CAMPAIGN_SELECTION_LIST:
                if (resultCode == Activity.RESULT_OK)
                {
                    Integer selectedCampaignSharedMemId = intent.getExtras().getInt("SMID:updatedCampaign:Publishing:CampaignSelection:Activity");
                    Set<Campaign> selectedCampaigns = (Set<Campaign>) getSharedMemoryObject(selectedCampaignSharedMemId);
                    // The picker returns a set, and only its first element is used as the selected
                    // campaign.
                    Campaign selectedCampaign = CollectionUtils.getElementAtIndex(selectedCampaigns, 0);
                    publishingData.updateCampaign(selectedCampaign);
                    onPublishingWorkflowItemChangeListener.onWorkflowItemChanged(PublishingWorkflowProperty.Campaign);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_URL_SHORTENER_SELECTION_LIST:
                if (resultCode == Activity.RESULT_OK)
                {
                    ClientShortUrl clientShortUrl = null;

                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {
                        // Bundle.getInt returns 0 when the key is absent, so a missing extra looks
                        // up shared-memory id 0.
                        Integer selectedUrlShortenerSharedMemId = bundle.getInt("SMID:updatedUrlShortener:Publishing:UrlShortenerSelection:Activity");
                        clientShortUrl = (ClientShortUrl) getSharedMemoryObject(selectedUrlShortenerSharedMemId);
                    }

                    // When the result has no extras, the shortener is updated with null.
                    publishingData.updateUrlShortener(clientShortUrl);
                    onPublishingWorkflowItemChangeListener.onWorkflowItemChanged(PublishingWorkflowProperty.UrlShortener);
                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_TAGS_SELECTION_LIST:
                if (resultCode == Activity.RESULT_OK)
                {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {
                        Integer selectedTagsSharedMemId = bundle.getInt("SMID:updatedMessageTags:Workflow:OutboundMessageTags:Activity");
                        if (selectedTagsSharedMemId != null)
                        {
                            // The tags list from shared memory replaces the tags through
                            // updateTags before the Tags row is refreshed.
                            List<String> tags = (List<String>) getSharedMemoryObject(selectedTagsSharedMemId);
                            publishingData.updateTags(tags);
                            onPublishingWorkflowItemChangeListener.onWorkflowItemChanged(PublishingWorkflowProperty.Tags);
                        }

                    }

                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_WORKLFOW_PROPERTIES:
                if (resultCode == Activity.RESULT_OK)
                {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {
                        // Client properties, partner properties and the hidden-property names come
                        // back under three separate ids and are applied together in a single
                        // updateCustomProperties call.
                        Integer selectedClientPropertiesSharedMemId = bundle.getInt("SMID:updatedClientProperties:Publishing:Workflow:Activity");
                        Map<String, List<String>> clientProperties = (Map<String, List<String>>) getSharedMemoryObject(selectedClientPropertiesSharedMemId);

                        Integer selectedPartnerPropertiesSharedMemId = bundle.getInt("SMID:updatedPartnerProperties:Publishing:Workflow:Activity");
                        Map<String, List<String>> partnerProperties = (Map<String, List<String>>) getSharedMemoryObject(selectedPartnerPropertiesSharedMemId);

                        Integer hiddenCustomPropertiesSharedMemId = bundle.getInt("SMID:hiddenCustomProperties:Publishing:Workflow:Activity");
                        Set<String> hiddenCustomProperties = (Set<String>) getSharedMemoryObject(hiddenCustomPropertiesSharedMemId);

                        publishingData.updateCustomProperties(clientProperties, partnerProperties, hiddenCustomProperties);
                    }

                }
                break;
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_PUBLISHING_APPROVAL_OPTION:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The approval result requires extras; the resolved Approval replaces the
                    // current one through setApproval.
                    Integer selectedApprovalSharedMemId = intent.getExtras().getInt("SMID:updatedApproval:Publishing:ApprovalSelection:Activity");
                    Approval selectedApproval = (Approval) getSharedMemoryObject(selectedApprovalSharedMemId);
                    publishingData.setApproval(selectedApproval);
                    onPublishingWorkflowItemChangeListener.onWorkflowItemChanged(PublishingWorkflowProperty.Approval);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Resolves an id written by another screen through the static Truffle.getSharedMemory(). The
     * caller casts the object to the type it expects for that key.
     */
    private static Object getSharedMemoryObject(Integer sharedMemId)
    {
        return Truffle.getSharedMemory().getObject(sharedMemId);
    }

    /**
     * Launches a camera, gallery or SAM picker intent that the caller has prepared, after adding
     * the current screen orientation as an extra. Every handled type first calls
     * setOneTimeExtendedTimeout on the passcode controller. ImageSAM and VideoSAM share
     * REQUEST_CODE_SELECT_ASSET_FROM_SAM with the Template action, so the request code alone does
     * not tell which of them started the picker. Other action types launch nothing.
     */
    public static void onHandlePublishingMediaIntent(BaseActivity activity, PublishingActionType actionType, Intent publishingActionIntent)
    {
        publishingActionIntent.putExtra("android.intent.extra.screenOrientation", activity.getCurrentOrientation());

        switch (actionType)
        {
            case Photo:
                PasscodeController.getInstance().setOneTimeExtendedTimeout();
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_PHOTO);
                break;
            case Video:
                PasscodeController.getInstance().setOneTimeExtendedTimeout();
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CAMERA_VIDEO);
                break;
            case ImageGallery:
                PasscodeController.getInstance().setOneTimeExtendedTimeout();
                // Gallery picks go through a system chooser with a fixed title, so the user picks
                // the app that supplies the media.
                activity.startActivityForResult(Intent.createChooser(publishingActionIntent, "Select Picture"), IntentRequestCodeConstants.REQUEST_CODE_OPEN_IMAGE_GALLERY);
                break;
            case VideoGallery:
                PasscodeController.getInstance().setOneTimeExtendedTimeout();
                activity.startActivityForResult(Intent.createChooser(publishingActionIntent, "Select Video"), IntentRequestCodeConstants.REQUEST_CODE_OPEN_VIDEO_GALLERY);
                break;
            case ImageSAM:
            case VideoSAM:
                PasscodeController.getInstance().setOneTimeExtendedTimeout();
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM);
                break;

        }
    }

    /**
     * Opens the screen for a non-media action. For Targeting and Gating, params must hold at least
     * three items in this order: the preset-enabled flag, the preset, and the current targeting
     * list. Fewer items throw ArrayIndexOutOfBoundsException. Custom-URL results come back through
     * the OnPublishingActionListener overload of onActivityResult.
     */
    public static void onHandlePublishingAction(BaseActivity activity, PublishingActionType actionType, ChannelType channelType, Object... params)
    {
        Intent publishingActionIntent;
        switch (actionType)
        {
            case CustomUrl:
                publishingActionIntent = new Intent(activity, CustomUrlsActivity.class);
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_CUSTOM_URLS);
                break;
            case Targeting:

                publishingActionIntent = new Intent(activity, TargetingManagerActivity.class);
                // Targeting and Gating open the same TargetingManagerActivity with the same
                // extras. Only the Mode value and the request code differ, and the result handler
                // relies on the request code to tell them apart.
                activity.putExtraWithSharedMemKey(publishingActionIntent, "Mode", TargetingManagerActivity.Mode.Targeting);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "PresetEnabled", params[0]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "TargetingPreset", params[1]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "ArgTargetingList", params[2]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "ArgChannelType", channelType);
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_PUBLISHING_TARGETING_ASSET);
                break;

            case Gating:

                publishingActionIntent = new Intent(activity, TargetingManagerActivity.class);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "Mode", TargetingManagerActivity.Mode.Gating);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "PresetEnabled", params[0]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "TargetingPreset", params[1]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "ArgTargetingList", params[2]);
                activity.putExtraWithSharedMemKey(publishingActionIntent, "ArgChannelType", channelType);
                activity.startActivityForResult(publishingActionIntent, IntentRequestCodeConstants.REQUEST_CODE_PUBLISHING_GATING_ASSET);
                break;

            case Template:
                // Templates are text assets picked from SAM for this channel, under the same
                // request code as the SAM media picks.
                Intent assetIntent = IntentHelper.intentForSelectingAssetFromSAM(activity, MediaAssetType.TEXT, 1, channelType);
                activity.startActivityForResult(assetIntent, IntentRequestCodeConstants.REQUEST_CODE_SELECT_ASSET_FROM_SAM);
                break;

        }
    }

    /**
     * Checks the full editor's action set, not the lite one, for the Photo action.
     */
    public static boolean isPhotoSupported(ChannelType channelType, PublishingData publishingData)
    {
        return isPublishingActionSupported(channelType, publishingData, PublishingActionType.Photo);
    }

    public static boolean isVideoSupported(ChannelType channelType, PublishingData publishingData)
    {
        return isPublishingActionSupported(channelType, publishingData, PublishingActionType.Video);
    }

    /**
     * A null action set (a channel without actions) and an empty set both count as unsupported.
     */
    private static boolean isPublishingActionSupported(ChannelType channelType, PublishingData publishingData, PublishingActionType actionType)
    {
        EnumSet<PublishingActionType> publishingActionTypes = getPublishingEditorActions(channelType, publishingData, false);
        return CollectionUtils.isEmpty(publishingActionTypes) ? false : publishingActionTypes.contains(actionType);
    }

    /**
     * Works out the character limit for a channel and message type from the bootstrap lookup. An
     * exact channel-name key wins. Otherwise the smallest limit among the channel's account types
     * is used. No match (-1) or a null value falls back to 10000. Example: with
     * {"LINKEDIN_COMPANY":700, "LINKEDIN":1300} and account types for both, the result is 700. The
     * lookup is copied into a new HashMap, so a null bootstrap map would throw here.
     */
    public static int getMaxCharacterLengthForChannel(ChannelType channelType, Long messageType)
    {
        Map<String, Integer> maxCharacterLengthLookup = new HashMap<>(BootstrapUtil.getMaxCharacterLengthsForChannelByMessageType(messageType));
        Integer maxCharactersForChannel = getMaxCharacterLengthForChannel(maxCharacterLengthLookup, channelType, messageType);
        return maxCharactersForChannel == null || maxCharactersForChannel == -1 ? DEFAULT_MAX_CHARACTER_LENGTH : maxCharactersForChannel;
    }

    /**
     * Returns -1 when neither the channel name nor any account type is in the lookup. It can
     * return null when the channel-name key maps to null, which the caller also treats as "use the
     * default".
     */
    private static Integer getMaxCharacterLengthForChannel(Map<String, Integer> maxCharacterLengthLookup, ChannelType channelType, Long messageType)
    {
        Integer maxCharactersForChannel = -1;

        if (maxCharacterLengthLookup.containsKey(channelType.name()))
        {
            maxCharactersForChannel = maxCharacterLengthLookup.get(channelType.name());
        } else
        {
            List<String> accountTypes = channelType.getAccountTypes();
            if (!CollectionUtils.isEmpty(accountTypes))
            {
                maxCharactersForChannel = getMaxCharactersAllowedForAccountTypes(maxCharacterLengthLookup, accountTypes);

            }

        }
        return maxCharactersForChannel;
    }

    /**
     * Keeps the minimum limit across the account types, skipping null types, absent keys and null
     * values. -1 means nothing matched yet. Example: limits 1300 then 700 give 700, because the
     * first hit replaces -1 and the second is smaller.
     */
    private static int getMaxCharactersAllowedForAccountTypes(Map<String, Integer> maxCharacterLengthLookup, List<String> accountTypes)
    {
        int maxCharactersAllowed = -1;
        for (String accountType : accountTypes)
        {
            if (accountType != null && maxCharacterLengthLookup.containsKey(accountType))
            {
                Integer maxCharactersForAccountType = maxCharacterLengthLookup.get(accountType);
                if (maxCharactersForAccountType != null && (maxCharactersAllowed == -1 || maxCharactersForAccountType < maxCharactersAllowed))
                {
                    maxCharactersAllowed = maxCharactersForAccountType;
                }
            }
        }
        return maxCharactersAllowed;
    }

    /**
     * An attachment counts as valid only when it exists and has a non-empty media list. Its type
     * is not checked here.
     */
    public static boolean hasValidAttachment(BasePublishingChannelMetadata channelSpecificMessageDataMetadata)
    {
        boolean hasValidAttachment = false;
        if (channelSpecificMessageDataMetadata != null)
        {
            Attachment attachment = channelSpecificMessageDataMetadata.getAttachment();
            if (attachment != null)
            {
                List<Media> mediaList = attachment.getMediaList();
                if (!CollectionUtils.isEmpty(mediaList))
                {
                    hasValidAttachment = true;
                }
            }
        }
        return hasValidAttachment;
    }

    /**
     * Valid media also requires the attachment's type to equal the requested type. Example: a
     * valid PHOTO attachment asked for VIDEO gives false.
     */
    public static boolean hasValidMedia(BasePublishingChannelMetadata channelSpecificMessageDataMetadata, Attachment.Type mediaType)
    {
        if (hasValidAttachment(channelSpecificMessageDataMetadata))
        {
            Attachment attachment = channelSpecificMessageDataMetadata.getAttachment();

            if (attachment.getType() == mediaType)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the attachment's type only when it has media, so an empty attachment reports null
     * even if its type is set.
     */
    public static Attachment.Type getAttachmentType(Attachment attachment)
    {
        Attachment.Type type = null;
        if (attachment != null)
        {
            List<Media> mediaList = attachment.getMediaList();
            if (!CollectionUtils.isEmpty(mediaList))
            {
                type = attachment.getType();
            }
        }
        return type;
    }


    /**
     * The channel-level preview check is replaced by the post-type check whenever a post type is
     * given. A null channel or null attachment type gives false without touching the config cache.
     * Otherwise this builds the channel's quick-publish config on first use.
     */
    public static boolean isMediaPreviewEnabled(ChannelType channelType, String channelPostType, Attachment.Type attachmentType)
    {
        boolean isMediaPreviewEnabled = false;
        if (channelType != null && attachmentType != null)
        {
            PublishingChannelConfig publishingChannelConfig = PublishingHelper.getChannelConfigForQuickPublish(channelType);
            isMediaPreviewEnabled = publishingChannelConfig.isMediaPreviewEnabled(attachmentType);

            if (channelPostType != null)
            {
                isMediaPreviewEnabled = publishingChannelConfig.isMediaPreviewEnabled(attachmentType, channelPostType);
            }
        }

        return isMediaPreviewEnabled;
    }

    /**
     * Only composite editors (the per-post-type channels) carry a post type; every other metadata
     * gives null, which callers read as "use the channel-level config".
     */
    public static String getChannelPostType(BasePublishingChannelMetadata channelMetadata)
    {
        return channelMetadata instanceof CompositeEditorMetadata ? ((CompositeEditorMetadata) channelMetadata).getChannelPostType() : null;
    }

    /**
     * Normalises incoming channel info into this app's split LinkedIn channel types. The original
     * instance is returned unless its account type parses as an AccountType. In that case a new
     * ChannelInfo is built from the channel type alone, so no other field of the original is
     * carried over, even for non-LinkedIn channels. Example: LINKEDIN with "LINKEDIN_GROUP"
     * becomes new ChannelInfo(LINKED_IN_GROUPS).
     */
    public static ChannelInfo transformInChannelInfo(ChannelInfo channelInfo)
    {
        ChannelInfo transformedChannelInfo;
        if (channelInfo == null)
        {
            transformedChannelInfo = null;
        } else
        {
            transformedChannelInfo = channelInfo;
            ChannelType channelType = channelInfo.getChannelType();
            String accountTypeStr = channelInfo.getAccountType();
            AccountType accountType = null;

            // AccountType.valueOf throws for a null or unknown name. The catch leaves accountType
            // null, so such input returns the original info unchanged.
            try
            {
                accountType = AccountType.valueOf(accountTypeStr);
            } catch (Exception e)
            {
                //ignored
            }

            if (accountType != null)
            {
                channelType = PublishingHelper.transformInChannelType(channelType, accountType);
                transformedChannelInfo = new ChannelInfo(channelType);
            }
        }
        return transformedChannelInfo;
    }


    /**
     * Only LINKEDIN is split: group accounts map to LINKED_IN_GROUPS and company accounts to
     * LINKED_IN_COMPANY. Every other channel and account pair passes through unchanged.
     */
    public static ChannelType transformInChannelType(ChannelType channelType, AccountType accountType)
    {
        switch (channelType)
        {
            case LINKEDIN:
                switch (accountType)
                {
                    case LINKEDIN_GROUP:
                        channelType = ChannelType.LINKED_IN_GROUPS;
                        break;
                    case LINKEDIN_COMPANY:
                        channelType = ChannelType.LINKED_IN_COMPANY;
                        break;
                }
                break;
        }
        return channelType;
    }

    /**
     * Reverses transformInChannelInfo on a copy from newChannelInfo, folding the split LinkedIn
     * types back into LINKEDIN with the matching account-type name. Example: LINKED_IN_GROUPS
     * becomes LINKEDIN with "LINKEDIN_GROUP". A null channel type on a non-null info throws at the
     * switch.
     */
    public static ChannelInfo transformOutChannelInfo(ChannelInfo channelInfo)
    {
        ChannelInfo transformedChannelInfo;
        if (channelInfo == null)
        {
            transformedChannelInfo = null;
        } else
        {
            ChannelType channelType = channelInfo.getChannelType();

            transformedChannelInfo = ChannelInfo.newChannelInfo(channelInfo);
            switch (channelType)
            {
                case LINKED_IN_COMPANY:
                    transformedChannelInfo.setChannelType(ChannelType.LINKEDIN);
                    transformedChannelInfo.setAccountType(AccountType.LINKEDIN_COMPANY.name());
                    break;
                case LINKED_IN_GROUPS:
                    transformedChannelInfo.setChannelType(ChannelType.LINKEDIN);
                    transformedChannelInfo.setAccountType(AccountType.LINKEDIN_GROUP.name());
            }
        }
        return transformedChannelInfo;
    }

    /**
     * Maps LINKEDIN with a LINKEDIN_COMPANY account to LINKED_IN_COMPANY. Group accounts and every
     * other channel stay as given.
     */
    public static ChannelType transformOutChannelType(ChannelType channelType, AccountType accountType)
    {
        switch (channelType)
        {
            case LINKEDIN:
                if (accountType == AccountType.LINKEDIN_COMPANY)
                {
                    channelType = ChannelType.LINKED_IN_COMPANY;
                }
                break;
        }
        return channelType;
    }

    /**
     * Adds a separating space only when the field already has text. Example: an empty field gets
     * just the URL, while "Hi" becomes "Hi " followed by the URL.
     */
    public static void appendCustomUrlToMessage(EditText messageEditText, String customUrl)
    {
        if (messageEditText.length() > 0)
        {
            messageEditText.append(" ");
        }
        messageEditText.append(customUrl);
    }

    /**
     * Remaining = limit − (message count + attachment count), with both counts computed by
     * CharacterCountHelper taking the URL shortener into account. The result goes negative when
     * the message is over the limit. Example: limit 280, message 250, attachment 23 gives 7.
     */
    public static int getRemainingCharacterLength(ChannelType channelType, String urlShortener, int maxCharacterLength, String message, Attachment attachment)
    {
        int messageContentLength = getCharacterCountForMessage(channelType, urlShortener, message);
        messageContentLength += getCharacterCountForAttachment(channelType, urlShortener, attachment);
        return maxCharacterLength - messageContentLength;
    }

    /**
     * Returns the selected shortener's short URL, or null when there is no data or no shortener
     * selected.
     */
    public static String getUrlShortener(PublishingData publishingData)
    {
        String urlShortener;
        if (publishingData == null)
        {
            urlShortener = null;
        } else
        {
            urlShortener = null;
            ClientShortUrl clientShortUrl = publishingData.getSelectedUrlShortener();
            if (clientShortUrl != null)
            {
                urlShortener = clientShortUrl.getShortUrl();
            }
        }
        return urlShortener;
    }

    private static int getCharacterCountForMessage(ChannelType fromChannelType, String clientShortUrl, String message)
    {
        return CharacterCountHelper.getCharacterCountForUrlShortener(fromChannelType, clientShortUrl, message);
    }

    private static int getCharacterCountForAttachment(ChannelType fromChannelType, String clientShortUrl, Attachment
            attachment)
    {
        return CharacterCountHelper.getCharacterCountForChannelAttachment(fromChannelType, clientShortUrl, attachment);
    }


    /**
     * null and -1 mean "not scheduled". The difference is truncated to whole seconds toward zero,
     * so a time less than a second ago counts as not past. Example: 500 ms ago gives -500/1000 =
     * 0, so false; 1500 ms ago gives -1, so true.
     */
    public static boolean isScheuledTimeInPast(Long scheduledDateMilis)
    {
        return scheduledDateMilis != null && scheduledDateMilis != -1 && ((scheduledDateMilis - (new Date()).getTime()) / 1000) < 0;
    }

    public static boolean isScheduledTimeAhead(Long scheduledDateMilis, long timeInMinutes)
    {
        // null and 0 mean "not scheduled". The check is strict and uses long arithmetic: with 10
        // minutes, the time must be more than 600000 ms after now. Exactly ten minutes ahead gives
        // false.
        return scheduledDateMilis != null && scheduledDateMilis != 0 && (scheduledDateMilis - DateUtils.getCurrentTime()) > timeInMinutes * 60 * 1000;
    }


    /**
     * Null PublishingData gives null rather than an empty list.
     */
    public static List<Long> getChannelAccountIds(PublishingData publishingData, ChannelType channelType)
    {
        List<Long> accountIds;
        if (publishingData == null)
        {
            accountIds = null;
        } else
        {
            accountIds = publishingData.getAccounts(channelType);
        }
        return accountIds;
    }

    public static List<AccountType> getSupportedAccountTypesForPublishing()
    {
        // Arrays.asList returns a fixed-size list, which cannot be added to.
        return Arrays.asList(AccountType.TWITTER, AccountType.FACEBOOK, AccountType.FBPAGE, AccountType.FBPROFILE, AccountType.FB_GROUP, AccountType.LINKEDIN_COMPANY, AccountType.LINKEDIN,
                AccountType.GOOGLE_PLUS_PAGE, AccountType.LINKEDIN_GROUP, AccountType.TENCENT_WEIBO, AccountType.RENREN, AccountType.SINA_WEIBO, AccountType.WORDPRESS,
                AccountType.YOUTUBE, AccountType.FLICKR, AccountType.TUMBLR, AccountType.FOURSQUARE_PAGE, AccountType.FOURSQUARE_VENUE, AccountType.VK_GROUP, AccountType.INSTAGRAM);

    }

    public static List<AccountType> getSupportedAccountTypesForPublishing(Long messageType)
    {
        // Copied into an ArrayList so that the INSTAGRAM entry can be appended for Instagram
        // comments. messageType must be non-null because it is unboxed.
        List<AccountType> accountTypes = new ArrayList<>(getSupportedAccountTypesForPublishing());
        if (messageType.longValue() == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue())
        {
            accountTypes.add(AccountType.INSTAGRAM);
        }
        return accountTypes;
    }

    /**
     * A null action type or null metadata always gives DISABLED. Targeting and Gating are
     * ENABLED_SELECTED when their lists are non-empty and ENABLED otherwise, for every channel.
     * Other actions go to the Facebook rules or to the generic attachment rules.
     */
    public static ActionButtonState getPublishingActionButtonState(PublishingActionType actionType, BasePublishingChannelMetadata basePublishingChannelMetadata, PublishingData publishingData)
    {
        ActionButtonState actionButtonState;
        if (actionType != null && basePublishingChannelMetadata != null)
        {
            switch (actionType)
            {

                case Targeting:
                    actionButtonState = CollectionUtils.isEmpty(basePublishingChannelMetadata.getTargeting()) ? ActionButtonState.ACTION_BUTTON_ENABLED : ActionButtonState.ACTION_BUTTON_ENABLED_SELECTED;
                    break;
                case Gating:
                    actionButtonState = CollectionUtils.isEmpty(basePublishingChannelMetadata.getGating()) ? ActionButtonState.ACTION_BUTTON_ENABLED : ActionButtonState.ACTION_BUTTON_ENABLED_SELECTED;
                    break;
                default:
                    ChannelType channelType = basePublishingChannelMetadata.getChannelType();
                    switch (channelType)
                    {
                        case FACEBOOK:
                            // Assumes FACEBOOK metadata is always a FacebookMetadata. Another type
                            // would throw ClassCastException.
                            FacebookMetadata facebookMetadata = (FacebookMetadata) basePublishingChannelMetadata;
                            actionButtonState = getActionButtonStateForFacebook(actionType, facebookMetadata, publishingData);
                            break;
                        default:
                            actionButtonState = getActionButtonStateForGenericChannel(actionType, basePublishingChannelMetadata);
                            break;
                    }
                    break;
            }
        } else
        {
            actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
        }
        return actionButtonState;
    }

    /**
     * Unpublished (dark) posts and native Facebook scheduling exclude each other: each button is
     * disabled while the other option is on. Both also need their bootstrap flag and page-only
     * accounts. Native scheduling further needs the scheduled time to be more than 10 minutes
     * away. Example: a post scheduled 5 minutes ahead has native scheduling disabled. Every other
     * action uses the generic rules.
     */
    private static ActionButtonState getActionButtonStateForFacebook(PublishingActionType actionType, FacebookMetadata facebookMetaData, PublishingData publishingData)
    {
        ActionButtonState actionButtonState;
        switch (actionType)
        {
            case UnpublishedPost:
                boolean canEnableUnpublishedPost = BootstrapUtil.shouldEnableUnpublishedPostsInPublishing() && !facebookMetaData.isScheduledNativelyOnFacebook() && facebookMetaData.hasOnlyFacebookPageAccounts();
                if (canEnableUnpublishedPost)
                {
                    actionButtonState = facebookMetaData.isDarkPost() ? ActionButtonState.ACTION_BUTTON_ENABLED_SELECTED : ActionButtonState.ACTION_BUTTON_ENABLED;
                } else
                {
                    actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
                }
                break;
            case NativeScheduling:
                ActionButtonState state;
                boolean isScheduledTimeAhead10Minutes = PublishingHelper.isScheduledTimeAhead(publishingData.getScheduledDate(), 10L);
                boolean canEnableFacebookNativeScheduling = BootstrapUtil.shouldEnableFacebookNativePublishing() && !facebookMetaData.isDarkPost() && facebookMetaData.hasOnlyFacebookPageAccounts() && isScheduledTimeAhead10Minutes;
                if (canEnableFacebookNativeScheduling)
                {
                    state = facebookMetaData.isScheduledNativelyOnFacebook() ? ActionButtonState.ACTION_BUTTON_ENABLED_SELECTED : ActionButtonState.ACTION_BUTTON_ENABLED;
                } else
                {
                    state = ActionButtonState.ACTION_BUTTON_DISABLED;
                }
                actionButtonState = state;
                break;

            default:
                actionButtonState = getActionButtonStateForGenericChannel(actionType, facebookMetaData);
                break;
        }
        return actionButtonState;
    }

    /**
     * Decides from the current attachment. No attachment, an unknown current or target type, or a
     * type without preview all give ENABLED. For the same type, links stay enabled and media are
     * capped by getMaxMedia, with the post-type limit taking priority. Example: Twitter with 4
     * photos gives DISABLED for Photo, while 3 photos gives ENABLED. For different types, see the
     * switch below.
     */
    private static ActionButtonState getActionButtonStateForGenericChannel(PublishingActionType actionType, BasePublishingChannelMetadata basePublishingChannelMetadata)
    {
        ActionButtonState actionButtonState;
        if (basePublishingChannelMetadata == null)
        {
            actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
        } else
        {

            ChannelType channelType = basePublishingChannelMetadata.getChannelType();
            String channelPostType = PublishingHelper.getChannelPostType(basePublishingChannelMetadata);

            Attachment attachment = basePublishingChannelMetadata.getAttachment();
            if (attachment == null)
            {
                actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
            } else
            {
                Attachment.Type currentAttachmentType = attachment.getType();
                Attachment.Type targetAttachmentType = actionType.getCorrespondingAttachmentType();

                // The count stays 0 when the media list is null or empty, so any positive limit
                // leaves the button enabled.
                int attachmentCount = 0;
                if (!CollectionUtils.isEmpty(attachment.getMediaList()))
                {
                    attachmentCount = attachment.getMediaList().size();
                }

                if (currentAttachmentType == null || targetAttachmentType == null)
                {
                    actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                } else
                {
                    boolean isMediaPreviewEnabled
                            = PublishingHelper.isMediaPreviewEnabled(channelType, channelPostType, currentAttachmentType);
                    if (!isMediaPreviewEnabled)
                    {
                        actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                    } else if (currentAttachmentType == targetAttachmentType)
                    {
                        if (targetAttachmentType == Attachment.Type.LINK)
                        {
                            actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                        } else
                        {
                            PublishingChannelConfig channelConfig = PublishingHelper.getChannelConfigForQuickPublish(channelType);
                            int attachmentLimit = channelConfig.getMaxMedia(targetAttachmentType);

                            // A composite channel's post-type limit replaces the channel-level
                            // one; for example, Instagram CAROUSEL allows 10 photos.
                            if (channelPostType != null)
                            {
                                attachmentLimit = channelConfig.getMaxMedia(channelPostType, targetAttachmentType);
                            }

                            // Disabled once the count reaches the limit: count 4 with limit 4
                            // disables.
                            if (attachmentCount >= attachmentLimit)
                            {
                                actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
                            } else
                            {
                                actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                            }
                        }
                    } else
                    {
                        // Verify if we can add media for the target attachment type, when current
                        // attachment type is not same as target attachment type
                        switch (currentAttachmentType)
                        {
                            case PHOTO:
                            case VIDEO:
                            case ALBUM:
                                // A photo, video or album already attached blocks every other
                                // media type but still allows adding a link.
                                if (targetAttachmentType != Attachment.Type.LINK)
                                {
                                    actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
                                    break;
                                }
                                actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                                break;
                            case LINK:
                                // An attached link blocks every other attachment type, since the
                                // equal-type case was handled above.
                                actionButtonState = ActionButtonState.ACTION_BUTTON_DISABLED;
                                break;
                            default:
                                // Other current types, such as CAROUSEL or MIXED, do not block a
                                // different target type.
                                actionButtonState = ActionButtonState.ACTION_BUTTON_ENABLED;
                                break;
                        }
                    }
                }
            }
        }
        return actionButtonState;
    }

    /**
     * Matches on channel type only, ignoring account type, and returns the first match or null.
     */
    public static <T> ChannelSpecificMessageData<T> getChannelSpecificMessageData(ChannelType channelType, List<ChannelSpecificMessageData<T>> channelSpecificDataList)
    {
        return getChannelSpecificMessageData(channelType, null, channelSpecificDataList);
    }

    public static <T> T getChannelSpecificData(ChannelType channelType, List<ChannelSpecificMessageData<T>> channelSpecificContentList)
    {
        ChannelSpecificMessageData<T> channelSpecificMessageData = getChannelSpecificMessageData(channelType, null, channelSpecificContentList);
        // Unwraps the data of the first entry for the channel, or gives null when no entry
        // matches.
        return channelSpecificMessageData != null ? channelSpecificMessageData.getData() : null;
    }

    /**
     * Scans in list order, so the first matching entry wins and later duplicates are ignored. An
     * empty or null list gives null.
     */
    private static <T> ChannelSpecificMessageData<T> getChannelSpecificMessageData(ChannelType channelType, String accountType, List<ChannelSpecificMessageData<T>> channelSpecificMessageDataList)
    {
        if (!CollectionUtils.isEmpty(channelSpecificMessageDataList))
        {
            for (ChannelSpecificMessageData<T> channelSpecificMessageData : channelSpecificMessageDataList)
            {
                if (isChannelSpecificMessageDataForChannelType(channelType, accountType, channelSpecificMessageData))
                {
                    return channelSpecificMessageData;
                }
            }
        }
        return null;
    }

    /**
     * A null account type matches any entry for the channel. Otherwise the entry's account type
     * must equal it, ignoring case. Each entry must have non-null channel info, which is
     * dereferenced directly.
     */
    private static <T> boolean isChannelSpecificMessageDataForChannelType(ChannelType channelType, String accountType, ChannelSpecificMessageData<T> channelSpecificMessageData)
    {
        boolean isChannelMetadataTypeMatched = false;
        ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();

        if (channelInfo.getChannelType() == channelType)
        {
            if (accountType == null)
            {
                isChannelMetadataTypeMatched = true;
            } else
            {
                String channelAccountType = channelInfo.getAccountType();
                if (channelAccountType != null && channelAccountType.equalsIgnoreCase(accountType))
                {
                    isChannelMetadataTypeMatched = true;
                }
            }
        }
        return isChannelMetadataTypeMatched;
    }

    /**
     * An account is unsupported only when it is a Facebook ad account on the FACEBOOK channel or a
     * Twitter ad account on the TWITTER channel. Every other combination is supported.
     * getAccountType() must be non-null.
     */
    public static boolean isAccountSupported(Account account)
    {
        return ((!account.getAccountType().equals(AccountType.FB_AD_ACCOUNT.name())
                || account.getChannelType() != ChannelType.FACEBOOK) && (!account.getAccountType().equals(AccountType.TWITTER_AD_ACCOUNT.name())
                || account.getChannelType() != ChannelType.TWITTER));
    }

    /**
     * Decides whether a controlled custom field is shown for the selected options, and narrows its
     * options as a side effect. With no controlling values, the field is always visible. With
     * "__ALL_SELECTED__" as the first controlling value, it is visible only when something is
     * selected. Otherwise at least one selected option must be a controlling value. Example:
     * controlling values ["A","B"] with {"B"} selected is visible, while {"C"} is hidden. No
     * selections at all hide the field.
     */
    public static boolean canPropertyBeVisible(CustomField customField, CustomFieldController customFieldController, Set<String> selectedOptions)
    {
        boolean canPropertyBeVisible = true;

        List<String> allcontrollingOptions = customFieldController.getControllingValues();
        // Resets the controlled options to the field's full option list first, so narrowing from
        // an earlier call does not carry over.
        customField.setControlledOptions(customField.getOptions());
        boolean hasControlledOption = false;
        if (!CollectionUtils.isEmpty(allcontrollingOptions))
        {
            hasControlledOption = true;
        }

        if (!hasControlledOption)
        {
            PublishingHelper.updateOptions(customField, customFieldController, selectedOptions);
        } else
        {
            // update the options
            if ("__ALL_SELECTED__".equals(allcontrollingOptions.get(0)) && !CollectionUtils.isEmpty(selectedOptions))
            {
                PublishingHelper.updateOptions(customField, customFieldController, selectedOptions);

            } else if (!CollectionUtils.isEmpty(selectedOptions))
            {
                boolean canControlledPropertyBeVisible = false;
                for (String controllingOption : allcontrollingOptions)
                {
                    if (selectedOptions.contains(controllingOption))
                    {
                        canControlledPropertyBeVisible = true;
                        break;
                    }
                }
                if (!canControlledPropertyBeVisible)
                {
                    canPropertyBeVisible = false;
                } else
                {
                    PublishingHelper.updateOptions(customField, customFieldController, selectedOptions);
                }
            } else
            {
                canPropertyBeVisible = false;
            }
        }
        return canPropertyBeVisible;
    }

    /**
     * Replaces the field's controlled options with the union of the option lists that each
     * selected option maps to. Example: {"A":["x","y"],"B":["y","z"]} with {A,B} selected gives x,
     * y and z, in HashSet order. When no selected option has a mapping, the union is empty and the
     * current controlled options stay untouched.
     */
    public static void updateOptions(CustomField customField, CustomFieldController customFieldController, Set<String> selectedOptions)
    {
        if (!CollectionUtils.isEmpty(selectedOptions))
        {
            Set<String> combinedOptions = new HashSet<>();
            Map<String, List<String>> controlledFieldOptions = customFieldController.getControllingFieldConfig();

            if (!CollectionUtils.isEmpty(controlledFieldOptions))
            {
                for (String selectedOption : selectedOptions)
                {
                    List<String> combinedOption = controlledFieldOptions.get(selectedOption);
                    if (!CollectionUtils.isEmpty(combinedOption))
                    {
                        combinedOptions.addAll(combinedOption);

                    }
                }
                if (!CollectionUtils.isEmpty(combinedOptions))
                {
                    customField.setControlledOptions(new ArrayList<>(combinedOptions));
                }
            }
        }
    }
}
