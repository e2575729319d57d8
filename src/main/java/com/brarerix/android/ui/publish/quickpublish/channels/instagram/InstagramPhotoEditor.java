/*
 * Builds the Instagram photo or video post editor. It inflates the layout, wires a
 * ContextualAttachmentHandler limited to the post type fixed at construction, and fills the views
 * from the channel's InstagramMetadata held in the current PublishingData. For photo posts it also
 * picks between direct publishing and publishing via the app. It reads the metadata flag first,
 * then a saved INSTAGRAM_DIRECT_MEDIA_PUBLISH property, and shows the choice only when a client
 * switch and a business account both allow it. The radio group listener writes the chosen mode
 * back into the metadata, and taps on the user label are handed to the editor fragment through
 * Callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.preview.ContextualAttachmentHandler;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.CounterEditText;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Editor class for {@link ChannelType#INSTAGRAM} photo and video posts
 */
public class InstagramPhotoEditor extends AbstractInstagramPostOptionEditor {

	private View mRootView;
	private FrameLayout mFrame;
	private FrameLayout mMediaContainerFrame;
	private LinearLayout mTypeContainer;
	private TextView mTextView;
	private RadioButton mDirectPublish;
	private RadioButton mPublishViaApp;
	private RadioGroup mPublishingTypeRadioGroup;
	private TextView mUserTextView;
	private CounterEditText mCaption;
	/**
	 * Publishing modes in which the saved additional properties are consulted for the
	 * direct-publish flag; in any other mode only the metadata flag counts.
	 */
	private List<PublishingMode> mEditablePublishingMode;
	/**
	 * Fixed at construction from the metadata; it selects the attachment type, the hint text, the
	 * picker action and which media hasMedia checks.
	 */
	private InstagramMetadata.InstagramPostType mInstagramPostType;

	/**
	 * Returns null when there is no publishing data, so every caller checks the result before
	 * casting and using it.
	 */
	protected final BasePublishingChannelMetadata getChannelMetadata() {
		final PublishingData data = getPublishingData();
		return (data == null) ? null : data.getChannelMetadata(getEditorChannelType());
	}

	public InstagramPhotoEditor(InstagramEditorFragment fragment, ViewGroup rootView, InstagramMetadata metadata) {
		super(fragment, rootView, metadata);
		mEditablePublishingMode = Arrays.asList(PublishingMode.EDIT, PublishingMode.EDIT_AND_APPROVE, PublishingMode.EDIT_DRAFT);
		mInstagramPostType = metadata.getPostType();
	}

	@Override
	protected View getPostOptionContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is returned to the caller, which is responsible for
		// attaching it.
		mRootView = inflater.inflate(R.layout.publish_instagram_photo_editor, null);
		mFrame = (FrameLayout) mRootView.findViewById(R.id.media_frame);
		mMediaContainerFrame = (FrameLayout) mRootView.findViewById(R.id.media_container);
		mTextView = (TextView) mRootView.findViewById(R.id.text_view);
		mUserTextView = (TextView) mRootView.findViewById(R.id.user);
		mPublishingTypeRadioGroup = (RadioGroup) mRootView.findViewById(R.id.type_radio_group);
		mTypeContainer = (LinearLayout) mRootView.findViewById(R.id.type_container);
		mPublishViaApp = (RadioButton) mRootView.findViewById(R.id.publish_via_app);
		mDirectPublish = (RadioButton) mRootView.findViewById(R.id.direct_publish);
		mCaption = (CounterEditText) mRootView.findViewById(R.id.caption);
		registerAsMessageField(mCaption);
		// The listener is attached only after all views are looked up, because onTypeChanged
		// toggles mUserTextView.
		mPublishingTypeRadioGroup.setOnCheckedChangeListener(this::onTypeChanged);
		return mRootView;
	}

	@Override
	public void setupEditor() {
		super.setupEditor();

		// Only PHOTO and VIDEO install an attachment handler; any other post type leaves the
		// fragment's handler unchanged, but setupFrame still runs.
		switch (mInstagramPostType) {
			case PHOTO:
				mEditorFragment.setAttachmentHandler(new ContextualAttachmentHandler(mEditorFragment,
						getEditorChannelType(),
						getActivity(),
						mMediaContainerFrame,
						Attachment.Type.PHOTO));
				break;

			case VIDEO:
				mEditorFragment.setAttachmentHandler(new ContextualAttachmentHandler(mEditorFragment,
						getEditorChannelType(),
						getActivity(),
						mMediaContainerFrame,
						Attachment.Type.VIDEO));
				break;

			default:
				break;

		}

		setupFrame();
	}

	public void setupFrame() {

		// The placeholder text shows only while there is no valid attachment of the post's type.
		int textViewVisibility = hasMedia() ? View.GONE : View.VISIBLE;
		mTextView.setVisibility(textViewVisibility);

		// Video posts never offer a publishing type choice, and updatePublishingType runs only for
		// photos, so the container stays hidden here.
		if (mInstagramPostType == InstagramMetadata.InstagramPostType.VIDEO) {
			mTextView.setHint(R.string.tap_here_to_select_video);
			mTypeContainer.setVisibility(View.GONE);
		}

		// Hands the fragment a Pair of the selected user id (possibly null) and the first
		// Instagram account id; the fragment must implement Callbacks or the cast throws
		// ClassCastException.
		mUserTextView.setOnClickListener(v -> {
			PublishingData publishingData = getPublishingData();
			if (publishingData != null) {
				InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
				if (channelMetadata != null) {
					Long selectedUserId = channelMetadata.getSelectedUserId();
					List<Long> instagramAccountIdList = publishingData.getAccounts(ChannelType.INSTAGRAM);
					((Callbacks) mEditorFragment).onEditorTextFieldClicked(getEditorChannelType(),
							EditorField.InstagramUser,
							new Pair<>(selectedUserId, instagramAccountIdList.get(0)));
				}
			}
		});

		mFrame.setOnClickListener(v -> {
			// With media already attached, a tap on the frame does nothing; without media it asks
			// the fragment to start the matching photo or video action.
			if (!hasMedia()) {
				switch (mInstagramPostType) {
					case PHOTO:
						mEditorFragment.onPublishActionClicked(PublishingActionType.Photo);
						break;

					case VIDEO:
						mEditorFragment.onPublishActionClicked(PublishingActionType.Video);
						break;

					default:
						break;

				}
			}
		});

		initializeEditorViewWithData();
	}

	/**
	 * Choosing "via app" shows the user picker and also removes the saved direct-publish property,
	 * so isDirectPublishSelected cannot read it back as true. Choosing direct publish hides the
	 * picker, because no user is chosen in that mode.
	 */
	private void onTypeChanged(RadioGroup radioGroup, int radioButtonId) {
		InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
		if (radioButtonId == R.id.publish_via_app) {
			mUserTextView.setVisibility(View.VISIBLE);
			disableDirectPublishing();
			if (channelMetadata != null) {
				channelMetadata.setDirectPublish(false);
			}
		} else if (radioButtonId == R.id.direct_publish) {
			mUserTextView.setVisibility(View.GONE);
			if (channelMetadata != null) {
				channelMetadata.setDirectPublish(true);
			}
		}
	}

	protected void initializeEditorViewWithData() {
		InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
		if (channelMetadata != null) {
			// Only photo posts resolve the publishing type, using the first Instagram account on
			// the publishing data.
			if (mInstagramPostType == InstagramMetadata.InstagramPostType.PHOTO) {
				PublishingData publishingData = getPublishingData();
				if (publishingData != null) {
					long accountId = publishingData.getAccounts(ChannelType.INSTAGRAM).get(0);
					Account account = BootstrapUtil.getAccount(accountId);
					boolean isDirectPublishSelected = isDirectPublishSelected(publishingData);
					// The metadata is updated before the radio buttons are checked, so the
					// onTypeChanged call fired by setChecked agrees with it.
					channelMetadata.setDirectPublish(isDirectPublishSelected);
					updatePublishingType(account, isDirectPublishSelected);
				}
			}
			Long userId = channelMetadata.getSelectedUserId();
			// A null or -1 user id means the account owner. An id with no known user leaves the
			// label text unchanged.
			if (userId == null || userId == -1) {
				mUserTextView.setText(R.string.account_owner);
			} else {
				if (BootstrapUtil.getUser(userId) != null) {
					mUserTextView.setText(BootstrapUtil.getUser(userId).getName());
				}
			}
		}
	}

	/**
	 * Returns true if the metadata already says direct; otherwise it checks the first
	 * additional-properties entry, but only in an editable mode. Example: metadata false, mode
	 * EDIT, entry data {"INSTAGRAM_DIRECT_MEDIA_PUBLISH": ["TRUE"]} gives true, since parseBoolean
	 * ignores case. The value "yes", an empty list or a non-editable mode gives false.
	 */
	private boolean isDirectPublishSelected(PublishingData publishingData) {
		boolean instagramDirectMediaPublish;
		InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
		if (channelMetadata != null && channelMetadata.isDirectPublish()) {
			instagramDirectMediaPublish = true;
		} else {
			PublishingMode publishingMode = publishingData.getPublishingMode();
			instagramDirectMediaPublish = false;
			if (mEditablePublishingMode.contains(publishingMode)) {
				List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties = publishingData.getChannelSpecificAdditionalProperties();
				if (!CollectionUtils.isEmpty(channelSpecificAdditionalProperties)) {
					ChannelSpecificMessageData<Map<String, List<String>>> mapChannelSpecificMessageData = channelSpecificAdditionalProperties.get(0);
					if (mapChannelSpecificMessageData != null) {
						List<String> mediaPublish = mapChannelSpecificMessageData.getData()
								.get("INSTAGRAM_DIRECT_MEDIA_PUBLISH");
						if (!CollectionUtils.isEmpty(mediaPublish)) {
							String value = mediaPublish.get(0);
							if (!TextUtils.isEmpty(value) && Boolean.parseBoolean(value)) {
								instagramDirectMediaPublish = true;
							}
						}
					}
				}
			}
		}
		return instagramDirectMediaPublish;
	}

	private void updatePublishingType(Account account, boolean isDirectPublishSelected) {
		boolean enableInstagramDirectPosting = false;
		ClientConfiguration clientConfiguration = BootstrapUtil.getClientConfig();
		boolean canChangePublishingType = false;
		boolean isBusinessAccount = false;
		Object isBusinessAccountObj = null;
		// IS_BUSINESS_ACCOUNT may be stored as a String such as "true" or as a Boolean. Any value
		// that is not a String is cast to boolean, so it must be a Boolean.
		Map<String, Object> accountProps = account.getAccountProps();
		if (!CollectionUtils.isEmpty(accountProps)) {
			isBusinessAccountObj = accountProps.get("IS_BUSINESS_ACCOUNT");
			if (isBusinessAccountObj != null) {
				if (isBusinessAccountObj instanceof String) {
					isBusinessAccount = Boolean.parseBoolean(String.valueOf(isBusinessAccountObj));
				} else {
					isBusinessAccount = (boolean) isBusinessAccountObj;
				}
			}
		}
		if (clientConfiguration != null) {
			Map<String, Boolean> clientPublishingSwitchProperties = clientConfiguration.getClientPublishingSwitchProperties();
			// A missing switch map or key counts as disabled.
			enableInstagramDirectPosting = clientPublishingSwitchProperties != null
					&& Boolean.TRUE.equals(clientPublishingSwitchProperties.get("enableInstagramDirectContentPublishing"));
		}
		// The choice is offered only when both conditions hold. Example: switch true and business
		// account false hides the container, but a radio button is still checked below.
		canChangePublishingType = enableInstagramDirectPosting && isBusinessAccount;
		mTypeContainer.setVisibility((!canChangePublishingType) ? View.GONE : View.VISIBLE);
		// setChecked fires onTypeChanged when it changes the checked button; choosing "via app"
		// that way also strips the saved property.
		if (isDirectPublishSelected) {
			mDirectPublish.setChecked(true);
		} else {
			mPublishViaApp.setChecked(true);
		}
	}

	/**
	 * Edits only the first additional-properties entry, the same one isDirectPublishSelected
	 * reads.
	 */
	private void disableDirectPublishing() {
		PublishingData publishingData = getPublishingData();
		if (publishingData != null) {
			List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties = publishingData.getChannelSpecificAdditionalProperties();
			if (!CollectionUtils.isEmpty(channelSpecificAdditionalProperties)) {
				ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificMessageData = channelSpecificAdditionalProperties.get(0);
				if (channelSpecificMessageData != null) {
					channelSpecificMessageData.getData().remove("INSTAGRAM_DIRECT_MEDIA_PUBLISH");
				}
			}
		}
	}

	@Override
	protected EditText getEditextWithFormattingBar() {
		return mCaption;
	}

	private boolean hasMedia() {
		// Checks only the attachment type that matches the post type; a photo on a video post does
		// not count.
		if (mInstagramPostType == InstagramMetadata.InstagramPostType.VIDEO)
			return PublishingHelper.hasValidMedia(getInstagramMetaData(), Attachment.Type.VIDEO);
		else return PublishingHelper.hasValidMedia(getInstagramMetaData(), Attachment.Type.PHOTO);
	}

	/**
	 * Implemented by the editor fragment. For the InstagramUser field, data is a Pair of the
	 * selected user id and the Instagram account id.
	 */
	public interface Callbacks {

		void onEditorTextFieldClicked(ChannelType channelType, EditorField editorField, Object data);
	}
}
