/*
 * Renders one sender's profile card: two avatars, name, channel icon, up to four tag icons,
 * location, bio and a row of stat counts. The inbound message comes from the base class, and the
 * audience profile comes from a RetainedFragment that onActivityCreated fills from retained values
 * before the first render. When a message exists, its sender profile drives the card. Otherwise
 * the first social profile of the audience profile stands in and the receiver avatar is hidden.
 * refreshViews reruns the same render, and the stat row is rebuilt from scratch each time.
 */
package com.brarerix.android.ui.common.inbound.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.ProfileStats;
import com.brarerix.android.beans.ProfileTag;
import com.brarerix.android.beans.StatInfo;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.Demographics;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.common.inbound.message.AbstractInboundMessageFragment;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileFragment  extends AbstractInboundMessageFragment {
	/**
	 * OverviewFragment puts its retained-value handles under these two keys when it creates this
	 * fragment.
	 */
	public static final String ArgAudienceProfile
		= "SMID:argAudienceProfile:Profile:ProfileFragment";
	public static final String ArgInboundMessage
		= "SMID:argInboundMessage:Profile:ProfileFragment";

	private ViewGroup mRootView;
	/**
	 * Kept as a field because updateProfileStats empties and refills it on every render.
	 */
	private ViewGroup mProfileStatsContainer;

	public static interface Callbacks {
		void onOpenUrl(String url);
		void onOpenImageViewer(List<String> imagepath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.inbound_profile, // root
																						 // view
																						 null);
		mProfileStatsContainer = (ViewGroup)mRootView.findViewById(R.id.profile_stats_block);

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AudienceProfile audienceProfile = getRetainedFragment()
			.getAudienceProfile();
		if (audienceProfile == null && hasRetainedValueForKey(ArgAudienceProfile)) {
			audienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
			getRetainedFragment().setAudienceProfile(audienceProfile);
		}

		// Rendering waits until the audience profile has been restored just above, since several
		// update steps read it.
		updateViewWithData();
	}

	/**
	 * Retained Fragment class to hold the data to be shared with other fragments
	 */
	public static class RetainedFragment
		extends InboundMessageRetainedFragment {

		private AudienceProfile mAudienceProfile;

		@Override
		public AudienceProfile getAudienceProfile() {
			return mAudienceProfile;
		}

		@Override
		public void setAudienceProfile(AudienceProfile audienceProfile) {
			mAudienceProfile = audienceProfile;
		}

	}


	@Override
	protected RetainedFragment createRetainedFragment() {
		return new RetainedFragment();
	}

	@Override
	protected String getRetainedFragmentTag() {
		return "inboundProfileDetailRetainedFragmentTag";
	}

	@Override
	protected String getKeyForInboundMessageArg() {
		return ArgInboundMessage;
	}

	public void refreshViews() {
		updateViewWithData();
	}

	private void updateViewWithData() {
		updateProfileDetails();
		updateProfileStats();
	}

	private void updateProfileDetails() {
		InboundMessage inboundMessage = getInboundMessage();
		AudienceProfile audienceProfile = getAudienceProfile();
		// The header views, including the name and channel icon, are all looked up inside the
		// image container, so they must sit in that part of the layout.
		View profileImageContainerView = mRootView.findViewById(R.id.profile_image_container);

		SprDraweeView senderProfileImageView = ViewUtils.getDraweeView(R.id.sender_image, profileImageContainerView);
		SprDraweeView toProfileImageView = ViewUtils.getDraweeView(R.id.to_profile_image, profileImageContainerView);
		ImageView channelImageView = ViewUtils.getImageView(R.id.channel_image, profileImageContainerView);
		TextView senderNameTextView = ViewUtils.getTextView(R.id.sender_name, profileImageContainerView);

		// Message path: the avatar comes from the message's sender profile, but the name comes
		// from the audience profile's contact info.
		if (inboundMessage != null) {
			ChannelType channelType = inboundMessage.getChannelType();
			InboundProfile senderProfile = inboundMessage.getSenderProfile();
			if (senderProfile != null) {
				String senderProfileImageUrl = senderProfile.getProfileImgUrl();
				// An empty URL leaves the view untouched, so any earlier image stays in place.
				if (!TextUtils.isEmpty(senderProfileImageUrl))
					senderProfileImageView.setImageURI(senderProfileImageUrl);

				ViewUtils.setText(senderNameTextView, audienceProfile.getContactInfo().getFullName(), "");

				String toProfileImageUrl = inboundMessage.getReceiverProfileImageUrl();
				if (!TextUtils.isEmpty(toProfileImageUrl))
					toProfileImageView.setImageURI(toProfileImageUrl);

				if (channelType != null) {
					int imageResourceId = channelType.getImageResource();
					// A resource id of zero or less leaves the channel icon unchanged.
					if (imageResourceId > 0)
						channelImageView.setImageResource(imageResourceId);
				}

				updateProfileTags(mRootView);
				updateDemographicInfo(mRootView);
			}
		} else if(audienceProfile != null) {
			List<SocialProfile> socialProfiles = audienceProfile.getSocialProfiles();
			if(!CollectionUtils.isEmpty(socialProfiles)) {
				SocialProfile senderProfile = socialProfiles.get(0);
				ViewUtils.setText(senderNameTextView, senderProfile.getName(), "");

				String senderProfileImageUrl = senderProfile.getProfileImageUrl();
				if (!TextUtils.isEmpty(senderProfileImageUrl))
					senderProfileImageView.setImageURI(senderProfileImageUrl);

				// Without a message there is no receiver, so the second avatar is hidden.
				toProfileImageView.setVisibility(View.GONE);

				if(senderProfile.getType() != null) {
					// valueOf throws IllegalArgumentException when the type string matches no
					// ChannelType constant; the empty catch then leaves the icon unset instead of
					// aborting the render.
					try {
						ChannelType channelType = ChannelType.valueOf(senderProfile.getType());
						int imageResourceId = channelType.getImageResource();
						if (imageResourceId > 0)
							channelImageView.setImageResource(imageResourceId);
					} catch (Exception e) {
					}
				}

				// getSenderProfile reads from the message, which is null on this path, so this
				// call always takes the hiding branch of updateProfileTags.
				updateProfileTags(profileImageContainerView);
				updateDemographicInfo(mRootView);
			}
		}
	}

	private void updateProfileTags(View rootView) {

		InboundProfile senderProfile = getSenderProfile();
		View profileTagsContainer = ViewUtils.getView(R.id.profile_tags_container, rootView);

		// Tags show only when the sender, its workflow properties and a non-empty tag list all
		// exist; otherwise the whole container is hidden.
		if (senderProfile != null && senderProfile.profileWorkflowProperties != null
				&& !CollectionUtils.isEmpty(senderProfile.profileWorkflowProperties.getTags())) {

			List<SprDraweeView> tagImageViews = new ArrayList<SprDraweeView>();
			tagImageViews.add(ViewUtils.getDraweeView(R.id.tag1, profileTagsContainer));
			tagImageViews.add(ViewUtils.getDraweeView(R.id.tag2, profileTagsContainer));
			tagImageViews.add(ViewUtils.getDraweeView(R.id.tag3, profileTagsContainer));
			tagImageViews.add(ViewUtils.getDraweeView(R.id.tag4, profileTagsContainer));

			Iterator<ProfileTag> tagsIterator =  senderProfile.profileWorkflowProperties.getTags().iterator();
			int index = 0;
			// The four slots take indexes 0 to 3. For example, with six tags the loop fills slots
			// 0 to 3, stops when index reaches 4, and ignores the rest.
			while (tagsIterator.hasNext() && index <= 3){
				ProfileTag tag = tagsIterator.next();

				SprDraweeView tagImageView = tagImageViews.get(index);
				// A tag with no icon URL hides its own slot, so a blank image never shows among
				// the others.
				if (!TextUtils.isEmpty(tag.iconUrl)){

					tagImageView.setImageURI(tag.iconUrl);
					tagImageView.setVisibility(View.VISIBLE);
				} else{
					tagImageView.setVisibility(View.GONE);
				}
				index++;
			}

			// The remaining slots are hidden, because they may still be visible from an earlier
			// render. For example, with two tags index ends at 2, so slots 2 and 3 are hidden.
			for(; index <=3; index++) {
				ImageView tagImageView = tagImageViews.get(index);
				tagImageView.setVisibility(View.GONE);
			}
		} else {
			profileTagsContainer.setVisibility(View.GONE);
		}
	}


	private void updateDemographicInfo(View profileContainerView) {
		InboundProfile senderProfile = getSenderProfile();
		AudienceProfile audienceProfile = getAudienceProfile();

		TextView locationInfoTextView = ViewUtils.getTextView(R.id.location_info, profileContainerView);
		TextView bioInfoTextView = ViewUtils.getTextView(R.id.bio_info, profileContainerView);
		String location = null;
		// Location comes from the audience profile's demographics and bio from the message sender,
		// so bio is always null when there is no message.
		Demographics demographics = audienceProfile.getDemographics();
		if(demographics != null)
			location = demographics.getLocation();
		ViewUtils.setText(locationInfoTextView, location, View.GONE);

		String bio = null;
		if (senderProfile != null)
			bio = senderProfile.getBio();
		ViewUtils.setHtmlText(bioInfoTextView, bio, View.GONE);
	}


private void updateProfileStats() {
	InboundProfile senderProfile = getSenderProfile();
	List<StatInfo> statsInfo = null;
	// Only a message sender yields stats; with no message statsInfo stays null and the block is
	// hidden.
	if (senderProfile != null)
		statsInfo = ProfileStats.getStats(senderProfile);

	if(CollectionUtils.isEmpty(statsInfo)) {
		mProfileStatsContainer.setVisibility(View.GONE);
	} else {
		mProfileStatsContainer.setVisibility(View.VISIBLE);

		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		Resources res = getActivity().getResources();

		mProfileStatsContainer.removeAllViews();
		int count = 0;
		for(StatInfo statInfo : statsInfo) {
			// Existing children are cleared first, so each call through refreshViews shows a
			// single full set.
			View statItemView = layoutInflater.inflate(R.layout.inbound_stat_item, null);
			statItemView.setVisibility(View.VISIBLE);

			TextView statCountTextView = (TextView)statItemView.findViewById(R.id.stat_count);
			TextView statLabelTextView = (TextView)statItemView.findViewById(R.id.stat_label_text);

			// The count is shown as a plain decimal through String.valueOf.
			statCountTextView.setText(String.valueOf(statInfo.getStatCount()));
			statLabelTextView.setText(statInfo.getStatLabel());

			mProfileStatsContainer.addView(statItemView);

			// separators only go between items, not after the last one
			if(count != statsInfo.size() - 1) {
				// The separator's width comes from the stat_border_width dimension, and it fills
				// the row's height.
				View separatorView = new View(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					res.getDimensionPixelOffset(R.dimen.stat_border_width),
					LinearLayout.LayoutParams.MATCH_PARENT);
				// These margins are raw pixels, unlike the width, which is resolved from a
				// dimension resource.
				params.leftMargin = 15;
				params.rightMargin = 15;
				separatorView.setLayoutParams(params);
				separatorView.setBackgroundColor(res.getColor(R.color.stat_separator));

				mProfileStatsContainer.addView(separatorView);
				mProfileStatsContainer.bringChildToFront(separatorView);
			}

			// Example: with three stats, count runs 0, 1, 2 and separators follow items 0 and 1,
			// giving five children.
			count++;
		}
		}
	}

	private RetainedFragment getRetainedFragment() {
		return (RetainedFragment) mRetainedFragment;
	}

	/**
	 * Returns null whenever no inbound message is available, which the tag, bio and stats steps
	 * treat as having nothing to show.
	 */
	private InboundProfile getSenderProfile() {
		InboundMessage inboundMessage = getInboundMessage();
		InboundProfile senderProfile = null;
		if (inboundMessage != null)
			senderProfile = inboundMessage.getSenderProfile();
		return senderProfile;
	}

	private AudienceProfile getAudienceProfile() {
		return getRetainedFragment().getAudienceProfile();
	}


}
