/*
 * Builds the Instagram story editor, which takes either a photo or a video. A single
 * ContextualAttachmentHandler is created without a fixed type, and the photo and video buttons set
 * the type statically just before asking the fragment to open the matching picker. While no valid
 * media of either type exists, the buttons are shown; once media is present, the media frame is
 * shown instead. The user label shows the selected user or the account owner, and taps on it go to
 * the fragment through InstagramPhotoEditor.Callbacks.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.EditorField;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.ui.publish.quickpublish.preview.ContextualAttachmentHandler;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.CounterEditText;

import java.util.List;

/**
 * Editor class for {@link ChannelType#INSTAGRAM} of type STORY
 */
public class InstagramStoryEditor extends AbstractInstagramPostOptionEditor {

	private View mRootView;
	private FrameLayout mFrame;
	private FrameLayout mMediaContainerFrame;
	private TextView mUserTextView;
	private CounterEditText mCaption;
	private ContextualAttachmentHandler mContextualAttachmentHandler;
	private Button mPhotoFrame;
	private Button mVideoFrame;
	/**
	 * Holds the photo and video buttons; it is shown only while no media is attached.
	 */
	LinearLayout mLinearLayout;

	protected final BasePublishingChannelMetadata getChannelMetadata() {
		final PublishingData data = getPublishingData();
		return (data == null) ? null : data.getChannelMetadata(getEditorChannelType());
	}

	public InstagramStoryEditor(InstagramEditorFragment fragment, ViewGroup rootView, InstagramMetadata metadata) {
		super(fragment, rootView, metadata);
	}

	@Override
	protected View getPostOptionContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.publish_instagram_story_editor, null);
		mFrame = (FrameLayout) mRootView.findViewById(R.id.media_frame);
		mMediaContainerFrame = (FrameLayout) mRootView.findViewById(R.id.media_container);
		mPhotoFrame = (Button) mRootView.findViewById(R.id.photo_frame);
		mVideoFrame = (Button) mRootView.findViewById(R.id.video_frame);
		mLinearLayout = (LinearLayout) mRootView.findViewById(R.id.buttons_container);
		mUserTextView = (TextView) mRootView.findViewById(R.id.user);
		mCaption = (CounterEditText) mRootView.findViewById(R.id.caption);
		registerAsMessageField(mCaption);
		return mRootView;
	}

	@Override
	public void setupEditor() {
		super.setupEditor();
		// No attachment type is passed here; the type comes from the static setAttachmentType
		// calls made by the button listeners.
		mContextualAttachmentHandler = new ContextualAttachmentHandler(
				mEditorFragment,
				ChannelType.INSTAGRAM,
				getActivity(),
				mMediaContainerFrame);
		mEditorFragment.setAttachmentHandler(mContextualAttachmentHandler);
		setupFrame();
	}


	public void setupFrame() {

		int textViewVisibility = hasMedia() ? View.GONE : View.VISIBLE;
		int frameVisibility = hasMedia() ? View.VISIBLE : View.GONE;
		// The buttons container and the media frame are toggled in opposite directions, so exactly
		// one of them is visible.
		mLinearLayout.setVisibility(textViewVisibility);
		mFrame.setVisibility(frameVisibility);

		mUserTextView.setOnClickListener(v -> {
			PublishingData publishingData = getPublishingData();
			if (publishingData != null) {
				InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
				if (channelMetadata != null) {
					Long selectedUserId = channelMetadata.getSelectedUserId();
					List<Long> instagramAccountIdList = publishingData.getAccounts(ChannelType.INSTAGRAM);
					((InstagramPhotoEditor.Callbacks) mEditorFragment).onEditorTextFieldClicked(getEditorChannelType(),
							EditorField.InstagramUser,
							new Pair<>(selectedUserId, instagramAccountIdList.get(0)));
				}
			}
		});

		mPhotoFrame.setOnClickListener(v -> {
			// The type is set before the action so the shared handler treats the picked item as a
			// photo; the video button does the same for video.
			ContextualAttachmentHandler.setAttachmentType(Attachment.Type.PHOTO);
			mEditorFragment.onPublishActionClicked(PublishingActionType.Photo);
		});

		mVideoFrame.setOnClickListener(v -> {
			ContextualAttachmentHandler.setAttachmentType(Attachment.Type.VIDEO);
			mEditorFragment.onPublishActionClicked(PublishingActionType.Video);
		});

		initializeEditorViewWithData();
	}

	protected void initializeEditorViewWithData() {
		// Unlike getChannelMetadata, this line calls getMessageType on getPublishingData() with no
		// null check, so publishing data must exist. The user label is left alone when the message
		// type equals the Instagram comment type code.
		if (getPublishingData().getMessageType().longValue() != MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
			InstagramMetadata channelMetadata = (InstagramMetadata) getChannelMetadata();
			if (channelMetadata != null) {
				Long userId = channelMetadata.getSelectedUserId();
				// A null or -1 user id means the account owner. An id with no known user leaves
				// the label text unchanged.
				if (userId == null || userId == -1) {
					mUserTextView.setText(R.string.account_owner);
				} else if (BootstrapUtil.getUser(userId) != null) {
					mUserTextView.setText(BootstrapUtil.getUser(userId).getName());
				}
			}
		}
	}

	@Override
	protected EditText getEditextWithFormattingBar() {
		return mCaption;
	}

	private boolean hasMedia() {
		// Either a valid photo or a valid video counts as media for a story.
		return PublishingHelper.hasValidMedia(getInstagramMetaData(), Attachment.Type.PHOTO) || PublishingHelper.hasValidMedia(getInstagramMetaData(), Attachment.Type.VIDEO);
	}

	public interface Callbacks {

		void onEditorTextFieldClicked(ChannelType channelType, EditorField editorField, Object data);
	}
}
