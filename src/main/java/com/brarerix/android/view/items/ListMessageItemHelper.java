/*
 * Turns domain beans into list row objects for the app's table and recycler views: inbound
 * messages, outbound posts and drafts, approval tasks, suggestions, social media assets, campaigns
 * and notifications. Public entry points either map a whole list or build one row. Each row
 * builder creates a concrete item, then fills it through shared private fillers, so a full
 * suggestion row and its embedded preview get the same account, media and campaign fields. Users,
 * accounts and campaigns are resolved by id through BootstrapUtil lookups, and dates become text
 * through the Utilities formatters. Suggestion rows first find their asset by looking up the first
 * suggestion asset id in the DTO's object map, then cast it to the bean type their row expects.
 */
package com.brarerix.android.view.items;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ProfileTag;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.AudienceTargetFieldOption;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.Media;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.queues.QueueDetails;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.PostAsset;
import com.brarerix.android.beans.sam.PostAssetChannelContent;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.beans.suggestion.SuggestionLevel;
import com.brarerix.android.util.AssetUtils;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state: every method is static, so calls can come from any screen in any order. Results
 * depend only on the arguments and on what the BootstrapUtil lookups return at call time.
 */
public class ListMessageItemHelper {
	
	/**
	 * Builds one inbound row per message and marks a row disabled when its zero-based position in
	 * the input list appears in disabledItemPositions; a null position list disables nothing.
	 * Every row gets the same workflow listener. The input must hold no null messages, because
	 * getInboundMessageItem returns null for them and the listener call would then throw.
	 */
	public static List<TableItem> getInboundMessageItems(List<InboundMessage> inboundMessages, List<Integer> disabledItemPositions, ListInboundMessageItem.WorkflowActionListener workflowActionListener) {
		List<TableItem> inboundMessageItems = new ArrayList<TableItem>();
		if(!CollectionUtils.isEmpty(inboundMessages)) {
			// Counts every message, not just built rows, so positions match the caller's list:
			// with positions [0, 2] the first and third messages are disabled and the second is
			// not.
			int index = 0;
			for(InboundMessage inboundMessage : inboundMessages) {
				boolean disabled = false;
				// contains boxes index to an Integer and compares by value, so the caller's list
				// must hold Integer positions.
				if(disabledItemPositions != null && disabledItemPositions.contains(index)) {
					disabled = true;
				}
				ListInboundMessageItem item = getInboundMessageItem(inboundMessage, disabled);
				item.setWorkflowActionListener(workflowActionListener);
				inboundMessageItems.add(item);
				index++;
			}
		}
		return inboundMessageItems;
	}
	
	/**
	 * Same as the variant with disabled positions, but every row is enabled; empty or null input
	 * gives an empty list rather than null.
	 */
	public static List<TableItem> getInboundMessageItems(List<InboundMessage> inboundMessages, ListInboundMessageItem.WorkflowActionListener workflowActionListener) {
		List<TableItem> inboundMessageItems;
		if(CollectionUtils.isEmpty(inboundMessages)) {
			inboundMessageItems = new ArrayList<TableItem>();
		} else {
			inboundMessageItems = new ArrayList<TableItem>();
			for(InboundMessage inboundMessage : inboundMessages) {
				ListInboundMessageItem item = getInboundMessageItem(inboundMessage);
				item.setWorkflowActionListener(workflowActionListener);
				inboundMessageItems.add(item);
			}
		}
		return inboundMessageItems;
	}

	///////////////////////////////////// SUGGESTION ITEM-LIST GET ////////////////////////////////////////////
	public static TableItem getSuggestionListItemsForPostType(SuggestionRestDTO suggestionRestDTO) {
		// Resolves the asset before reading the suggestion, both from the same DTO, which must not
		// be null.
		Object assetObject = getAssetObject(suggestionRestDTO);
		Suggestion suggestion = suggestionRestDTO.getSuggestion();
		return getSuggestionListItemsForPostType(suggestion, assetObject);
	}

	public static TableItem getSuggestionListItemForInboundMessage(SuggestionRestDTO suggestionRestDTO) {
		Object assetObject = getAssetObject(suggestionRestDTO);
		Suggestion suggestion = suggestionRestDTO.getSuggestion();
		return getSuggestionListItemForInboundMessage(suggestion, assetObject);
	}

	/**
	 * Returns null unless the asset is an InboundMessage, the suggestion exists and it names an
	 * owner user. An owner id that is not found in the cached users still yields a row, just
	 * without the owner image or name prefix.
	 */
	public static TableItem getSuggestionListItemForInboundMessage(Suggestion suggestion, Object assetObject) {
		if(assetObject == null || !(assetObject instanceof InboundMessage) || suggestion == null) {
			return null;
		}
		Long ownerUserId = suggestion.getOwnerUser();
		if(ownerUserId == null) {
			return null;
		}
		ListPostSuggestionItem listPostSuggestion = new ListPostSuggestionItem(suggestion);
		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listPostSuggestion.setOwnerUserImageUrl(user.getProfileImageUrl());
		}
		Long createdTime = suggestion.getCreatedTime();
		if(createdTime != null) {
			String createdDate = Utilities.brarerixFormatDateText(new Date(createdTime));
			listPostSuggestion.setCreatedDate(createdDate);
		}
		//If Description is null, it should remain null. Do not put default message.
		listPostSuggestion.setSuggestionDescription(suggestion.getDescription());
		// The heading is the owner's name and a space, then the has_suggested and message strings
		// joined by a space; when the owner is not found the heading starts directly with the
		// has_suggested text.
		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.message);
		listPostSuggestion.setSuggestionType(suggestionType);
		// Looks the campaign up among client campaigns by the suggestion's campaign id; an unknown
		// id leaves the campaign name unset.
		Campaign campaign = BootstrapUtil.getClientCampaign(suggestion.getCampaignId());
		if(campaign != null) {
			String campaignName = campaign.getCampaignName();
			listPostSuggestion.setCampaignName(campaignName);
		}
		// Only the available time is shown here; the expiry time is not read for inbound-message
		// suggestions, unlike the media asset suggestion rows.
		Long availableTimeInLong = suggestion.getAvailableTime();
		if(availableTimeInLong != null) {
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(new Date(availableTimeInLong));
			listPostSuggestion.setAvailableTime(availableTime);
		}
		InboundMessage inboundMessage = (InboundMessage)assetObject;
		// ListPostSuggestionItem is accepted where a ListPostSuggestionEmbeddedItem is expected,
		// so the account and media fields filled here are the same ones the embedded preview
		// shows.
		fillSuggestionInfoForInboundMessageItem(listPostSuggestion, inboundMessage);
		return listPostSuggestion;
	}

	/**
	 * Post counterpart of the inbound-message builder: the same null checks and heading, plus an
	 * asset status line built from the suggestion level, and post content instead of inbound
	 * media.
	 */
	public static TableItem getSuggestionListItemsForPostType(Suggestion suggestion, Object assetObject) {
		if(assetObject == null || !(assetObject instanceof Post) || suggestion == null) {
			return null;
		}
		Long ownerUserId = suggestion.getOwnerUser();
		if(ownerUserId == null) {
			return null;
		}
		ListPostSuggestionItem listPostSuggestion = new ListPostSuggestionItem(suggestion);
		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listPostSuggestion.setOwnerUserImageUrl(user.getProfileImageUrl());
		}
		Long createdTime = suggestion.getCreatedTime();
		if(createdTime != null) {
			String createdDate = Utilities.brarerixFormatDateText(new Date(createdTime));
			listPostSuggestion.setCreatedDate(createdDate);
		}
		//If Description is null, it should remain null. Do not put default message.
		listPostSuggestion.setSuggestionDescription(suggestion.getDescription());
		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.post);
		listPostSuggestion.setSuggestionType(suggestionType);

		SuggestionLevel suggestionLevel = suggestion.getSuggestionLevel();
		// The suggestion level is read without a null check, so a post suggestion must carry one;
		// the status reads the post string, a dash and the level's display name.
		listPostSuggestion.setAssetStatus(ResourceUtils.stringFromResource(R.string.post) + " - " + suggestionLevel.getDisplayName());

		Post post = (Post)assetObject;
		fillSuggestionInfoForPostItem(listPostSuggestion, post);

		Campaign campaign = BootstrapUtil.getClientCampaign(suggestion.getCampaignId());
		if(campaign != null) {
			String campaignName = campaign.getCampaignName();
			listPostSuggestion.setCampaignName(campaignName);
		}
		Long availableTimeInLong = suggestion.getAvailableTime();
		if(availableTimeInLong != null) {
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(new Date(availableTimeInLong));
			listPostSuggestion.setAvailableTime(availableTime);
		}
		return listPostSuggestion;
	}

	//////////////////////////////////////////// EMBEDDED POST SUGGESTION ITEM ////////////////////////////////////////
	public static TableItem getPostSuggestionItem(Post post) {
		ListPostSuggestionEmbeddedItem item = new ListPostSuggestionEmbeddedItem();
		fillSuggestionInfoForPostItem(item, post);
		return item;
	}

	/**
	 * Account fields come from the cached account for the post's account id and stay unset when it
	 * is unknown. Attachment and message come from the post content when it is present.
	 */
	private static void fillSuggestionInfoForPostItem(ListPostSuggestionEmbeddedItem listPostSuggestionItem, Post post) {
		Account account = BootstrapUtil.getAccount(post.getAccountId());
		if(account != null) {
			listPostSuggestionItem.setAccountImageUrl(account.getProfileImgUrl());
			// The account's channel type must be non-null, since the channel icon is read from it.
			listPostSuggestionItem.setChannelImageResource(account.getChannelType().getImageResource());
			listPostSuggestionItem.setAccountName(account.getScreenName());
		}
		Content content = post.getContent();
		if(content != null) {
			listPostSuggestionItem.setAttachment(content.getAttachment());
			listPostSuggestionItem.setMessage(content.getMessage());
		}
	}

	/**
	 * Mirrors the post filler, but an inbound message has no Content. A fresh Attachment is built
	 * from its first media entry only, and that media's description becomes the message text;
	 * later media entries are not shown.
	 */
	private static void fillSuggestionInfoForInboundMessageItem(ListPostSuggestionEmbeddedItem listPostSuggestionItem, InboundMessage inboundMessage) {
		Account account = BootstrapUtil.getAccount(inboundMessage.getAccountId());
		if(account != null) {
			listPostSuggestionItem.setAccountImageUrl(account.getProfileImgUrl());
			listPostSuggestionItem.setChannelImageResource(account.getChannelType().getImageResource());
			listPostSuggestionItem.setAccountName(account.getScreenName());
		}
		List<Media> mediaList = inboundMessage.getMediaList();
		if(!CollectionUtils.isEmpty(mediaList)) {
			Attachment attachment = new Attachment();
			Media mediaToShow = mediaList.get(0);
			attachment.addInboundMessageMedia(mediaToShow);
			listPostSuggestionItem.setAttachment(attachment);
			listPostSuggestionItem.setMessage(mediaToShow.getDescription());
		}
	}
	
	///////////////////////////////////////// MEDIA ASSET SUGGESTIONS /////////////////////////////////////////////
	public static TableItem getSuggestionListItemForMediaAsset(SuggestionRestDTO suggestionRestDTO) {
		Object assetObject = getAssetObject(suggestionRestDTO);
		Suggestion suggestion = suggestionRestDTO.getSuggestion();
		return getSuggestionListItemForMediaAsset(suggestion, assetObject);
	}
	
	/**
	 * Dispatches on the social media asset kind: text assets and post assets get their own row
	 * types, and every other kind gets a generic media row. Returns null when the asset, the
	 * suggestion or the owner id is missing.
	 */
	public static TableItem getSuggestionListItemForMediaAsset(Suggestion suggestion, Object assetObject) {
		TableItem item = null;
		if(assetObject == null || suggestion == null) {
			return item;
		}
		Long ownerUserId = suggestion.getOwnerUser();
		if(ownerUserId == null) {
			return item;
		}
		// The cast has no type check, so callers must only route social media asset suggestions
		// here; any other asset object throws ClassCastException.
		SocialMediaAsset socialMediaAsset = (SocialMediaAsset) assetObject;
		SocialMediaAsset.SAMAssetType samAssetType = socialMediaAsset.getSamAssetType();
		// Switching on a null asset kind throws, so the asset must report its kind.
		switch (samAssetType) {
			case TEXT_ASSET:
				item = getSuggestionListMediaTextTypeItem(ownerUserId, suggestion, socialMediaAsset);
				break;

			case POST_ASSET:
				item = getSuggestionListMediaPostTypeItem(ownerUserId, suggestion, socialMediaAsset);
				break;

			default:
				ListSAMMediaSuggestionItem listSAMMediaSuggestionItem = new ListSAMMediaSuggestionItem(suggestion);
				item = getSuggestionListMediaItem(listSAMMediaSuggestionItem, ownerUserId, suggestion, socialMediaAsset);
				break;
		}
		return item;
	}

	/**
	 * Builds the text asset row. Heading and owner image come from the cached user and the status
	 * from the asset status title, followed by the campaign, the text body through the shared text
	 * filler, and a workflow time range.
	 */
	private static TableItem getSuggestionListMediaTextTypeItem(Long ownerUserId, Suggestion suggestion, SocialMediaAsset socialMediaAsset) {
		ListMediaTextSuggestionItem listMediaTextSuggestion = new ListMediaTextSuggestionItem(suggestion);

		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listMediaTextSuggestion.setOwnerUserImageUrl(user.getProfileImageUrl());
		}
		
		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.media_asset);
		listMediaTextSuggestion.setSuggestionType(suggestionType);
		
		//If Description is null, it should remain null. Do not put default message.
		String suggestionDescription = suggestion.getDescription();
		listMediaTextSuggestion.setSuggestionDescription(suggestionDescription);
		
		// Unlike the post and inbound builders, the created time is unboxed without a null check,
		// so text asset suggestions must carry one.
		String createdDate = Utilities.brarerixFormatDateText(new Date(suggestion.getCreatedTime()));
		listMediaTextSuggestion.setCreatedDate(createdDate);

		MediaAssetStatus mediaAssetStatus = socialMediaAsset.getAssetStatus();
		listMediaTextSuggestion.setAssetStatus(ResourceUtils.stringFromResource(R.string.media_asset) + " - " + mediaAssetStatus.getTitle());

		// Text, post-asset and generic media rows set the campaign through setCampaignInfo, while
		// post and inbound suggestion rows use setCampaignName.
		Campaign campaign = BootstrapUtil.getClientCampaign(suggestion.getCampaignId());
		if(campaign != null) {
			String campaignName = campaign.getCampaignName();
			listMediaTextSuggestion.setCampaignInfo(campaignName);
		}

		TextAsset textAsset = socialMediaAsset.getTextAsset();
		String textAssetTitle = socialMediaAsset.getName();
		// The row is accepted as the internal text item type, so the embedded text view and this
		// row share one filler.
		populateSuggestionMediaTextInternalItem(listMediaTextSuggestion, textAsset, textAssetTitle);

		Long availableTimeInLong = suggestion.getAvailableTime();
		Long expiryTimeInLong = suggestion.getExpiryTime();
		// The range is shown only when both ends are known; with either one missing, no workflow
		// text is set and the red flag is never applied.
		if(availableTimeInLong != null && expiryTimeInLong != null) {
			Date availableDate = new Date(availableTimeInLong);
			Date expiryTimeDate = new Date(expiryTimeInLong);
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(availableDate);
			String expiryTime = Utilities.brarerixFormatDescriptiveDateText(expiryTimeDate);
			String timeRange = availableTime + " - " + expiryTime;
			listMediaTextSuggestion.setWorkflowText(timeRange);

			Date currentDate = new Date();
			// && binds tighter than ||, so the range turns red when the window has not opened yet
			// (both ends in the future) or has already closed. For example, with today as day 10,
			// a window of day 12 to 20 or day 3 to 8 turns red, while day 5 to 20 keeps the
			// default color.
			if(availableDate.after(currentDate) && expiryTimeDate.after(currentDate) || expiryTimeDate.before(currentDate)) {
				listMediaTextSuggestion.paintWorkflowTextInRed(true);
			}
		}
		return listMediaTextSuggestion;
	}

	//////////////////////////////////// MEDIA ASSET SUGGESTION INTERNAL ITEM //////////////////////////
	public static TableItem getSuggestionMediaTextInternalItem(SocialMediaAsset socialMediaAsset) {
		if(socialMediaAsset == null) {
			return null;
		}
		ListMediaTextSuggestionInternalItem item = new ListMediaTextSuggestionInternalItem();
		TextAsset textAsset = socialMediaAsset.getTextAsset();
		String textAssetTitle = socialMediaAsset.getName();
		populateSuggestionMediaTextInternalItem(item, textAsset, textAssetTitle);
		return item;
	}
	
	/**
	 * Sets nothing when there is no text asset, so the title is only shown together with a body.
	 */
	private static void populateSuggestionMediaTextInternalItem(ListMediaTextSuggestionInternalItem item, TextAsset textAsset, String textAssetTitle) {
		if(textAsset == null) {
			return;
		}
		item.setTextAssetTitle(textAssetTitle);
		item.setTextAssetDescription(textAsset.getText());
	}
	
	/**
	 * Builds the post asset row. Heading, description, created date, status and campaign are set
	 * as in the other asset rows, followed by an attachment, the time range, the publish time, and
	 * the post content and channel icon.
	 */
	private static TableItem getSuggestionListMediaPostTypeItem(Long ownerUserId, Suggestion suggestion, SocialMediaAsset socialMediaAsset) {
		ListSAMPostSuggestionItem listMediaPostSuggestion = new ListSAMPostSuggestionItem(suggestion);

		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listMediaPostSuggestion.setOwnerUserImageUrl(user.getProfileImageUrl());
		}
		
		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.media_asset);
		listMediaPostSuggestion.setSuggestionType(suggestionType);

		//If Description is null, it should remain null. Do not put default message.
		String suggestionDescription = suggestion.getDescription();
		listMediaPostSuggestion.setSuggestionDescription(suggestionDescription);
		
		Long createdTime = suggestion.getCreatedTime();
		if(createdTime != null) {
			String createdDate = Utilities.brarerixFormatDateText(new Date(createdTime));
			listMediaPostSuggestion.setCreatedDate(createdDate);
		}

		// fillMediaPostItem at the end calls setAttachment and setAssetName again from the post
		// asset, so the attachment and name shown are the ones set last.
		Attachment attachment = AssetUtils.getAttachmentForMediaAsset(socialMediaAsset);
		listMediaPostSuggestion.setAttachment(attachment);

		MediaAssetStatus mediaAssetStatus = socialMediaAsset.getAssetStatus();
		listMediaPostSuggestion.setAssetStatus(ResourceUtils.stringFromResource(R.string.media_asset) + " - " + mediaAssetStatus.getTitle());

		listMediaPostSuggestion.setAssetName(socialMediaAsset.getName());

		Campaign campaign = BootstrapUtil.getClientCampaign(suggestion.getCampaignId());
		if(campaign != null) {
			listMediaPostSuggestion.setCampaignInfo(campaign.getCampaignName());
		}

		Long availableTimeInLong = suggestion.getAvailableTime();
		Long expiryTimeInLong = suggestion.getExpiryTime();
		populateTextInfoForSuggestion(listMediaPostSuggestion, availableTimeInLong, expiryTimeInLong);

		PostAsset postAsset = socialMediaAsset.getPostAsset();
		// A publish time of 0 means no publish time and leaves the published-time workflow label
		// unset. The post asset must be non-null here, since its time is read directly.
		long postPublishedTimeInLong = postAsset.getPostPublishedTime();
		if(postPublishedTimeInLong != 0) {
			String publishedPostTime = Utilities.brarerixFormatDescriptiveDateText(new Date(postPublishedTimeInLong));
			listMediaPostSuggestion.setWorkflowForMediaPostAsset(publishedPostTime);
		}

		fillMediaPostItem(socialMediaAsset, postAsset, listMediaPostSuggestion);
		return listMediaPostSuggestion;
	}

	/**
	 * Same range and red-color rule as the text and generic media rows: shown only when both times
	 * are known, red when the window lies wholly in the future or has already ended.
	 */
	private static void populateTextInfoForSuggestion(ListSAMPostSuggestionItem listMediaPostSuggestion, Long availableTimeInLong, Long expiryTimeInLong) {
		if(availableTimeInLong != null && expiryTimeInLong != null) {
			Date availableDate = new Date(availableTimeInLong);
			Date expiryTimeDate = new Date(expiryTimeInLong);
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(availableDate);
			String expiryTime = Utilities.brarerixFormatDescriptiveDateText(expiryTimeDate);
			String timeRange = availableTime + " - " + expiryTime;
			listMediaPostSuggestion.setWorkflowText(timeRange);

			Date currentDate = new Date();
			if(availableDate.after(currentDate) && expiryTimeDate.after(currentDate) || expiryTimeDate.before(currentDate)) {
				listMediaPostSuggestion.paintWorkflowTextInRed(true);
			}
		}
	}
	
	/**
	 * Embedded preview for a post asset; it builds the same item as getMediaPostTypeListItem and
	 * returns null for a null asset.
	 */
	public static TableItem getSuggestionMediaPostTypeInternalItem(SocialMediaAsset socialMediaAsset) {
		if(socialMediaAsset == null) {
			return null;
		}
		ListSAMPostSuggestionEmbeddedItem item = new ListSAMPostSuggestionEmbeddedItem();
		PostAsset postAsset = socialMediaAsset.getPostAsset();
		fillMediaPostItem(socialMediaAsset, postAsset, item);
		return item;
	}
	
	/**
	 * Wraps the asset in a text row directly, with no null check, unlike the other internal item
	 * builders.
	 */
	public static RecyclableViewItem getSuggestionTextInternalItem(SocialMediaAsset socialMediaAsset) {
		return new ListSAMTextItem(socialMediaAsset);
	}
	
	/**
	 * Embedded preview for other media kinds; the asset must be non-null, because fillMediaItem
	 * reads it straight away.
	 */
	public static TableItem getSuggestionMediaInternalItem(SocialMediaAsset socialMediaAsset) {
		ListSuggestionMediaEmbeddedItem item = new ListSuggestionMediaEmbeddedItem();
		fillMediaItem(socialMediaAsset, item);
		return item;
	}
	
	public static TableItem getMediaPostTypeListItem(SocialMediaAsset socialMediaAsset) {
		if(socialMediaAsset == null) {
			return null;
		}
		ListSAMPostSuggestionEmbeddedItem item = new ListSAMPostSuggestionEmbeddedItem();
		PostAsset postAsset = socialMediaAsset.getPostAsset();
		fillMediaPostItem(socialMediaAsset, postAsset, item);
		return item;
	}
	
	/**
	 * Fills the generic media row passed in from the dispatcher; the created time must be
	 * non-null, because it is unboxed directly.
	 */
	private static TableItem getSuggestionListMediaItem(ListSAMMediaSuggestionItem listSAMMediaSuggestionItem, Long ownerUserId, Suggestion suggestion, SocialMediaAsset socialMediaAsset) {
		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listSAMMediaSuggestionItem.setOwnerUserImageUrl(user.getProfileImageUrl());
		}
		
		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.media_asset);
		listSAMMediaSuggestionItem.setSuggestionType(suggestionType);
		
		//If Description is null, it should remain null. Do not put default message.
		String suggestionDescription = suggestion.getDescription();
		listSAMMediaSuggestionItem.setSuggestionDescription(suggestionDescription);
		
		String createdDate = Utilities.brarerixFormatDateText(new Date(suggestion.getCreatedTime()));
		listSAMMediaSuggestionItem.setCreatedDate(createdDate);

		MediaAssetStatus mediaAssetStatus = socialMediaAsset.getAssetStatus();
		listSAMMediaSuggestionItem.setAssetStatus(ResourceUtils.stringFromResource(R.string.media_asset) + " - " + mediaAssetStatus.getTitle());
		
		// The overload is chosen at compile time from the static type, so this call uses the
		// ListSAMMediaSuggestionItem version.
		fillMediaItem(socialMediaAsset, listSAMMediaSuggestionItem);

		Campaign campaign = BootstrapUtil.getClientCampaign(suggestion.getCampaignId());
		if(campaign != null) {
			String campaignName = campaign.getCampaignName();
			listSAMMediaSuggestionItem.setCampaignInfo(campaignName);
		}

		Long availableTimeInLong = suggestion.getAvailableTime();
		Long expiryTimeInLong = suggestion.getExpiryTime();
		if(availableTimeInLong != null && expiryTimeInLong != null) {
			Date availableDate = new Date(availableTimeInLong);
			Date expiryTimeDate = new Date(expiryTimeInLong);
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(availableDate);
			String expiryTime = Utilities.brarerixFormatDescriptiveDateText(expiryTimeDate);
			String timeRange = availableTime + " - " + expiryTime;
			listSAMMediaSuggestionItem.setWorkflowText(timeRange);

			Date currentDate = new Date();
			if(availableDate.after(currentDate) && expiryTimeDate.after(currentDate) || expiryTimeDate.before(currentDate)) {
				listSAMMediaSuggestionItem.paintWorkflowTextInRed(true);
			}
		}
		return listSAMMediaSuggestionItem;
	}

	/**
	 * Shared by the full and embedded post asset rows. It sets an attachment built from the post
	 * asset and the fixed mail icon, then the channel icon and post text from the first channel
	 * content, then the asset name.
	 */
	public static void fillMediaPostItem(SocialMediaAsset socialMediaAsset, PostAsset postAsset, ListSAMPostSuggestionEmbeddedItem item) {
		item.setAttachment(AssetUtils.createAttachmentForPostAsset(postAsset));
		item.setMailImageResId(R.drawable.media_asset_mail);
		updatePostContentInItem(socialMediaAsset, item);
		item.setAssetName(socialMediaAsset.getName());
	}

	private static void fillMediaItem(SocialMediaAsset socialMediaAsset, ListSuggestionMediaEmbeddedItem item) {
		item.setAttachment(AssetUtils.getAttachmentForMediaAsset(socialMediaAsset));
		item.setAssetName(socialMediaAsset.getName());
	}
	
	private static void fillMediaItem(SocialMediaAsset socialMediaAsset, ListSAMMediaSuggestionItem item) {
		item.setAttachment(AssetUtils.getAttachmentForMediaAsset(socialMediaAsset));
		item.setAssetName(socialMediaAsset.getName());
	}

	/**
	 * Uses whatever element the set's iterator returns first, so with several channel contents the
	 * one shown depends on the set's iteration order. The chosen content must carry a channel type
	 * for its icon to be read.
	 */
	private static void updatePostContentInItem(SocialMediaAsset socialMediaAsset, ListSAMPostSuggestionEmbeddedItem item) {
		PostAsset postAsset = socialMediaAsset.getPostAsset();
		if(postAsset != null) {
			Set<PostAssetChannelContent> postAssetChannelContentSet = postAsset.getPostAssetChannelContent();
			if(!CollectionUtils.isEmpty(postAssetChannelContentSet)) {
				PostAssetChannelContent postAssetChannelContent = postAssetChannelContentSet.iterator().next();
				if(postAssetChannelContent != null) {
					ChannelType postChannelType = postAssetChannelContent.getPostChannelType();
					item.setChannelImageResId(postChannelType.getImageResource());
					item.setPostContent(postAssetChannelContent.getPostContent());
				}
			}
		}
	}

	///////////////////////////////////////// CAMPAIGN SUGGESTIONS ///////////////////////

	public static TableItem getSuggestionListItemForCampaign(SuggestionRestDTO suggestionRestDTO) {
		Object assetObject = getAssetObject(suggestionRestDTO);
		Suggestion suggestion = suggestionRestDTO.getSuggestion();
		return getSuggestionListItemForCampaign(suggestion, assetObject);
	}

	/**
	 * Campaign suggestion row. The asset is the suggestion Campaign bean, a different class from
	 * the beans Campaign used for client campaign lookups elsewhere in this class.
	 */
	public static TableItem getSuggestionListItemForCampaign(Suggestion suggestion, Object assetObject) {
		if(assetObject == null || suggestion == null) {
			return null;
		}
		// The cast runs before the owner check, so a wrong asset type throws even when the owner
		// id is missing.
		com.brarerix.android.beans.suggestion.Campaign campaign = (com.brarerix.android.beans.suggestion.Campaign) assetObject;
		Long ownerUserId = suggestion.getOwnerUser();
		if(ownerUserId == null) {
			return null;
		}
		ListCampaignSuggestionItem listCampaignSuggestion = new ListCampaignSuggestionItem(suggestion);

		User user = BootstrapUtil.getUser(ownerUserId);
		if(user != null) {
			listCampaignSuggestion.setOwnerUserImageUrl(user.getProfileImageUrl());
		}

		Long createdTime = suggestion.getCreatedTime();
		if(createdTime != null) {
			String createdDate = Utilities.brarerixFormatDateText(new Date(createdTime));
			listCampaignSuggestion.setCreatedDate(createdDate);
		}

		String suggestionType = "";
		if(user != null) {
			suggestionType = user.getName() + " ";
		}
		suggestionType += ResourceUtils.stringFromResource(R.string.has_suggested) + " " + ResourceUtils.stringFromResource(R.string.campaign);
		listCampaignSuggestion.setSuggestionTypeText(suggestionType);

		listCampaignSuggestion.setDescriptionTextView(suggestion.getDescription());

		// The status enum name is recased, so a name such as PAUSED shows as Paused; the campaign
		// must carry a status.
		String status = TextUtils.upperCaseFirstCharacterLowerCaseOthers(campaign.getCampaignStatus().name());
		listCampaignSuggestion.setAssetStatus(ResourceUtils.stringFromResource(R.string.campaign) + " - " + status);

		fillSuggestionCampaignInfo(campaign, listCampaignSuggestion);

		Long availableTimeInLong = suggestion.getAvailableTime();
		if(availableTimeInLong != null) {
			String availableTime = Utilities.brarerixFormatDescriptiveDateText(new Date(availableTimeInLong));
			// Only the available time is shown, as workflow text, with no range and no red
			// coloring.
			listCampaignSuggestion.setWorkflow(availableTime);
		}
		return listCampaignSuggestion;
	}

	public static ListCampaignSuggestionEmbeddedItem getCampaignSuggestionItem(com.brarerix.android.beans.suggestion.Campaign campaign) {
		ListCampaignSuggestionEmbeddedItem item = new ListCampaignSuggestionEmbeddedItem();
		fillSuggestionCampaignInfo(campaign, item);
		return item;
	}

	/**
	 * Shared by the full and embedded campaign rows. The start and end dates are handed to the
	 * descriptive date formatter exactly as the bean holds them.
	 */
	private static void fillSuggestionCampaignInfo(com.brarerix.android.beans.suggestion.Campaign campaign, ListCampaignSuggestionEmbeddedItem listCampaignSuggestionItem) {
		listCampaignSuggestionItem.setAccountImageUrl(campaign.getGmcImage());
		listCampaignSuggestionItem.setCampaignName(campaign.getName());
		listCampaignSuggestionItem.setCampaignDescription(campaign.getDescription());
		listCampaignSuggestionItem.setAvailableStartTimeText(Utilities.brarerixFormatDescriptiveDateText(campaign.getStartDate()));
		listCampaignSuggestionItem.setAvailableEndTimeText(Utilities.brarerixFormatDescriptiveDateText(campaign.getEndDate()));
	}

	//////////////////////////////////////// GETTING ASSET-OBJECT FROM SUGGESTION-REST-DTO //////////////////////////////////
	private static Object getAssetObject(SuggestionRestDTO suggestionRestDTO) {
		return getAssetObject(suggestionRestDTO.getSuggestion(), suggestionRestDTO.getSuggestionObjectMap());
	}

	/**
	 * Only the first entry of the suggestion's asset list is looked up, by its asset id, in the
	 * DTO's object map. An empty asset list, an empty map or an id missing from the map all give
	 * null, which the row builders turn into a null row.
	 */
	private static Object getAssetObject(Suggestion suggestion, Map<String, SuggestionAssetData> suggestionAssetObjectMap) {
		Object assetObject = null;
		List<SuggestionAssetData> suggestionAssetDataList = suggestion.getSuggestionAssets();
		if(CollectionUtils.isEmpty(suggestionAssetDataList)) {
			return assetObject;
		}
		if(Utilities.isEmpty(suggestionAssetObjectMap)) {
			return assetObject;
		}
		SuggestionAssetData suggestionAssetData = suggestionAssetObjectMap.get(suggestionAssetDataList.get(0).getAssetId());
		assetObject = suggestionAssetData == null ? null : suggestionAssetData.getAssetObject(); 
		return assetObject;
	}


	/**
	 * Returns null for a null message. Otherwise the disabled flag is fixed in the constructor and
	 * the display fields are filled by populateInboundMessageItem.
	 */
	public static ListInboundMessageItem getInboundMessageItem(InboundMessage inboundMessage, boolean disabled) {
		ListInboundMessageItem item = null;
		if(inboundMessage == null) {
			return item;
		}
		item = new ListInboundMessageItem(inboundMessage, disabled);
		populateInboundMessageItem(item, inboundMessage);
		return item;
	}
	
	public static ListInboundMessageItem getInboundMessageItem(InboundMessage inboundMessage) {
		return getInboundMessageItem(inboundMessage, false);
	}

	/**
	 * Picks the row type from the runtime class, testing in the order written so the first match
	 * wins. MessageApprovalTask must be tested before Message: it is passed to getDraftMessageItem
	 * as a Message, so otherwise it would get a plain draft row without approval info. Any other
	 * subtype gets a base row filled only with the common fields.
	 */
	public static ListOutboundMessageItem getOutboundMessagItem(BaseOutboundMessage outboundMessage, ApprovalQueue approvalQueue) {
		ListOutboundMessageItem item = null;
		if(outboundMessage instanceof MessageApprovalTask) {
			item = getMessageApprovalItem((MessageApprovalTask)outboundMessage, approvalQueue);
		} else if(outboundMessage instanceof Message) {
			item = getDraftMessageItem((Message) outboundMessage);
		} else if(outboundMessage instanceof PostApprovalTask) {
			item = getPostApprovalMessageItem((PostApprovalTask)outboundMessage, approvalQueue);
		} else if (outboundMessage instanceof Post) {
			Post post = (Post)outboundMessage;
			// The constant comes first so that a null status is handled. Only a status equal to
			// Sent, ignoring case, yields a sent row; every other status, null included, yields a
			// scheduled row.
			if("Sent".equalsIgnoreCase(outboundMessage.getStatus())) {
				item = getSentMessageItem(post);
			} else {
				item = getScheduledMessageItem(post);
			}
		} else {
			item = new ListOutboundMessageItem(outboundMessage);
			populateBaseOutboundMessageItem(item, outboundMessage);
		}
		return item;
	}
	
	/**
	 * Wraps the message in a planner row without filling any fields here.
	 */
	public static ListPlannerMessageItem getPlannerMessageItem(BaseOutboundMessage outboundMessage) {
		ListPlannerMessageItem item = new ListPlannerMessageItem(outboundMessage);
		return item;
	}
	
	/**
	 * Builds the full draft row first, then replaces the status text that getDraftMessageItem set
	 * with the approval status and adds approval info, so these calls must stay after the draft
	 * build.
	 */
	public static ListDraftMessageItem getMessageApprovalItem(MessageApprovalTask outboundMessage, ApprovalQueue approvalQueue) {
		ListDraftMessageItem item = getDraftMessageItem(outboundMessage);
		String messageStatusInfo = Utilities.getApprovalMessageStatusInfo(outboundMessage);
		item.setMessageStatusInfo(messageStatusInfo);
		
		String approvalInfo = Utilities.getApprovalMessageApprovalInfo(outboundMessage, approvalQueue);
		item.setApprovalInfo(approvalInfo);
		
		return item;
	}
	
	/**
	 * Base fields come first, then draft-specific ones; the modified date is wrapped in a Date
	 * without a null check.
	 */
	public static ListDraftMessageItem getDraftMessageItem(Message message) {
		ListDraftMessageItem item = new ListDraftMessageItem(message);
		populateBaseOutboundMessageItem(item, message);
		
		Date modifiedDate = new Date(message.getModifiedDate());
		String shortModifiedDate = Utilities.brarerixFormatDateText(modifiedDate);
		item.setShortModifiedDate(shortModifiedDate);
		
		// Messages without account groups show the author's visible id and image when the author
		// and those values exist. Messages with account groups show a group name and the group
		// indicator drawable, and the image URL is cleared.
		boolean hasAccountGroups = MessageUtil.hasAccountGroups(message);
		if(hasAccountGroups == false) {
			User author = BootstrapUtil.getUser(message.getAuthorId());
			if(author != null) {
				if(author.getVisibleId() != null) {
					item.setSenderName(author.getVisibleId());
				}
				if(author.getProfileImageUrl() != null) {
					item.setSenderImageUrl(author.getProfileImageUrl());
				}
			}
		} else {
			String senderName = MessageUtil.getProfileNameForAccountGroups(message);
			item.setSenderName(senderName);
			item.setSenderImageUrl(null);
			item.setSenderImageResource(R.drawable.account_group_indicator);
		}
		// Account ids are passed through in both branches.
		item.setAccountIds(message.getAccountIds());
		
		String scheduleInfo = Utilities.getDraftMessageScheduleInfo(message);
		item.setScheduledInfo(scheduleInfo);
		
		String statusInfo = Utilities.getMessageStatusInfo(message);
		item.setMessageStatusInfo(statusInfo);
		
		List<ChannelSpecificMessageData<Content>> channelSpecificMessageDataList = message.getChannelSpecificContentList();
		// Title and message are replaced from channel-specific content only when there is exactly
		// one entry; with two or more entries, the values from the main content set earlier are
		// kept.
		if(!CollectionUtils.isEmpty(channelSpecificMessageDataList)) {
			if(channelSpecificMessageDataList.size() == 1) {
				ChannelSpecificMessageData<Content> channelSpecificMessageData = channelSpecificMessageDataList.get(0);
				Content content = channelSpecificMessageData.getData();
				item.setTitle(content.getTitle());
				item.setMessage(content.getMessage());
			}
		}
		return item;
	}
	
	/**
	 * Scheduled posts show the creation date in the short date slot and the account as sender, and
	 * the author's image is passed to setAccountImageUrl.
	 */
	public static ListScheduledMessageItem getScheduledMessageItem(Post scheduledMessage) {
		ListScheduledMessageItem item = new ListScheduledMessageItem(scheduledMessage);
		populateBaseOutboundMessageItem(item, scheduledMessage);
		
		Date modifiedDate = new Date(scheduledMessage.getCreatedDate());
		String shortModifiedDate = Utilities.brarerixFormatDateText(modifiedDate);
		item.setShortModifiedDate(shortModifiedDate);
		
		Account account = BootstrapUtil.getAccount(scheduledMessage.getAccountId());
		if(account != null) {
			item.setSenderName(account.getScreenName());
			item.setSenderImageUrl(account.getProfileImgUrl());
		}
		
		User author = BootstrapUtil.getUser(scheduledMessage.getAuthorId());
		if(author != null && author.getProfileImageUrl() != null) {
			item.setAccountImageUrl(author.getProfileImageUrl());
		}
		
		// The account type is read without a null check here, unlike in the approval row, so
		// scheduled posts must carry one.
		ChannelType channelType = scheduledMessage.getAccountType().getChannelType();
		int imageResourceId = channelType.getImageResource();
		item.setChannelImageResource(imageResourceId);
		
		String scheduleInfo = Utilities.getScheduledMessageScheduleInfo(scheduledMessage);
		item.setScheduledInfo(scheduleInfo);
		
		String statusInfo = Utilities.getScheduledMessageStatusInfo(scheduledMessage);
		item.setMessageStatusInfo(statusInfo);
		
		String publishError = Utilities.getScheduledMessagePublishError(scheduledMessage);
		item.setPublishError(publishError);
		
		return item;
	}
	
	/**
	 * Approval rows follow the scheduled layout, but the channel icon is skipped when the account
	 * type is missing.
	 */
	public static ListApprovalMessageItem getPostApprovalMessageItem(PostApprovalTask approvalMessage, ApprovalQueue approvalQueue) {
		ListApprovalMessageItem item = new ListApprovalMessageItem(approvalMessage);
		populateBaseOutboundMessageItem(item, approvalMessage);
		
		Date modifiedDate = new Date(approvalMessage.getCreatedTimeInMillis());
		String shortModifiedDate = Utilities.brarerixFormatDateText(modifiedDate);
		item.setShortModifiedDate(shortModifiedDate);
		
		Account account = BootstrapUtil.getAccount(approvalMessage.getAccountId());
		if(account != null) {
			item.setSenderName(account.getScreenName());
			item.setSenderImageUrl(account.getProfileImgUrl());
		}
		
		User author = BootstrapUtil.getUser(approvalMessage.getAuthorId());
		if(author != null && author.getProfileImageUrl() != null) {
			item.setAccountImageUrl(author.getProfileImageUrl());
		}
		
		if(approvalMessage.getAccountType() != null) {
			ChannelType channelType = approvalMessage.getAccountType().getChannelType();
			int imageResourceId = channelType.getImageResource();
			item.setChannelImageResource(imageResourceId);
		}
		
		String scheduleInfo = Utilities.getApprovalMessageScheduleInfo(approvalMessage);
		item.setScheduledInfo(scheduleInfo);
		
		String approvalInfo = Utilities.getApprovalMessageApprovalInfo(approvalMessage, approvalQueue);
		item.setApprovalInfo(approvalInfo);
		
		// A rejected task gets the fixed text Rejected and no status info; every other status gets
		// its status text from Utilities.
		ApprovalStatus status = approvalMessage.getCurrentStatus();
		if(status == ApprovalStatus.REJECTED) {
			item.setRejected("Rejected");
		} else {
			String statusInfo = Utilities.getApprovalMessageStatusInfo(approvalMessage);
			item.setMessageStatusInfo(statusInfo);
		}
		
		return item;
	}
	
	/**
	 * The published date is optional and leaves the short date unset when missing; the account
	 * type is required for the channel icon.
	 */
	public static ListSentMessageItem getSentMessageItem(Post sentMessage) {
		ListSentMessageItem item = new ListSentMessageItem(sentMessage);
		populateBaseOutboundMessageItem(item, sentMessage);
		
		Long publishedDate = sentMessage.getPublishedDate();
		if(publishedDate != null) {
			Date modifiedDate = new Date(publishedDate);
			String shortModifiedDate = Utilities.brarerixFormatDateText(modifiedDate);
			item.setShortModifiedDate(shortModifiedDate);
		}
		
		Account account = BootstrapUtil.getAccount(sentMessage.getAccountId());
		if(account != null) {
			item.setSenderName(account.getScreenName());
			item.setSenderImageUrl(account.getProfileImgUrl());
		}
		
		ChannelType channelType = sentMessage.getAccountType().getChannelType();
		int imageResourceId = channelType.getImageResource();
		item.setChannelImageResource(imageResourceId);
		
		String scheduleInfo = Utilities.getSentMessageScheduleInfo(sentMessage);
		item.setScheduledInfo(scheduleInfo);
		
		String statusInfo = Utilities.getSentMessageStatusInfo(sentMessage);
		item.setMessageStatusInfo(statusInfo);
		
		
		
		return item;
	}

	/**
	 * A null list gives an empty list; each response becomes one notification row.
	 */
	public static List<TableItem> getNotificationListItems(List<NotificationResponse> notificationList) {
		List<TableItem> items = new ArrayList<TableItem>();
		if(notificationList == null) {
			return items;
		}
		for(NotificationResponse notificationResponse : notificationList) {
			TableItem item = getItemForNotificationResponse(notificationResponse);
			if(item != null) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Unlike the other list builders, empty or null input gives null rather than an empty list, so
	 * callers must check. Assets that map to no row are dropped, so the output can be shorter than
	 * the input.
	 */
	public static List<RecyclableViewItem> getSAMItem(List<SocialMediaAsset> socialMediaAssets) {
		List<RecyclableViewItem> items = null;
		if(CollectionUtils.isEmpty(socialMediaAssets)) {
			return items;
		} 
		items = new ArrayList<RecyclableViewItem>();
		for(SocialMediaAsset socialMediaAsset : socialMediaAssets) {
			AbstractListSAMItem samItem = getSAMItem(socialMediaAsset);
			if(samItem != null) {
				items.add(samItem);
			}
		}
		return items;
	}

	/**
	 * Maps the asset's media type to a row class. Link, photo and video rows also get an
	 * attachment built from the asset, and the document-like kinds share one common row with the
	 * type's default icon. A null asset or type, or a type with no case here, gives null.
	 */
	private static AbstractListSAMItem getSAMItem(SocialMediaAsset socialMediaAsset) {
		if(socialMediaAsset == null || socialMediaAsset.getAssetType() == null) {
			return null;
		}
		AbstractListSAMItem samItem = null;
		MediaAssetType mediaAssetType = socialMediaAsset.getAssetType();
		Attachment attachment = null;
		switch (mediaAssetType) {
			case TARGETING:
				samItem = new ListSAMTargetingItem(socialMediaAsset);
				break;
			case TEXT:
				samItem = new ListSAMTextItem(socialMediaAsset);
				break;
			case POST:
				samItem = new ListSAMPostItem(socialMediaAsset);
				break;
			case LINK:
				attachment = AssetUtils.getAttachmentForMediaAsset(socialMediaAsset);
				samItem = new ListSAMLinkItem(socialMediaAsset, attachment);
				break;
			case PHOTO:
			case VIDEO:
				attachment = AssetUtils.getAttachmentForMediaAsset(socialMediaAsset);
				samItem = new ListSAMPhotoVideoItem(socialMediaAsset, attachment);
				break;
			case DOC:
			case PDF:
			case PSD:
			case EXCEL:
			case RICH_TEXT:
			case PRESENTATION:
			case FONT:
				samItem = new ListSAMCommonItem(socialMediaAsset);
				// The cast is needed because samItem is declared as the abstract type; the icon is
				// the media type's default image.
				int imageResourceId = mediaAssetType.getDefaultImageResourceId();
				((ListSAMCommonItem) samItem).setImageResourceId(imageResourceId);
				break;
		}
		return samItem;
	}

	private static TableItem getItemForNotificationResponse(NotificationResponse notificationResponse) {
		ListNotificationItem notificationItem = new ListNotificationItem(notificationResponse);
		return notificationItem;
	}

	/**
	 * Fills an inbound row from its message. Sender fields, the channel icon and profile tag icons
	 * are set only when there is a sender profile. Dog-ear icon, text, media preview, message
	 * type, campaign, date and sentiment come from the message itself, and status, assignee and
	 * queue count from its workflow properties when present.
	 */
	private static void populateInboundMessageItem(ListInboundMessageItem listInboundMessageItem, InboundMessage inboundMessage) {
		ChannelType channelType = inboundMessage.getChannelType();
		
		InboundProfile senderProfile = inboundMessage.getSenderProfile();
		if(senderProfile != null) {
			listInboundMessageItem.setSenderProfileImageUrl(senderProfile.getProfileImgUrl());
			
			String senderName = senderProfile.getName();
			// Twitter rows always take the screen name; other channels use the profile name and
			// fall back to the screen name only when the name is empty. For example, a non-Twitter
			// sender with an empty name but a screen name shows the screen name.
			if(TextUtils.isEmpty(senderName) || inboundMessage.getChannelType() == ChannelType.TWITTER) {
				senderName = senderProfile.getScreenName();
			}
			// Fall back to the display name when no sender name is available
			if(TextUtils.isEmpty(senderName)){
				senderName= senderProfile.getSenderDisplayName();
			}
			listInboundMessageItem.setSenderName(senderName);
			
			String toProfileImageUrl = inboundMessage.getReceiverProfileImageUrl();
			listInboundMessageItem.setToProfileImageUrl(toProfileImageUrl);
			
			// The channel type must be non-null when a sender profile exists, since its icon is
			// read here.
			int imageResourceId = channelType.getImageResource();
			listInboundMessageItem.setChannelImageResource(imageResourceId);
			
			List<String> profileTagImageUrls = new ArrayList<String>();
			int index = 0;
			// index counts only tags that have an icon, and the check runs at the start of each
			// iteration, so at most four icons are kept: with six tags that all have icons, the
			// fifth iteration sees index 4 and stops. Tags without an icon are skipped without
			// being counted. The workflow properties and tag list are read without null checks.
			for(ProfileTag tag : senderProfile.profileWorkflowProperties.getTags()) {
				if(index > 3) {
					break;
				}
				if(!TextUtils.isEmpty(tag.iconUrl)) {
					profileTagImageUrls.add(tag.iconUrl);
					index++;
				}
			}
			listInboundMessageItem.setProfileTagImageUrls(profileTagImageUrls);
		}
		
		int dogEarImageResource = MessageUtil.getDogEarImageResource(inboundMessage);
		String contentDescription = MessageUtil.getContentDescriptionForDogEarIcon(inboundMessage);
		listInboundMessageItem.setDogEarImageResource(dogEarImageResource, contentDescription);
		
		listInboundMessageItem.setTitle(inboundMessage.getTitle());
		listInboundMessageItem.setMessage(inboundMessage.getMessage());
		listInboundMessageItem.setChannelType(channelType);
		
		// The delete notice is only ever switched on here; a message that is not deleted leaves
		// the item's default.
		if(inboundMessage.isDeleted()) {
			listInboundMessageItem.setShowDeleteMessage(true);
		}
		
		List<Media> mediaList = inboundMessage.getMediaList();
		if(!CollectionUtils.isEmpty(mediaList)) {
			Media media = mediaList.get(0);
			// Only the first media entry is previewed.
			listInboundMessageItem.setMediaUrl(media.getSource());
			listInboundMessageItem.setMediaPreviewUrl(media.getPicture());
			
			// Fall back to the caption when the description is empty
			String description = media.getDescription();
			if(TextUtils.isEmpty(description)) {
				description = media.getCaption();
			}
			listInboundMessageItem.setMediaTitle(media.getName());
			listInboundMessageItem.setMediaDescription(description);
		}
		
		// The message type code must map to a type, because its display name is read directly.
		MessageType messageType = MessageType.fromMessageTypeCode(inboundMessage.getMessageType());
		listInboundMessageItem.setMessageType(messageType.getDisplayName());

		Campaign campaign = BootstrapUtil.getClientCampaign(inboundMessage.getClientAndCampaignId());
		String campaignName = null;
		if(campaign != null) {
			campaignName = campaign.getCampaignName();
		}
		// The campaign name is set even when null, so an unknown campaign leaves the field empty.
		listInboundMessageItem.setCampaignName(campaignName);
		
		Date createdTime = inboundMessage.getSnCreatedTime();
		String publishedDateText = Utilities.brarerixFormatDateText(createdTime);
		listInboundMessageItem.setShortPublishedDate(publishedDateText);
		
		WorkflowProperties workflowProperty = inboundMessage.getWorkflowProperties();
		if(workflowProperty != null) {
			String status = Utilities.getStatus(workflowProperty);
			listInboundMessageItem.setStatus(status);
			Long assignmentDetailsUserId = null;
			if(workflowProperty.getUserAssignmentDetails() != null){
				assignmentDetailsUserId = workflowProperty.getUserAssignmentDetails().getAssignedToUserId();
			}
			String assignedToUserName = null;
			Map<Long, User> allUsers = BootstrapUtil.getAllUsers();
			// The assignee name, first and last name joined by one space, is built only when the
			// user map is available and contains the assigned id; otherwise the field is set to
			// null.
			if(allUsers != null && assignmentDetailsUserId != null && allUsers.containsKey(assignmentDetailsUserId)) {
				User user = allUsers.get(assignmentDetailsUserId);
				assignedToUserName = user.getFirstName() + " " + user.getLastName();
			}
			listInboundMessageItem.setAssignedUser(assignedToUserName);
			
			// Counts only the queues the current user can access, adding client and partner
			// matches: three client queues of which two are accessible, plus one accessible
			// partner queue, give a count of 3.
			int queueCount = 0;
			List<QueueDetails> clientQueues = workflowProperty.getClientQueues();
			if(clientQueues != null && clientQueues.size() > 0) {
				// The accessible id list is fetched only when there are client queues, and it must
				// then be non-null.
				List<Long> accessibleClientQueueIds = BootstrapUtil.getAccessibleClientQueueIds();
				for(QueueDetails queue : clientQueues) {
					if(accessibleClientQueueIds.contains(queue.getQueueId())) {
						queueCount++;
					}
				}
			}
			List<QueueDetails> partnerQueues = workflowProperty.getPartnerQueues();
			if(partnerQueues != null && partnerQueues.size() > 0) {
				List<Long> accessiblePartnerQueueIds = BootstrapUtil.getAccessiblePartnerQueueIds();
				for(QueueDetails queue : partnerQueues) {
					if(accessiblePartnerQueueIds.contains(queue.getQueueId())) {
						queueCount++;
					}
				}
			}
			listInboundMessageItem.setQueuesCount(queueCount);
			listInboundMessageItem.setSpam(workflowProperty.isSpam());
		}
		// Runs outside the null check, so Utilities receives null when the message has no workflow
		// properties.
		int sentimentImageResource = Utilities.getSentimentImageResource(workflowProperty);
		listInboundMessageItem.setSentimentImageResource(sentimentImageResource);
	}
	
	/**
	 * Fills the fields shared by outbound rows: title and message from the main content, a preview
	 * of the first attachment media, the campaign name, and the targeting and gating summaries.
	 */
	private static void populateBaseOutboundMessageItem(ListOutboundMessageItem item, BaseOutboundMessage outboundMessage) {
		Content content = outboundMessage.getContent();
		if(content != null) {
			item.setTitle(content.getTitle());
			item.setMessage(content.getMessage());
		}
		
		if(content != null) {
			Attachment attachment = content.getAttachment();
			if(attachment != null) {
				List<com.brarerix.android.beans.outbound.Media> mediaList = attachment.getMediaList();
				if(!CollectionUtils.isEmpty(mediaList)) {
					com.brarerix.android.beans.outbound.Media media = mediaList.get(0);
					if(media != null && media.getType() != null) {
						// All three branches copy the same source, preview, title, description and
						// type, so the media type affects only the stored type value.
						switch (media.getType()) {
							case PHOTO:
								item.setMediaUrl(media.getSource());
								item.setMediaPreviewUrl(media.getPreviewImageUrl());
								item.setMediaTitle(media.getTitle());
								item.setMediaDescription(media.getDescription());
								item.setMediaType(media.getType());
								break;
							
							case LINK:
								item.setMediaUrl(media.getSource());
								item.setMediaPreviewUrl(media.getPreviewImageUrl());
								item.setMediaTitle(media.getTitle());
								item.setMediaDescription(media.getDescription());
								item.setMediaType(media.getType());
								break;
						
							default:
								item.setMediaUrl(media.getSource());
								item.setMediaPreviewUrl(media.getPreviewImageUrl());
								item.setMediaTitle(media.getTitle());
								item.setMediaDescription(media.getDescription());
								item.setMediaType(media.getType());
								break;
						}
					}
				}
			}
		}
		
		// The campaign is resolved through the taxonomy's campaign id; a missing taxonomy or an
		// unknown campaign sets the name to null.
		Taxonomy taxonomy = outboundMessage.getTaxonomy();
		String campaignName = null;
		if(taxonomy != null) {
			Campaign campaign = BootstrapUtil.getClientCampaign(taxonomy.getCampaignId());
			if(campaign != null) {
				campaignName = campaign.getCampaignName();
			}
		}
		item.setCampaignName(campaignName);
		populateTagrteingAndGatingInfo(item, outboundMessage);
	}

	/**
	 * Only posts carry targeting. Each field key of each target becomes its display name and is
	 * sorted by placement: DEFAULT and UNKNOWN go to targeting, PAGE goes to gating, and any other
	 * placement is ignored. Each list is joined with a comma and a space and set only when not
	 * empty, so two DEFAULT keys and one PAGE key give a two-title targeting string and a
	 * one-title gating string.
	 */
	private static void populateTagrteingAndGatingInfo(ListOutboundMessageItem item, BaseOutboundMessage outboundMessage) {
		if (outboundMessage instanceof Post) {
			final Post post = (Post) outboundMessage;
			List<AudienceTarget> audienceTargetList = post.getTargeting();
			if (!CollectionUtils.isEmpty(audienceTargetList)) {
				List<String> targetingList = new ArrayList<String>();
				List<String> gatingList = new ArrayList<String>();
				for (AudienceTarget audienceTarget : audienceTargetList) {
					Map<String, List<AudienceTargetFieldOption>> targetOptions = audienceTarget.getTargetOptions();
					if (!Utilities.isEmpty(targetOptions)) {
						AudienceTarget.PlacementType placementType = audienceTarget.getPlacementType();
						// Titles follow the map's key iteration order. A target that has options
						// must also have a placement type, since switching on null throws.
						for (String audienceTargetField : targetOptions.keySet()) {
							String title = BootstrapUtil.getAudienceTargetFieldDisplayName(audienceTargetField);
							switch (placementType) {
								case DEFAULT:
								case UNKNOWN:
									targetingList.add(title);
									break;

								case PAGE:
									gatingList.add(title);
									break;
							}
						}
					}
				}
				if (!CollectionUtils.isEmpty(targetingList)) {
					item.setAudienceTargeting(TextUtils.delimiterSeparatedString(targetingList, ", "));
				}
				if (!CollectionUtils.isEmpty(gatingList)) {
					item.setAudienceGating(TextUtils.delimiterSeparatedString(gatingList, ", "));
				}
			}
		}
	}
}
