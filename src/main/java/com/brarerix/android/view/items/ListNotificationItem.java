/*
 * Renders one row of a notification list from a single NotificationResponse. getView inflates a
 * new row or reuses a recycled one, caches its child views in a ViewHolder kept in the view tag,
 * and resets visibilities. It then fills the title line, the description block and the read-state
 * background, in that order. The description step switches on the payload's DataType, casts the
 * payload, gathers texts, image URLs, channel icon, status and date into locals, and writes them
 * all to the views in one pass at the end. The helper methods read the viewHolder field, which
 * getView sets first, so they only work when called from getView.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.notifications.DataType;
import com.brarerix.android.beans.notifications.NotificationData;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.NotificationHelper;
import com.brarerix.android.util.TextBuilder;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A list row backed by one notification; getView may be called many times with different recycled
 * views.
 */
public class ListNotificationItem implements TableItem {

	/**
	 * Points at the holder of whichever row was bound last; each getView call overwrites it before
	 * any update method runs.
	 */
	private ViewHolder viewHolder;
	private NotificationResponse mNotificationResponse;

	/**
	 * The response is kept for the item's lifetime and read again on every bind.
	 */
	public ListNotificationItem(NotificationResponse notificationResponse) {
		mNotificationResponse = notificationResponse;
	}

	public NotificationResponse getNotificationResponse() {
		return mNotificationResponse;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent,
			Context context) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent, so the row is not attached here; the list attaches the
			// returned view.
			view = inflater.inflate(R.layout.list_item_notification, null);
			// Storing the holder in the tag lets recycled rows skip the view lookups on later
			// binds.
			view.setTag(new ViewHolder(view));
		}

		viewHolder = (ViewHolder) view.getTag();
		// A recycled row may still carry GONE states from an earlier notification, for example the
		// LST_TOPIC branch hiding the images, so visibilities are restored before filling.
		viewHolder.resetViews();

		// Each update below reads the holder assigned just above.
		updateNotificationSummary();
		updateNotificationDescription();
		updateBackgroundColor();

		return view;
	}

	/** Updates the title and publishing time of notification. */
	private void updateNotificationSummary() {
		final String notificationTitle = getNotificationTitle();
		final String publishedDateText = Utilities
				.brarerixFormatDateText(mNotificationResponse.getCreatedOn());

		ViewUtils.setHtmlText(viewHolder.notificationTitle, notificationTitle,
				View.GONE);
		ViewUtils.setText(viewHolder.notificationTime, publishedDateText,
				View.GONE);
	}

	/** Updates the description of notification. */
	private void updateNotificationDescription() {
		NotificationData notificationData = mNotificationResponse
				.getNotificationData();
		DataType dataType = notificationData.getType();

		String notificationDescriptionTitle = null;
		String notificationDescriptionSubTitle = null;
		String senderProfileImageUrl = null;
		String receiverProfileImageUrl = null;
		String additionalInfo = null;
		ChannelType channelType = null;
		String status = null;
		String modifiedDate = null;
		// The channel icon keeps this initial value unless a branch finds a channel type; it is
		// passed unchanged to setImageUri with View.GONE.
		int channelImageResource = -10;
		boolean isAccountGroupMessage = false;

		// These two types carry no description payload, so the whole description area is hidden
		// and the switch is skipped.
		if (dataType == DataType.LST_TOPIC || dataType == DataType.NONE) {
			
			viewHolder.senderProfileImageView.setVisibility(View.GONE);
			viewHolder.channelImageView.setVisibility(View.GONE);
			viewHolder.receiverProfileImageView.setVisibility(View.GONE);
			viewHolder.notificationDescriptionTitle.setVisibility(View.GONE);
			viewHolder.notificationDescriptionSubtitle.setVisibility(View.GONE);
			viewHolder.messageShortInfoTextView.setVisibility(View.GONE);
			viewHolder.additionalInfoTextView.setVisibility(View.GONE);
			viewHolder.campaignName.setVisibility(View.GONE);
			
		} else {

			// Each case casts getData() to the class its DataType implies; a payload of another
			// class throws ClassCastException.
			switch (dataType) {

			case INBOUND_MESSAGE:
				InboundMessage inboundMessage = (InboundMessage) notificationData
						.getData();

				if (inboundMessage != null) {
					notificationDescriptionSubTitle = inboundMessage
							.getMessage();

					InboundProfile senderProfile = inboundMessage
							.getSenderProfile();
					if (senderProfile != null) {
						notificationDescriptionTitle = senderProfile
								.getScreenName();
						// The screen name is preferred, and the display name is used when it is
						// empty.
						if (TextUtils.isEmpty(notificationDescriptionTitle)) {
							notificationDescriptionTitle = senderProfile
									.getName();
						}
						senderProfileImageUrl = senderProfile
								.getProfileImgUrl();
					}

					receiverProfileImageUrl = inboundMessage
							.getReceiverProfileImageUrl();

					channelType = inboundMessage.getChannelType();
					if (channelType != null) {
						channelImageResource = channelType.getImageResource();
					}
					// The message type code is mapped to its display name, which later feeds the
					// status part of the short info line.
					status = MessageType.fromMessageTypeCode(
							inboundMessage.getMessageType()).getDisplayName();

					modifiedDate = Utilities
							.brarerixFormatDateText(inboundMessage
									.getSnCreatedTime());
				}
				break;

			case INBOUND_PROFILE:
				AudienceProfile audienceProfile = (AudienceProfile) notificationData
						.getData();

				if (audienceProfile != null) {
					List<SocialProfile> socialProfiles = audienceProfile
							.getSocialProfiles();
					if (!CollectionUtils.isEmpty(socialProfiles)) {
						// Only the first social profile is shown, even when the audience profile
						// has several.
						SocialProfile socialProfile = socialProfiles.get(0);
						notificationDescriptionTitle = socialProfile.getName();
						notificationDescriptionSubTitle = socialProfile.getBio();
						senderProfileImageUrl = socialProfile
								.getProfileImageUrl();
					}
				}
				break;

			case POST_APPROVAL_TASK:
			case POST:
				Post post = (Post) notificationData.getData();

				if (post != null) {
					// The account is looked up from bootstrap data by id; when it is missing, the
					// title, sender image and channel icon stay unset.
					Account account = BootstrapUtil.getAccount(post
							.getAccountId());
					if (account != null) {
						notificationDescriptionTitle = account.getScreenName();
						senderProfileImageUrl = account.getProfileImgUrl();
						channelType = account.getChannelType();
						if (channelType != null) {
							channelImageResource = channelType
									.getImageResource();
						}
					}

					Content content = post.getContent();
					if (content != null) {
						notificationDescriptionSubTitle = content.getMessage();
					}

					// The receiver image comes from the post's author, not from the account.
					User user = BootstrapUtil.getUser(post.getAuthorId());
					if (user != null) {
						receiverProfileImageUrl = user.getProfileImageUrl();
					}

					status = post.getStatus();
					Long postModifiedDate = post.getModifiedDate();
					if (postModifiedDate != null) {
						modifiedDate = Utilities
								.brarerixFormatDateText(new Date(
										postModifiedDate));
					}
				}
				break;

			case MESSAGE_APPROVAL_TASK:
			case MESSAGE:
			case DRAFT:
				Message message = (Message) notificationData.getData();

				if (message != null) {
					
					// Messages sent through account groups show a group name and a group indicator
					// image instead of the author.
					isAccountGroupMessage = MessageUtil.hasAccountGroups(message);

					if (!isAccountGroupMessage) {
						
						User author = BootstrapUtil.getUser(message
								.getAuthorId());
						if (author != null) {
							if (author.getVisibleId() != null)
								notificationDescriptionTitle = author
										.getVisibleId();
							if (author.getProfileImageUrl() != null)
								senderProfileImageUrl = author
										.getProfileImageUrl();
						}
					} else {
						
						notificationDescriptionTitle = MessageUtil.getProfileNameForAccountGroups(message);
					}

					List<ChannelSpecificMessageData<Content>> channelSpecificContentList = message
							.getChannelSpecificContentList();
					if (!CollectionUtils.isEmpty(channelSpecificContentList)) {
						Content content = channelSpecificContentList.get(0)
								.getData();
						if (content != null) {
							notificationDescriptionSubTitle = content
									.getMessage();
						}
					}

					// The same author lookup also supplies the receiver image, so for a non-group
					// message the sender and receiver images both come from the author.
					User user = BootstrapUtil.getUser(message.getAuthorId());
					if (user != null) {
						receiverProfileImageUrl = user.getProfileImageUrl();
					}

					status = message.getStatus();
					Long postModifiedDate = message.getModifiedDate();
					if (postModifiedDate != null) {
						modifiedDate = Utilities
								.brarerixFormatDateText(new Date(
										postModifiedDate));
					}
				}
				break;

			case SUGGESTION:
				SuggestionRestDTO suggestion = (SuggestionRestDTO) notificationData
						.getData();
				// Title and additional info are set only when the first asset has an asset class.
				// For a description "Grow reach", additionalInfo becomes the objective label
				// followed by "Grow reach"; an empty description appends the not-found string
				// instead.
				if (suggestion != null && suggestion.getSuggestion() != null) {
					Suggestion suggestionBean = suggestion.getSuggestion();

					Long ownerUserId = suggestionBean.getOwnerUser();
					if (ownerUserId != null) {
						User user = BootstrapUtil.getUser(ownerUserId);
						if (user != null) {
							senderProfileImageUrl = user.getProfileImageUrl();
						}
					}

					List<SuggestionAssetData> suggestionAssets = suggestionBean
							.getSuggestionAssets();
					if (!CollectionUtils.isEmpty(suggestionAssets)) {
						SuggestionAssetData suggestionAssetData = suggestionAssets
								.get(0);
						if (suggestionAssetData != null) {
							SuggestionAssetClassType assetClassType = suggestionAssetData
									.getAssetClass();
							if (assetClassType != null) {
								String objective = suggestionBean
										.getDescription();
								additionalInfo = ResourceUtils
										.stringFromResource(R.string.objective);
								if (TextUtils.isEmpty(objective)) {
									additionalInfo = additionalInfo
											+ ResourceUtils
													.stringFromResource(R.string.objective_not_found);
								} else {
									additionalInfo += objective;
								}
								// The title is the enum constant name of the asset class, shown as
								// is.
								notificationDescriptionTitle = assetClassType
										.name();
							}
						}
					}
				}
				break;

			case TEXT:
				// The TEXT payload is a String. The non-greedy pattern removes each tag
				// separately, so "<b>Hi</b> there" becomes "Hi there".
				notificationDescriptionTitle = (String) notificationData
						.getData();
				// The string we receive has html tags, we need to remove them.
				notificationDescriptionTitle = notificationDescriptionTitle
						.replaceAll("\\<.*?\\>", "");
				break;

			case SAM:
				SocialMediaAsset samAsset = (SocialMediaAsset) notificationData
						.getData();
				if (samAsset != null) {
					notificationDescriptionTitle = samAsset.getName();
					notificationDescriptionSubTitle = samAsset.getDescription();
					DigitalAsset digitalAsset = samAsset.getDigitalAsset();
					if (digitalAsset != null) {
						senderProfileImageUrl = digitalAsset.getPreviewUrl();
					}
				} else {
					// Returns before any description view is written; getView still updates the
					// background afterwards.
					return;
				}
				break;

			case AD_APPROVAL_MESSAGE:
				// This type reads its fields from the extras map rather than from getData().
				Map<String, Object> extraData = notificationData.getExtras();
				// CHANNEL_TYPE must name a ChannelType constant exactly, or valueOf throws
				// IllegalArgumentException.
				channelType = ChannelType.valueOf((String) extraData
						.get("CHANNEL_TYPE"));
				channelImageResource = channelType.getImageResource();
				// Here the receiver image is the notification sender's image, and the sender slot
				// shows the account image from the extras.
				receiverProfileImageUrl = mNotificationResponse
						.getSenderProfileImageURL();
				mNotificationResponse.getSenderId();
				senderProfileImageUrl = (String) extraData
						.get("ACCOUNT_IMAGE_URL");
				notificationDescriptionTitle = (String) extraData
						.get("ACCOUNT_NAME");
				break;

			case UNIVERSAL_CASE_WITH_PROFILE:
				final UniversalCaseWithProfile caseWithProfile =
					(UniversalCaseWithProfile) notificationData.getData();
				final InboundProfile profile = caseWithProfile.getProfile();
				if (profile != null) {
					notificationDescriptionTitle = profile.getName();
					senderProfileImageUrl = profile.getProfileImgUrl();

					// The channel is resolved from the profile's network type; a null result
					// leaves the icon at its initial value.
					channelType = ChannelType.getChannelType(profile.getSnType());
					if (channelType != null) {
						channelImageResource = channelType.getImageResource();
					}
				}

				// The case subject fills the status slot, so it goes through the lowercase and
				// capitalise formatting of the short info line.
				status = caseWithProfile.getUniversalCase().getSubject();
				notificationDescriptionSubTitle = caseWithProfile.getUniversalCase().
						getDescription();
				break;

			default:
				break;
			}

			// Every branch that does not return ends here, and the collected locals are written to
			// the views in one pass.
			ViewUtils.setText(viewHolder.notificationDescriptionTitle,
					notificationDescriptionTitle, View.GONE);
			// The subtitle is rendered as HTML, and the channel type is passed along with it.
			Utilities.setHtmlText(viewHolder.notificationDescriptionSubtitle,
					notificationDescriptionSubTitle, View.GONE, false, channelType);
			ViewUtils.setText(viewHolder.additionalInfoTextView,
					additionalInfo, View.GONE);

			// When there is no URL and no account group, the sender image is hidden.
			if (senderProfileImageUrl != null) {
				// A URL takes priority over the group indicator, so a group message that has an
				// image URL shows that image.
				ViewUtils.setImageUriWithPlaceholder(
						viewHolder.senderProfileImageView,
						senderProfileImageUrl,
						ViewUtils.getUserProfilePlaceholder());
			}
			else if (isAccountGroupMessage) {
				ViewUtils.setImageUri(viewHolder.senderProfileImageView,
						R.drawable.account_group_indicator, View.GONE);
			}
			else {
				viewHolder.senderProfileImageView.setVisibility(View.GONE);
			}

			// The receiver image is set even when the URL is null, and the placeholder is supplied
			// for that case.
			ViewUtils.setImageUriWithPlaceholder(
					viewHolder.receiverProfileImageView,
					receiverProfileImageUrl, ViewUtils.getUserProfilePlaceholder());

			ViewUtils.setImageUri(viewHolder.channelImageView,
					channelImageResource, View.GONE);

			// Builds the status and date line. Status "SENT" with date "2h" gives "Sent • 2h". A
			// status without a date leaves a trailing " • ", and with neither the text is empty.
			StringBuilder messageShortInfo = new StringBuilder();
			if (!TextUtils.isEmpty(status)) {
				messageShortInfo.append(TextUtils.uppercaseFirstCharacter(
						status.toLowerCase())).append(" \u2022 ");
			}
			if (modifiedDate != null) {
				messageShortInfo.append(modifiedDate);
			}
			ViewUtils.setText(viewHolder.messageShortInfoTextView, messageShortInfo.
					toString(), View.GONE);
		}
	}

	/** Updates the background of list item according to the read state of the notification. */
	private void updateBackgroundColor() {

		// Unread notifications keep the highlight colour. A resource id of 0 makes
		// setBackgroundResource remove the background, so read rows show none.
		int bgColor = R.color.bulk_action_message_selected_color;
		// An explicit mark-as-read counts the same as the read flag.
		if (mNotificationResponse.isExplicitMarkAsRead() || mNotificationResponse.isRead()) {
			bgColor = 0;
		}
		viewHolder.mainContainerView.setBackgroundResource(bgColor);
	}

	/**
	 * Returns the notification title built from sender name and
	 * notification summary.
	 *
	 * @return text built from sender name and notification summary
	 */
	private String getNotificationTitle() {
		// The sender name is bold, followed by a space and the summary from NotificationHelper.
		// For example, sender "Sam" and summary "replied" give bold "Sam", then " replied". The
		// result is set as HTML in updateNotificationSummary.
		TextBuilder title = new TextBuilder();

		final String senderName = mNotificationResponse.getSenderName();
		final String notificationSummary = NotificationHelper.getNotificationSummary(
				mNotificationResponse);

		title.withBoldText(senderName).withText(" ").withText(notificationSummary);

		return title.build();
	}

	/**
	 * Caches child view lookups for one row. The three image views are found inside
	 * mainContainerView, while the text views are found from the row root.
	 */
	private static class ViewHolder {
		private View mainContainerView;
		private TextView notificationTitle;
		private TextView notificationTime;
		private SprDraweeView senderProfileImageView;
		private SprDraweeView receiverProfileImageView;
		private SprDraweeView channelImageView;
		private TextView notificationDescriptionTitle;
		private TextView notificationDescriptionSubtitle;
		private TextView campaignName;
		private TextView messageShortInfoTextView;
		private TextView additionalInfoTextView;

		public ViewHolder(View view) {
			mainContainerView = ViewUtils.getView(R.id.main_container, view);

			notificationTitle = ViewUtils.getTextView(R.id.notification_title, view);
			notificationTime = ViewUtils.getTextView(R.id.notification_time, view);
			senderProfileImageView = ViewUtils.getDraweeView(R.id.sender_image, mainContainerView);
			receiverProfileImageView = ViewUtils.getDraweeView(R.id.to_profile_image, mainContainerView);
			channelImageView = ViewUtils.getDraweeView(R.id.channel_image, mainContainerView);
			notificationDescriptionTitle = ViewUtils.getTextView(
					R.id.notification_desc_title, view);
			notificationDescriptionSubtitle = ViewUtils.getTextView(
					R.id.notification_desc_subtitle, view);
			campaignName = ViewUtils.getTextView(R.id.campaign_name, view);
			messageShortInfoTextView = ViewUtils.getTextView(R.id.message_short_info, view);
			additionalInfoTextView = ViewUtils.getTextView(R.id.additional_info, view);
		}

		/**
		 * Restores only seven views. The campaign name, short info and additional info views get
		 * their visibility only from the description step.
		 */
		public void resetViews() {
			notificationTitle.setVisibility(View.VISIBLE);
			notificationTime.setVisibility(View.VISIBLE);
			senderProfileImageView.setVisibility(View.VISIBLE);
			channelImageView.setVisibility(View.VISIBLE);
			receiverProfileImageView.setVisibility(View.VISIBLE);
			notificationDescriptionTitle.setVisibility(View.VISIBLE);
			notificationDescriptionSubtitle.setVisibility(View.VISIBLE);
		}
	}
}
