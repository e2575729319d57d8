/*
 * Renders one sender's profile card from two sources: the case from the base class
 * (getUniversalCaseWithProfile) and an AudienceProfile restored into a RetainedFragment. The card
 * has an image, a name, a channel icon, up to four tag icons, location, bio and a row of stats.
 * onActivityCreated restores the profile and then fills the views once. refreshViews clears the
 * appended stat rows and fills everything again. Tags, bio and stats come only from the case's
 * InboundProfile, so with no case they end up hidden.
 */
package com.brarerix.android.ui.casemanagment.profile;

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
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.Demographics;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.ui.casemanagment.AbstractCaseMessageFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends AbstractCaseMessageFragment {

	/**
	 * Argument keys that OverviewFragment uses when building this fragment's Bundle.
	 */
	public static final String			ArgInboundMessage	= "SMID:argInboundMessage:Profile:ProfileFragment";
	public static final String			ArgAudienceProfile	= "SMID:argAudienceProfile:Profile:ProfileFragment";

	private ViewGroup	mRootView;
	/**
	 * updateProfileStats appends to this container on every call and never clears it.
	 */
	private ViewGroup	mProfileStatsContainer;

	/**
	 * Same shape as OverviewFragment's retained holder, but it is a separate class with its own
	 * tag.
	 */
	public static class RetainedFragment extends AbstractCaseMessageFragment.RetainedFragment {
		private AudienceProfile	mAudienceProfile;

		public AudienceProfile getAudienceProfile() {
			return mAudienceProfile;
		}

		public void setAudienceProfile(AudienceProfile audienceProfile) {
			this.mAudienceProfile = audienceProfile;
		}
	}

	public interface Callbacks {
		public void onOpenUrl(String url);

		public void onOpenImageViewer(List<String> imageUrls);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
	 * android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRootView = (ViewGroup) inflater.inflate(R.layout.inbound_profile, null);
		mProfileStatsContainer = (ViewGroup) mRootView.findViewById(R.id.profile_stats_block);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Restore the audience profile from the retained values if it is not set yet.
		if (getRetainedFragment().getAudienceProfile() == null
				&& hasRetainedValueForKey(ProfileFragment.ArgAudienceProfile)) {
			// Restores the profile only if none is held yet, so a retained profile wins over the
			// argument.
			AudienceProfile audienceProfile = (AudienceProfile) getReatinedValue(ProfileFragment.ArgAudienceProfile);
			getRetainedFragment().setAudienceProfile(audienceProfile);
		}

		BaseActivity activity = (BaseActivity) getActivity();
		updateViewWithData();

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
	protected String getKeyForUniversalCaseArg() {
		return ProfileFragment.ArgInboundMessage;
	}

	/**
	 * Fills the views again from current data. The stat container is cleared first, so the stat
	 * rows are not appended twice.
	 */
	public void refreshViews() {
		mProfileStatsContainer.removeAllViews();
		updateViewWithData();
	}

	/**
	 * Details run before stats; each half reads the case and the profile independently.
	 */
	private void updateViewWithData() {
		updateProfileDetails();
		updateProfileStats();
	}

	/**
	 * The case, if there is one, takes precedence; the audience profile's first social profile is
	 * used only when there is no case. In the case branch the sender name still comes from the
	 * audience profile, and is left empty when there is no audience profile.
	 */
	private void updateProfileDetails() {
		UniversalCaseWithProfile inboundMessage = getUniversalCaseWithProfile();
		AudienceProfile audienceProfile = getAudienceProfile();

		View profileImageContainerView = mRootView.findViewById(R.id.profile_image_container);
		SprDraweeView senderProfileImageView = ViewUtils.getDraweeView(R.id.sender_image, profileImageContainerView);
		ImageView toProfileImageView = ViewUtils.getImageView(R.id.to_profile_image, profileImageContainerView);
		ImageView channelImageView = ViewUtils.getImageView(R.id.channel_image, profileImageContainerView);
		TextView senderNameTextView = ViewUtils.getTextView(R.id.sender_name, profileImageContainerView);

		if (inboundMessage != null) {

			// A null channel type simply leaves the channel icon untouched (see below).
			ChannelType messageType = inboundMessage.getUniversalCase().getChannelType();
			InboundProfile inboundProfile = inboundMessage.getProfile();

			if (inboundProfile != null) {
				String profileImageUrl = inboundProfile.getProfileImgUrl();
				if (!TextUtils.isEmpty(profileImageUrl)) {
					senderProfileImageView.setImageURI(profileImageUrl);
				}

				ViewUtils.setText(senderNameTextView,
						audienceProfile != null ? audienceProfile.getContactInfo().getFullName() : null, "");

				if (messageType != null) {
					int messageTypeImage = messageType.getImageResource();
					// A resource id of 0 or less is treated as "no icon" and skipped.
					if (messageTypeImage > 0) {
						channelImageView.setImageResource(messageTypeImage);
					}
				}

				// Both tags and demographics are looked up under the whole root view in this
				// branch.
				updateProfileTags(mRootView);
				updateDemographicInfo(mRootView);
			}
		} else if (audienceProfile != null) {
			List<SocialProfile> senderProfiles = audienceProfile.getSocialProfiles();

			if (!CollectionUtils.isEmpty(senderProfiles)) {
				SocialProfile senderProfile = senderProfiles.get(0);

				ViewUtils.setText(senderNameTextView, senderProfile.getName(), "");

				String profileImageUrl = senderProfile.getProfileImageUrl();
				if (!TextUtils.isEmpty(profileImageUrl)) {
					senderProfileImageView.setImageURI(profileImageUrl);
				}
				// The to-profile image is hidden only in this audience-only branch; the case
				// branch leaves its visibility as is.
				toProfileImageView.setVisibility(View.GONE);

				// valueOf throws IllegalArgumentException when the type string is not the name of
				// a ChannelType constant. The catch swallows it, so the channel image keeps
				// whatever it showed before.
				if (senderProfile.getType() != null) {
					try {
						ChannelType channelType = ChannelType.valueOf(senderProfile.getType());
						int channelImage = channelType.getImageResource();
						if (channelImage > 0) {
							channelImageView.setImageResource(channelImage);
						}
					} catch (Exception e) {
						// Do nothing
					}
				}
				// There is no case in this branch, so getSenderProfile returns null, and
				// updateProfileTags only hides the tags container. The bio is likewise null, while
				// the location can still come from the audience profile.
				updateProfileTags(profileImageContainerView);
				updateDemographicInfo(mRootView);
			}
		}
	}

	// Tags are taken from the InboundProfile of the case
	private void updateProfileTags(View rootView) {
		InboundProfile senderProfile = getSenderProfile();
		View profileTagsContainer = ViewUtils.getView(R.id.profile_tags_container, rootView);

		// Any missing link (no case, no workflow properties, no tags) hides the whole container
		// and returns before the slots are touched.
		if (senderProfile == null || senderProfile.profileWorkflowProperties == null ||
				CollectionUtils.isEmpty(senderProfile.profileWorkflowProperties.getTags())) {
			profileTagsContainer.setVisibility(View.GONE);
			return;
		}

		List<SprDraweeView> tagIconImages = new ArrayList<SprDraweeView>();

		tagIconImages.add(ViewUtils.getDraweeView(
				R.id.tag1, profileTagsContainer));
		tagIconImages.add(ViewUtils.getDraweeView(
				R.id.tag2, profileTagsContainer));
		tagIconImages.add(ViewUtils.getDraweeView(
				R.id.tag3, profileTagsContainer));
		tagIconImages.add(ViewUtils.getDraweeView(
				R.id.tag4, profileTagsContainer));

		// The four fixed slots are filled in tag order, and any tags past the fourth are ignored.
		// A tag with an empty iconUrl still uses up its slot but hides it. For example, with 6
		// tags slots 0 to 3 are filled and imageIndex ends at 4.
		int imageIndex = 0;
		for (ProfileTag tag : senderProfile.profileWorkflowProperties.getTags()) {
			if (imageIndex > 3) {
				break;
			}

			SprDraweeView imageView = tagIconImages.get(imageIndex);
			if (!TextUtils.isEmpty(tag.iconUrl)) {
				imageView.setImageURI(tag.iconUrl);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			imageIndex++;
		}

		// If we have lesser tags than the available slots then hide the remaining ones
		for (; imageIndex <= 3; imageIndex++) {
			ImageView imageView = tagIconImages.get(imageIndex);
			imageView.setVisibility(View.GONE);
		}
	}

	private void updateDemographicInfo(View profileContainerView) {
		InboundProfile senderProfile = getSenderProfile();
		AudienceProfile audienceProfile = getAudienceProfile();

		TextView locationInfoTextView = ViewUtils.getTextView(R.id.location_info, profileContainerView);
		TextView bioInfoTextView = ViewUtils.getTextView(R.id.bio_info, profileContainerView);

		String location = null;
		// The audience profile may be null here; both callers check only a related object,
		// not this one.
		Demographics demographics = audienceProfile != null ? audienceProfile.getDemographics() : null;
		// The location comes from the audience profile's demographics, and the bio from the case's
		// inbound profile.
		if (demographics != null) {
			location = demographics.getLocation();
		}
		// View.GONE is passed as the fallback when the location is null.
		ViewUtils.setText(locationInfoTextView, location, View.GONE);

		String bio = null;
		if (senderProfile != null) {
			bio = senderProfile.getBio();
		}
		ViewUtils.setHtmlText(bioInfoTextView, bio, View.GONE);
	}

	/**
	 * A null sender profile or an empty stats list hides the container. Otherwise one inflated row
	 * is added per stat, with separators between them.
	 */
	private void updateProfileStats() {
		InboundProfile senderProfile = getSenderProfile();

		List<StatInfo> statsList = null;
		if (senderProfile != null) {
			statsList = ProfileStats.getStats(senderProfile);
		}

		if (CollectionUtils.isEmpty(statsList)) {
			mProfileStatsContainer.setVisibility(View.GONE);
		} else {
			mProfileStatsContainer.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			Resources res = getActivity().getResources();
			int statIndex = 0;

			for (StatInfo statInfo : statsList) {
				View statItem = layoutInflater.inflate(R.layout.inbound_stat_item, null);
				statItem.setVisibility(View.VISIBLE);

				TextView statCount = (TextView) statItem.findViewById(R.id.stat_count);
				TextView statLabel = (TextView) statItem.findViewById(R.id.stat_label_text);

				statCount.setText(String.valueOf(statInfo.getStatCount()));
				statLabel.setText(statInfo.getStatLabel());
				mProfileStatsContainer.addView(statItem);

				// A separator is added after every stat except the last, so 3 stats produce 5
				// children: item, separator, item, separator, item.
				if (statIndex != statsList.size() - 1) {
					View statItemSprator = new View(getActivity());

					LinearLayout.LayoutParams lpStatsSeparator = new LinearLayout.LayoutParams(
							res.getDimensionPixelOffset(R.dimen.stat_border_width),
							LinearLayout.LayoutParams.MATCH_PARENT);
					// These margins are raw pixel values, while the width comes from a dimension
					// resource.
					lpStatsSeparator.leftMargin = 15;
					lpStatsSeparator.rightMargin = 15;

					statItemSprator.setLayoutParams(lpStatsSeparator);
					statItemSprator.setBackgroundColor(res.getColor(R.color.stat_separator));
					mProfileStatsContainer.addView(statItemSprator);
					mProfileStatsContainer.bringChildToFront(statItemSprator);
				}

				statIndex++;
			}
		}
	}

	private RetainedFragment getRetainedFragment() {
		return (RetainedFragment) mRetainedFragment;
	}

	/**
	 * Returns null whenever there is no case, and that null is what hides the tags, bio and stats.
	 */
	private InboundProfile getSenderProfile() {
		UniversalCaseWithProfile inboundMessage = getUniversalCaseWithProfile();
		InboundProfile senderProfile = null;
		if (inboundMessage != null) {
			senderProfile = inboundMessage.getProfile();
		}
		return senderProfile;
	}

	private AudienceProfile getAudienceProfile() {
		return getRetainedFragment().getAudienceProfile();
	}
}
