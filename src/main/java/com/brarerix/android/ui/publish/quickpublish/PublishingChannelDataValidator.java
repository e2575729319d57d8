/*
 * Checks a post or draft before it is published and reports the first problem it finds as a
 * PublishingError, or null when nothing is wrong. The public entry point chooses a draft path or a
 * posting path. Both paths first run per-channel checks over every selected channel, then checks
 * that depend on the publishing mode. The per-channel checks run targeting and gating preset rules
 * first, then the rules for each network: text length, required media, titles and category fields.
 * The posting path adds workflow rules: scheduled date, campaign, approval and mandatory custom
 * fields, checked in that order.
 */
package com.brarerix.android.ui.publish.quickpublish;

import static com.brarerix.truffle.util.ResourceUtils.stringFromResource;

import com.brarerix.android.R;
import com.brarerix.android.beans.bootstrap.AccountTargetingAssetPreset;
import com.brarerix.android.beans.bootstrap.PresetOptions;
import com.brarerix.android.beans.bootstrap.UserAccountTargetingPresets;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.core.ValidationException;
import com.brarerix.android.ui.publish.CharacterCountHelper;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FacebookMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinGroupMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.LinkedinMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.PublishingError;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.YoutubeMetadata;
import com.brarerix.android.ui.publish.quickpublish.channels.instagram.InstagramVideoAssetValidator;
import com.brarerix.android.ui.publish.quickpublish.multichannel.PublishingDataTransformer;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishingChannelDataValidator {

	/**
	 * Method to validate whether the data for publishing is right or not
	 *
	 */
	public static PublishingError validatePublishingData(PublishingData publishingData, boolean isDraft) {
		// Callers get one error at most; every branch below stops at the first failure, so a user
		// fixes problems one at a time in the order these checks run.
		return isDraft ? validatePublishingDataForDraft(publishingData) : validatePublishingDataForPost(publishingData);
	}

	// validates the PublishingData for saving as draft for the provided channel types
	private static PublishingError validatePublishingDataForDraft(PublishingData publishingData) {
		// Channel checks come first, so a channel error hides any account or campaign error.
		PublishingError error = validatePublishingDataForChannels(publishingData);

		if (error == null) {
			PublishingMode publishingMode = publishingData.getPublishingMode();
			// The switch has no default, so in other modes a draft needs only to pass the channel
			// checks. Drafts check accounts and campaign but never the scheduled date, approval or
			// custom fields.
			switch(publishingMode) {
				case NEW:
				case EDIT_DRAFT:
				case FROM_SAM:
				case REPUBLISH_POST:
				case FROM_SUGGESTION:
					// Accounts are checked before campaign; the campaign error here is tagged
					// ChannelType.ALL, unlike the WORKFLOW-tagged campaign error used when
					// posting.
					if ((error = validateAccounts(publishingData)) != null) {
						return error;
					}
					if ((error = validateCampaign(publishingData)) != null) {
						return error;
					}
			}
		}

		return error;
	}
	
	// validates the PublishingData for posting for the provided channel types
	private static PublishingError validatePublishingDataForPost(PublishingData publishingData) {
		// validate channel specific properties of all the channels
		PublishingError error = validatePublishingDataForChannels(publishingData);

		if (error == null) {
			PublishingMode publishingMode = publishingData.getPublishingMode();
			// Compared with drafts, posting also accepts EDIT and EDIT_AND_APPROVE for the account
			// and workflow checks; every other mode skips them and passes once the channel checks
			// succeed.
			switch(publishingMode) {
				case NEW:
				case EDIT_DRAFT:
				case FROM_SAM:
				case REPUBLISH_POST:
				case FROM_SUGGESTION:
				case EDIT:
				case EDIT_AND_APPROVE:
					error = validateAccounts(publishingData);
					if( error != null ) {
						return error;
					}
					// This returns whatever the workflow checks give, including null, so the
					// switch never falls through to the default.
					error = validateWorkflowData(publishingData);
					return error;
	
				default:
					return null;
			}
		}

		return error;
	}
	
	// validate the channel specific properties of the publishing data
	private static PublishingError validatePublishingDataForChannels(PublishingData publishingData) {
		// An empty channel list makes the loop do nothing, and the method returns null.
		List<ChannelType> channelTypes = publishingData.getChannelTypes();

		PublishingError error;
		for(ChannelType channel : channelTypes) {
			//If there is only one channel and it is MULTI CHANNEL, its message must not be empty
			if((channelTypes.size()==1) && (channel == ChannelType.COMMON_CHANNEL)) {
				BasePublishingChannelMetadata metadata = publishingData.getChannelMetadata(channel);
				String message = metadata.getMessage();
				if(TextUtils.isEmpty(message)) {
					return getErrorForMessage(channel);
				}
			} else if((channelTypes.size()>1) && (channel == ChannelType.COMMON_CHANNEL)){
				// if we have multiple channels and channel is Multi channel then we don't need to do any validation for common channel
				continue;
			}
			// now validate the message and response properties for the channel
			error = validateData(channel, publishingData);
			if(error != null) {
				return error;
			}
		}
		return null;
	}

	private static PublishingError validateData(ChannelType channelType, PublishingData publishingData) {
		// first get all the base properties from PublishingData for validation
		BasePublishingChannelMetadata metadata = publishingData.getChannelMetadata(channelType);
		// The shortened URL text and the per-channel maximum are computed once here and passed
		// into every validateContent and remaining-length calculation below. The maximum depends
		// on both the channel and the message type.
		String shortenContentText = PublishingHelper.getUrlShortener(publishingData);
		int maxCharacterLength = CharacterCountHelper.getMaxCharacterCount(channelType, publishingData.getMessageType().longValue());
		String title = metadata.getTitle();
		String message = metadata.getMessage();
		Attachment attachment = metadata.getAttachment();
		PublishingError error = null;
		// first get targeting and gating and get its validation done first
		error = validateTargetingPreset(channelType, publishingData);
		if(error != null) {
			return error;
		}
		switch(channelType) {
			case FACEBOOK:{
				// Now validate all the specific properties for facebook
				FacebookMetadata facebookMetadata = (FacebookMetadata) metadata;
				// A post scheduled natively on Facebook must pass
				// PublishingHelper.isScheduledTimeAhead with the value 10, so a time too close to
				// now is rejected.
				if(facebookMetadata.isScheduledNativelyOnFacebook()) {
					// check whether scheduled time is far enough ahead or not
					Long scheduledDate = publishingData.getScheduledDate();
					if(!PublishingHelper.isScheduledTimeAhead(scheduledDate, 10)) {
						error = getErrorForChannel(channelType, R.string.error_facebook_native_message);
						return error;
					}
				}
				
				// Every attached media title is length-checked, not just the first. A first media
				// item that has a source and non-null types then makes the post valid without any
				// text check, so a media-only post needs no message.
				if(attachment != null && !CollectionUtils.isEmpty(attachment.getMediaList())) {
					// first validate description of all the media items
					Media media = attachment.getMediaList().get(0);
					error = validateMediaListItemTitleLength(attachment.getMediaList());
					if(error != null) {
						return error;
					}
					if(attachment.getType() != null && media.getType() != null) {
						if(!TextUtils.isEmpty(media.getSource())) {
							return null;
						}
					}
				}
				error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				return error;
			}
				
			
			case INSTAGRAM: {
				// Instagram comments are plain text and need a message within the character limit.
				// Any other Instagram message type needs a selected user and media.
				if(publishingData.getMessageType().longValue() == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
					error = validateMessage(channelType, message);
					if( error != null ) {
						return error;
					}
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				} else {
					InstagramMetadata instagramMetadata = (InstagramMetadata) metadata;
					Long selectedUserId = instagramMetadata.getSelectedUserId();
					if(selectedUserId == null) {
						error = new PublishingError(channelType, stringFromResource(R.string.error_instagram_user_empty));
						return error;
					}
					// The attach-media error is prepared in advance. It is returned as-is when the
					// attachment or its media list is empty, and cleared to null only after the
					// media checks pass.
					error = new PublishingError(channelType, stringFromResource(R.string.error_attach_media));
					if(attachment != null && !CollectionUtils.isEmpty(attachment.getMediaList())) {
						PublishingMode publishingMode = publishingData.getPublishingMode();
						boolean shouldValidate = true;
						if(publishingData == null) {
							shouldValidate = true;
						} else if(publishingMode == PublishingMode.EDIT_DRAFT || publishingMode == PublishingMode.EDIT ||
								publishingMode == PublishingMode.EDIT_AND_APPROVE){
							// media is not validated in the edit modes
							shouldValidate = false;
						}
						
						List<Media> mediaList = attachment.getMediaList();
						Media media = mediaList.get(0);
						// Direct publishing accepts only photos: a first media item with a
						// non-null type other than PHOTO is rejected. A null type passes this
						// check but, when validation runs, fails the source check further down.
						if(instagramMetadata.isDirectPublish() && media.getType() != null && !media.getType().equals(Media.Type.PHOTO)) {
							error = getError(R.string.error_instagram_direct_publish);
							return error;
						}
						if(shouldValidate) {
							// validation for the video we need to validate the video
							if(media.getType() == Media.Type.VIDEO) {
								InstagramVideoAssetValidator videoAssetValidator = new InstagramVideoAssetValidator();
								try {
									// The video validator reports its problem by throwing. Its
									// message becomes the error text shown for this channel.
									videoAssetValidator.validate(media);
								} catch(ValidationException ex) {
									error = new PublishingError(channelType, ex.getMessage());
									return error;
								}
							}
							if(media.getType() == null || TextUtils.isEmpty(media.getSource())) {
								// now check for the source
								return error;
							}
						}
						error = null;
					}
				}
				return error;
			}
				
			// Same rule as Facebook and Twitter: a first media item with a source and types is
			// enough; otherwise the message text must fit the limit.
			case GOOGLE_PLUS:
				if(attachment != null && !CollectionUtils.isEmpty(attachment.getMediaList())) {
					Media media = attachment.getMediaList().get(0);
					if(attachment.getType() != null && media.getType() != null) {
						if(!TextUtils.isEmpty(media.getSource())) {
							return null;
						}
					}
				}
				error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				return error;
	
			case LINKED_IN_COMPANY:
				// first validate message or description
				error = validateMessage(channelType, message);
				if(error == null) {
					// validate the content for other type of posts
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				}
				return error;
						
			case LINKED_IN_GROUPS: {
				LinkedinGroupMetadata linkedinGroupMetadata = (LinkedinGroupMetadata) metadata;
				// validate the message
				error = validateTitle(channelType, title, -1, 200);
				if( error != null ) {
					return error;
				}
				error = validateMessage(channelType, message);
				if(error == null) {
					// validate the content for other type of posts
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
					if( error != null ) {
						return error;
					} else {
						// The author is checked only after title, message and content pass; a
						// LinkedIn group post with no author id is rejected.
						if(linkedinGroupMetadata.getAuthorId() == null) {
							error = getErrorForChannel(channelType, R.string.error_empty_author);
							return error;
						}
					}
				}else {
					return error;
				}
				// Breaking out of the switch leads to the final return null.
				break;
			}
			case FOURSQUARE: {
				FoursquareMetadata foursquareMetadata = (FoursquareMetadata) metadata;
				FoursquareMetadata.Category category = foursquareMetadata.getCategory();
				if(category == null) {
					error = getErrorForChannel(channelType, R.string.error_select_category);
					return error;
				}
				String errMsgType = null;
				// The label chosen here is put in front of the too-short message below, so the
				// user sees which Foursquare post kind was too short.
				switch(category) {
					case FOURSQUARE_SPECIAL:
						errMsgType = "Special";
						break;
					case FOURSQUARE_UPDATE:
						errMsgType = "Update";
						break;
					case FOURSQUARE_TIP:
						errMsgType = "Tip";
						break;
				}
				// validate the message
				error = validateMessage(channelType, message, 10);
				if(error != null) {
					return error;
				}
				// first get remaining characters
				int remainingCharacterCount = PublishingHelper.getRemainingCharacterLength(channelType, shortenContentText, maxCharacterLength, message, attachment);
				// The counted length is maxCharacterLength minus the remaining count. For example,
				// with a maximum of 200 and 195 remaining, 5 characters are counted; 5 is under
				// 10, so the post is too short. A negative remaining count means the limit is
				// exceeded.
				if((remainingCharacterCount > 0) && ((maxCharacterLength - remainingCharacterCount) < 10)) {
					error = getErrorForChannel(channelType, errMsgType+stringFromResource(R.string.message_length_lower_limit));
					return error;
				}
				else if(remainingCharacterCount < 0) {
					error = getErrorForChannel(channelType, stringFromResource(R.string.message_length_higher_limit) + maxCharacterLength + stringFromResource(R.string.characters));
					return error;
				}
				// now validate foursquare venue
				AccountType accountType = foursquareMetadata.getAccountType();
				// A venue is required unless the account itself is a Foursquare venue account.
				if(AccountType.FOURSQUARE_VENUE!=accountType) {
					if(TextUtils.isEmpty(foursquareMetadata.getVenueId())) {
						error = getErrorForChannel(channelType, R.string.error_empty_venue);
						return error;
					}
				}
				
				switch(category) {
					case FOURSQUARE_SPECIAL:{
						if(TextUtils.isEmpty(foursquareMetadata.getSpecialFinePrint())) {
							error = getErrorForChannel(channelType, R.string.error_empty_fine_print);
							return error;
						} else {
							// The start and end dates must both be at or after the current time,
							// and the start must not be after the end. The start is compared with
							// now first, so a past start is reported before a bad end date.
							long startDate = foursquareMetadata.getStartDate();
							long endDate = foursquareMetadata.getEndDate();
							long currentTiime = DateUtils.getCurrentTime();
							if( startDate < currentTiime) {
								error = getErrorForChannel(channelType, R.string.error_start_date_compare_current_date);
								return error;
							}
							if(endDate < currentTiime) {
								error = getErrorForChannel(channelType, R.string.error_end_date_compare_current_date);
								return error;
							}
							if(startDate > endDate) {
								error = getErrorForChannel(channelType, R.string.error_end_date_compare_start_date);
								return error;
							}
						}
						
					}
					// A special that passes the date checks falls through to here. Updates and
					// tips need no more checks, so all Foursquare paths that reach this point
					// return null.
					default:
						return null;
				}
			}
			case WORDPRESS: {
				error = validateMessage(channelType, message);
				if(error == null) {
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				}
				return error;
			}
			case TUMBLR: {
				TumblrMetaData tumblrMetadata = (TumblrMetaData) metadata;
				TumblrMetaData.TumblrPostType tumblrPostType = tumblrMetadata.getPostType();
				if(tumblrPostType == null) {
					error = getErrorForChannel(channelType, R.string.error_empty_post_type);
					return error;
				}
				// Text, quote and chat posts each need a message, each with its own error text.
				// Link posts need a source on the first media item. Photo posts need valid photo
				// media, and other post types need nothing more.
				switch(tumblrPostType) {
					case TEXT:{
						// now validate the message
						if(TextUtils.isEmpty(tumblrMetadata.getMessage())) {
							error = getErrorForChannel(channelType, R.string.error_empty_message);
							return error;
						}
						break;
					}
					case QUOTE:{
						if(TextUtils.isEmpty(tumblrMetadata.getMessage())) {
							error = getErrorForChannel(channelType, R.string.error_empty_quote);
							return error;
						}
						break;
					}
					case CHAT:{
						if(TextUtils.isEmpty(tumblrMetadata.getMessage())) {
							error = getErrorForChannel(channelType, R.string.error_empty_chat);
							return error;
						}
						break;
					}
					case LINK:{
						if(attachment == null || attachment.getMediaList() == null || attachment.getMediaList().size() <= 0 || TextUtils.isEmpty(attachment.getMediaList().get(0).getSource())) {
							error = getErrorForChannel(channelType, R.string.error_empty_link);
							return error;
						}
						break;
						}
					case PHOTO:{
						// hasValidMedia looks at the metadata itself, while the attachment and
						// media-list checks use the local attachment; both must hold.
						boolean photoMediaProvided = PublishingHelper.hasValidMedia(tumblrMetadata, Attachment.Type.PHOTO); 
						if(attachment == null || !photoMediaProvided || CollectionUtils.isEmpty(attachment.getMediaList())) {
							error = getErrorForAttachment(channelType);
							return error;
						}
						break;
						}
					default:
						break;
				}
				break;	
			}
			case TENCENT_WEIBO:
			case SINA_WEIBO:
			case RENREN:{
				// first validate the message 
				error = validateMessage(channelType, message);
				if(error == null) {
					// now do the validation of message for the publisher
					// validate the content for other type of posts
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				}
				return error;
			}
			case TWITTER:{
				Long messageType = publishingData.getMessageType();
				// A retweet that cannot be edited carries no new text, so it skips all checks. An
				// editable retweet is checked like a normal tweet.
				if(messageType != null && messageType.intValue() == MessageConstants.SENT_RETWEET_TYPE_CODE.intValue()) {
					if(!publishingData.isEditableRetweet()) {
						// that means retweet so it don't need to be validate for message
						return null;
					}
				}
				
				if(attachment != null && !CollectionUtils.isEmpty(attachment.getMediaList())) {
					Media media = attachment.getMediaList().get(0);
					if(attachment.getType() != null && media.getType() != null) {
						if(!TextUtils.isEmpty(media.getSource())) {
							// now check for the source
							return null;
						}
					}
				}
				error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				return error;
			}
			case VK:{
				// check for the category
				VKMetadata vkMetadata = (VKMetadata) metadata;
				if(vkMetadata.getCategory() == null) {
					error = getErrorForChannel(channelType, R.string.error_select_category);
					return error;
				}
				error = validateMessage(channelType, message);
				if(error == null) {
					// now do the validation of message for the publisher
					// validate the content for other type of posts
					error = validateContent(channelType, shortenContentText, maxCharacterLength, message, attachment);
				}
				return error;
			}
			case FLICKR:{
				// first check for the post type
				FlickrMetadata flickrMetadata = (FlickrMetadata) metadata;
				FlickrMetadata.FlickrPostType postType = flickrMetadata.getPostType();
				if(postType == null) {
					error = getErrorForChannel(channelType, R.string.error_empty_post_type);
					return error;
				}
				boolean mediaProvided = false;
				// Only PHOTO and VIDEO post types set mediaProvided. For any other Flickr post
				// type it stays false, so the attachment error is always returned.
				switch(postType) {
					case PHOTO:
						mediaProvided = PublishingHelper.hasValidMedia(flickrMetadata, Attachment.Type.PHOTO);
						break;
					case VIDEO:
						mediaProvided = PublishingHelper.hasValidMedia(flickrMetadata, Attachment.Type.VIDEO);
						break;
				}
				if( attachment == null || !mediaProvided || CollectionUtils.isEmpty(attachment.getMediaList())) {
					error = getErrorForAttachment(channelType);
					return error;
				}
				// now validate the title
				if(TextUtils.isEmpty(flickrMetadata.getTitle())) {
					error = getErrorForChannel(channelType, R.string.error_empty_title);
					return error;
				}
				break;
			}
			case YOUTUBE:{
				// now validate the message
				YoutubeMetadata youtubeMetadata = (YoutubeMetadata) metadata;
				// YouTube always needs video media, then a title. The message text is not checked.
				boolean mediaProvided = PublishingHelper.hasValidMedia(youtubeMetadata, Attachment.Type.VIDEO);
				if( attachment == null || !mediaProvided || CollectionUtils.isEmpty(attachment.getMediaList())) {
					error = getErrorForAttachment(channelType);
					return error;
				}
				if(TextUtils.isEmpty(youtubeMetadata.getTitle())){
					error = getErrorForTitle(channelType);
					return error;
				}
				break;
			}
			case LINKEDIN: {
				LinkedinMetadata linkedinMetadata = (LinkedinMetadata) metadata;
				// LinkedIn needs only a non-empty message; length and media are not checked here.
				if(TextUtils.isEmpty(linkedinMetadata.getMessage())) {
					error = getErrorForChannel(channelType, R.string.error_message_empty);
					return error;
				}
				break;
			}
			// Channels with no case here, including the common channel, pass once the targeting
			// checks pass.
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Preset rules apply only when the user has presets and at least one account has a preset.
	 * Without them every channel passes.
	 */
	private static PublishingError validateTargetingPreset(ChannelType channelType, PublishingData publishingData) {
		if ( publishingData != null) {
			UserAccountTargetingPresets targetingPresetOption = publishingData.getTargetingPresets();
			if(targetingPresetOption == null) {
				// return simply.
				return null;
			}
			Map<Long, AccountTargetingAssetPreset> accountTargetingPresets = targetingPresetOption.getAccountTargetingPresetMap();
			PublishingError publishingError = null;
			
			if( !MapUtils.isEmpty(accountTargetingPresets)) {
				BasePublishingChannelMetadata metadata = publishingData.getChannelMetadata(channelType);
				// now fetch the preset options for the channel from the UserAccountTargetingPresets
				PresetOptions presetOption = PublishingDataTransformer.getTargetingPresetOptionsForChannel(channelType, metadata, targetingPresetOption);

				// With targeting presets on, there must be preset assets for the channel and the
				// user must have chosen at least one targeting. Failures here return at once, so
				// they take priority over gating errors.
				if(presetOption.isPresetEnabledForTargeting()) {
					List<SocialMediaAsset> targetingOptions = presetOption.getTargetingAssets();
					if(CollectionUtils.isEmpty(targetingOptions)) {
						// no targeting preset available for the channel
						return getErrorForChannel(channelType, R.string.no_common_targeting_preset);
					}
					List<AudienceTarget> targetings = metadata.getTargeting();
					if(CollectionUtils.isEmpty(targetings)) {
						return getErrorForChannel(channelType, R.string.empty_targeting);
					}
				}
				
				// Gating errors are stored rather than returned at once, but nothing runs after
				// this block, so the result is the same as returning at once.
				if(presetOption.isPresetEnabledForGating()) {
					// different now for gating
					List<SocialMediaAsset> gatingOptions = presetOption.getGatingAssets();
					if(CollectionUtils.isEmpty(gatingOptions)) {
						// no gating preset available for the channel
						publishingError = getErrorForChannel(channelType, R.string.no_common_gating_preset);
					} else {
						List<AudienceTarget> gatings = metadata.getGating();
						if(CollectionUtils.isEmpty(gatings)) {
							publishingError = getErrorForChannel(channelType, R.string.empty_gating);
						}
					}
				}
			}
			return publishingError;
		}
		return null;
	}
	
	/**
	 * A limit of zero or less turns off that bound, so callers pass -1 to skip the minimum. An
	 * empty or null title always fails, whatever the limits.
	 */
	private static PublishingError validateTitle(ChannelType channelType, String title, int minCharacterLimit, int maxCharacterLimit) {
		if(TextUtils.isEmpty(title)) {
			return getErrorForChannel(channelType, R.string.error_empty_title);
		}
		if(minCharacterLimit > 0 && title.length() < minCharacterLimit) {
			return getErrorForChannel(channelType, stringFromResource(R.string.title_length_lower_limit)+minCharacterLimit+stringFromResource(R.string.characters));
		}
		if(maxCharacterLimit > 0 && title.length() > maxCharacterLimit) {
			return getErrorForChannel(channelType, stringFromResource(R.string.title_length_higher_limit)+maxCharacterLimit+stringFromResource(R.string.characters));
		}
		return null;
	}
	
	/**
	 * Passing -1 as the minimum makes this overload check only that the message is not empty.
	 */
	private static PublishingError validateMessage(ChannelType channelType, String message) {
		return validateMessage(channelType, message, -1);
	}
	private static PublishingError validateMessage(ChannelType channelType, String message, int minLimit) {
		// now validate the message
		if (TextUtils.isEmpty(message)) {
			return getErrorForChannel(channelType, R.string.error_empty_message_or_description);
		}
		
		// The minimum is compared with the raw message length, not with the shortened or counted
		// length used by validateContent.
		if(minLimit > 0 && message.length() < minLimit) {
			return getErrorForChannel(channelType, stringFromResource(R.string.message_description_length_lower_limit)+minLimit+stringFromResource(R.string.characters));
		}
		
		return null;
	}
	
	private static PublishingError validateContent(ChannelType channelType, String shortenContentText, int maxCharacterLength, String message, Attachment attachment) {
		// The remaining count comes from PublishingHelper and takes into account the shortened URL
		// text and the attachment. The method then reads two cases from it.
		int remainingCharacterLength = PublishingHelper.getRemainingCharacterLength(channelType, shortenContentText, maxCharacterLength, message, attachment);
		// A remaining count equal to the maximum means nothing was counted, so the message is
		// treated as empty. For example, with a 140 limit, 140 remaining is empty and -5 remaining
		// is 5 over the limit. Any count from 0 to 139 passes.
		if(remainingCharacterLength == maxCharacterLength) {
			// message is empty
			return getErrorForChannel(channelType, R.string.error_empty_message);
		} else if(remainingCharacterLength <0) {
			// message exceeds the limit
			return getErrorForChannel(channelType, stringFromResource(R.string.message_length_higher_limit)+" "+maxCharacterLength+" "+stringFromResource(R.string.characters));
		}
		return null;
	}

	private static PublishingError validateAccounts(PublishingData publishingData) {
		Long messageType = publishingData.getMessageType();
		
		List<Long> accountIds = publishingData.getAccountIds();
		List<String> accountGroupsIds = publishingData.getAccountGroupIds();
		
		// An account or an account group is enough; the error is raised only when both lists are
		// empty. Update-type messages get an error that names both choices, and every other type
		// gets the accounts-only text.
		if(CollectionUtils.isEmpty(accountIds) && CollectionUtils.isEmpty(accountGroupsIds)) {
			if(messageType.longValue() == MessageConstants.UPDATE_TYPE_CODE.intValue()) {
				return getError(R.string.error_select_account_group_or_account);
			}
			
			return getError(R.string.error_select_account);
		}
		return null;
	}
	
	/**
	 * The workflow checks run in a fixed order: scheduled date, campaign, approval, then custom
	 * fields. Custom fields are checked last, so the taxonomy is already known to be non-null when
	 * they read it.
	 */
	public static PublishingError validateWorkflowData(PublishingData publishingData) {
		PublishingError error = validateScheduledDate(publishingData);
		if(error != null) {
			return error;
		}
		Taxonomy taxonomy = publishingData.getTaxonomy();
		// A campaign id that is null or a zero-length string counts as no campaign.
		if(taxonomy == null || (taxonomy.getCampaignId() == null || taxonomy.getCampaignId().length()==0)) {
			return getErrorForChannel(ChannelType.WORKFLOW, R.string.error_select_campaign);
		}
		
		Approval approval = publishingData.getApproval();
		error = validateApproval(approval);
		if(error != null)
			return error;
		Set<String> hiddenCustomField = publishingData.getHiddenCustomFields();
		error = validateCustomProperties(taxonomy, hiddenCustomField);
		return error;
	}
	
	private static PublishingError validateCampaign(PublishingData publishingData) {
		Taxonomy taxonomy = publishingData.getTaxonomy();
		if(taxonomy == null || (taxonomy.getCampaignId() == null || taxonomy.getCampaignId().length()==0)) {
			return new PublishingError(ChannelType.ALL, stringFromResource(R.string.error_select_campaign));
		}
		return null;
	}
	
	private static PublishingError validateScheduledDate(PublishingData publishingData) {
		Long scheduledDate = publishingData.getScheduledDate();
		PublishingError error = null;
		if(scheduledDate == null) {
			error = getErrorForChannel(ChannelType.WORKFLOW, R.string.error_select_scheduled_date);
			return error;
		} 
		
		// A missing date or a past date is rejected before the minimum-date comparison.
		boolean isScheduledDateInPast =  PublishingHelper.isScheuledTimeInPast(scheduledDate);
		if(isScheduledDateInPast) {
			// check whether scheduled date in past or not
			error = getErrorForChannel(ChannelType.WORKFLOW, R.string.error_message_scheduled_in_past);
			return error;
		} 
		
		// check with minDateAllowed
		Long minAllowedDate = publishingData.getMinimumPublishedDate();
		// A scheduled value of -1 skips the minimum-date check. Otherwise an earlier schedule is
		// rejected, for example a minimum of 2000 against a schedule of 1500. The error names the
		// minimum date, formatted for display.
		if( minAllowedDate != null && scheduledDate.longValue() != -1L && minAllowedDate > scheduledDate) {
			String message = String.format(stringFromResource(R.string.error_message_scheduled_time_less_than_min_date),
					Utilities.brarerixFormatScheduleDateText(new Date(minAllowedDate)));
			error = getErrorForChannel(ChannelType.WORKFLOW, message);
			return error;
		}
		return error;
	}
	
	// method to validate the user group and approval path
	private static PublishingError validateApproval(Approval approval) {
		PublishingError error = null;
		if(approval == null) {
			error = getErrorForChannel(ChannelType.WORKFLOW, R.string.error_select_approval_policy);
			return error;
		} 
		
		ApprovalOption approvalOption = approval.getApprovalOption();
		// NONE is rejected only when the bootstrap settings make approval mandatory; otherwise a
		// post may go without approval.
		if(BootstrapUtil.isApprovalMandatory()) {
			if(approvalOption == ApprovalOption.NONE) {
				error = getErrorForChannel(ChannelType.WORKFLOW, R.string.error_select_approval_option_mandatory);
				return error;
			}
		}
		
		// Picking the USER or APPROVAL_PATH option also requires the matching id. The error names
		// the chosen option by its display name so the user knows what is missing.
		if(approval.getApprovalOption() == ApprovalOption.USER && approval.getApproverUserId() == null) {
			// user is provided as configuration but has not been selected
			error = getErrorForChannel(ChannelType.WORKFLOW, stringFromResource(R.string.you_have_selected)+ApprovalOption.USER.getDisplayName()+". "+stringFromResource(R.string.error_select_user));
			return error;
		}
		
		if(approval.getApprovalOption() == ApprovalOption.APPROVAL_PATH && approval.getApprovalPathId() == null) {
			// approval path is provided by the bootstrap as option but not have been selected
			error = getErrorForChannel(ChannelType.WORKFLOW, stringFromResource(R.string.you_have_selected)+ApprovalOption.APPROVAL_PATH.getDisplayName()+". "+stringFromResource(R.string.error_select_approval_path));
			return error;
		}
		return error;
	}
	
	private static PublishingError validateMediaListItemTitleLength(List<Media> mediaList) {
		for(Media media : mediaList) {
			// Null titles pass. Any title longer than 255 characters fails, and the error is
			// always tagged FACEBOOK, which is this method's only caller.
			if(media.getTitle() != null && media.getTitle().length() > 255) {
				return getErrorForChannel(ChannelType.FACEBOOK, R.string.error_255_character);
			}
		}
		return null;
	}

	private static PublishingError validateCustomProperties(Taxonomy taxonomy, Set<String> hiddenCustomField) {
		Map<String, List<String>> customProperties = taxonomy.getClientCustomProperties();
		Map<String, List<String>> partnerCustomProperties = taxonomy.getPartnerCustomProperties();
		// The string check returns error text or null. An empty result is treated as success and
		// wrapped in nothing.
		String error = validateCustomProperties(customProperties, partnerCustomProperties, hiddenCustomField);
		if(TextUtils.isEmpty(error)) {
			return null;
		} else {
			return getErrorForChannel(ChannelType.WORKFLOW, error);
		}
	}
	
	private static String validateCustomProperties(Map<String, List<String>> customProperties, Map<String, List<String>> partnerCustomProperties, Set<String> hiddenCustomFields) {
		// Every missing mandatory field gives the same generic message, so the user is not told
		// which field is empty.
		String error = stringFromResource(R.string.error_populate_mandatory_custom_properties);
		List<CustomField> propertyMetadata = null;
		try {
			// If loading the custom field definitions throws, the list stays null and no custom
			// field is checked.
			propertyMetadata = BootstrapUtil.getOutboundMessageCustomFields();
		} catch(Exception ex) {
		}
		if(propertyMetadata != null) {
			for(CustomField metadata : propertyMetadata) {
				boolean isRequired = metadata.isRequired();
				if(isRequired) {
					boolean found = false;
					// Global-asset fields are looked up in the partner properties and all others
					// in the client properties. A required field that is hidden from the user is
					// exempt, and the hidden set is read only when a required field is missing.
					if(metadata.isGlobalAsset()) {
						found = hasMandatoryValuePopulated(partnerCustomProperties, metadata.getFieldName());
						if(!found && !hiddenCustomFields.contains(metadata.getFieldName())) {
							return error;
						}
					} else {
						found = hasMandatoryValuePopulated(customProperties, metadata.getFieldName());
						if(!found && !hiddenCustomFields.contains(metadata.getFieldName())) {
							return error;
						}
					}
				}
			}
		}
		return null;
	}
	
	private static boolean hasMandatoryValuePopulated(Map<String, List<String>> properties, String fieldName) {
		// A field counts as filled only when its key exists and maps to a non-empty value list. A
		// null map means every required field is missing.
		return (properties != null && properties.containsKey(fieldName) && 
				!CollectionUtils.isEmpty(properties.get(fieldName)));
	}
	
	private static PublishingError getErrorForTitle(ChannelType channelType) {
		return getErrorForChannel(channelType, R.string.error_empty_title);
	}
	
	private static PublishingError getErrorForMessage(ChannelType channelType) {
		return getErrorForChannel(channelType, R.string.error_empty_message_or_description);
	}
	
	private static PublishingError getErrorForAttachment(ChannelType channelType) {
		return getErrorForChannel(channelType, R.string.error_attach_media);
	}
	
	private static PublishingError getErrorForChannel(ChannelType channelType, String errorMessage) {
		return new PublishingError(channelType, errorMessage);
	}
	
	private static PublishingError getErrorForChannel(ChannelType channelType, int resourceErrorId) {
		return new PublishingError(channelType, stringFromResource(resourceErrorId));
	}
	
	/**
	 * Errors made here are tagged ChannelType.ALL, for problems that belong to the whole post and
	 * not to one channel or to the workflow section.
	 */
	private static PublishingError getError(int errorId) {
		String error = stringFromResource(errorId);
		return getErrorForChannel(ChannelType.ALL, error);
	}
}
