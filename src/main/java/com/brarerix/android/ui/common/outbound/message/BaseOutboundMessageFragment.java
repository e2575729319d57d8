/*
 * Shows the detail screen for one outbound message. onCreateView inflates the shared layout and
 * lets subclasses fill the users and workflow blocks. onActivityCreated sets up the channel
 * switcher and then calls updateViewWithData, which refreshes the profile, the user accounts, the
 * switcher items, the content and the workflow, in that order, and only when a message is present.
 * Content rendering shows the title, the linkified text and a preview of the first media item of
 * the attachment. Taps on a preview go through mediaClickListener to the host's Callbacks.
 * Subclasses supply the sender, receiver and channel data through the protected update helpers,
 * and the workflow block through updateWorkflowDetails.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.common.OverflowActionInfo;
import com.brarerix.android.ui.common.OverflowActionsHandler;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.UrIEncoder;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseOutboundMessageFragment extends
		AbstractOutboundMessageFragment implements  OverflowActionsHandler.OverflowActionsHandlerCallback {
	/**
	 * Every later view lookup searches under this root, so onCreateView must set it before
	 * onActivityCreated or any update method runs.
	 */
	private ViewGroup mRootView;
	private ViewGroup mUsersContainerView;
	private ViewGroup mWorkflowContainerView;

	private SprDraweeView mChannelImageView;
	private SprDraweeView mToProfileImageView;
	/**
	 * Protected so that a subclass can set an image on it directly. updateProfileDetails fetches
	 * it again on every refresh.
	 */
	protected SprDraweeView mPrimaryImageView;
	private TextView mSenderNameTextView;
	private ImageButton mChannelSwitcherButton;
	
	/**
	 * Only created when the layout has a channel switcher button; onContextItemSelected relies on
	 * the null check to decide whether to delegate.
	 */
	private OverflowActionsHandler channerlSwitcherHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the returned root is handed back to the fragment framework,
		// which attaches it.
		mRootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_outbound_message, null);
		mUsersContainerView = (ViewGroup) ViewUtils.getView(R.id.users_block, mRootView);
		// Each hook runs right after its container is found, so subclasses can inflate their own
		// rows into it before the root view is returned.
		onCreateUsersView(inflater, mUsersContainerView);
		mWorkflowContainerView = (ViewGroup) ViewUtils.getView(R.id.workflow_block, mRootView);
		onCreateWorkflowView(inflater, mWorkflowContainerView);

		return mRootView;
	}

	protected void onCreateUsersView(LayoutInflater inflater, ViewGroup usersContainerView) {
	}

	protected void onCreateWorkflowView(LayoutInflater inflater, ViewGroup workflowContainerView) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The switcher container and button are looked up by id; the handler is built only when
		// the button exists.
		ViewGroup channelSwitcherContainer = (ViewGroup) ViewUtils.getView(R.id.channel_switcher_container, mRootView);
		mChannelSwitcherButton = (ImageButton) ViewUtils.getView(R.id.channel_switcher, mRootView);
		if (mChannelSwitcherButton != null) {
			channerlSwitcherHandler = new OverflowActionsHandler(this, channelSwitcherContainer, mChannelSwitcherButton, this);
		}
		
		// Shows the common channel image before any data is bound; subclasses can change it later
		// through updateChannelSwitcherImage.
		updateChannelSwitcherImage(ChannelType.COMMON_CHANNEL);
		updateViewWithData();
	}

	/**
	 * Public so the view can be refreshed after the message changes. Nothing is updated while
	 * getOutboundMessage returns null.
	 */
	public void updateViewWithData() {
		BaseOutboundMessage outboundMessage = getOutboundMessage();
		if (outboundMessage != null) {
			updateProfileDetails();
			updateUserAccountDetails(mUsersContainerView);
			// The items come from getChannelSwitcherListAdapter, which is null in this class
			// unless a subclass overrides it.
			channerlSwitcherHandler.updateActionItemsView(getChannelSwitcherListAdapter());
			updateMessageDetails();
			updateWorkflowDetails(mWorkflowContainerView);
		}
	}
	
	/**
	 * Default adapter for the channel switcher items; subclasses override it to supply real
	 * entries.
	 */
	protected ListAdapter getChannelSwitcherListAdapter() {
		return null;
	}

	/**
	 * Views are fetched again on each refresh. The receiver image is set to GONE and the channel
	 * image to INVISIBLE before the subclass hook runs, so values from an earlier refresh are
	 * cleared unless the subclass sets them again.
	 */
	private void updateProfileDetails() {
		mPrimaryImageView = ViewUtils.getDraweeView(R.id.primary_image, mRootView);
		mToProfileImageView = ViewUtils.getDraweeView(R.id.to_profile_image, mRootView);
		mChannelImageView = ViewUtils.getDraweeView(R.id.channel_image, mRootView);
		mSenderNameTextView = ViewUtils.getTextView(R.id.sender_name, mRootView);

		mToProfileImageView.setVisibility(View.GONE);
		mChannelImageView.setVisibility(View.INVISIBLE);
		updateProfileAndChannelDetails();
	}

	/**
	 * Subclasses may override this method to update the user account details
	 */
	protected void updateUserAccountDetails(ViewGroup userContainerView) {
	}

	/**
	 * Subclasses may override this method to provide specific content to
	 * render
	 */
	protected Content getContentToRender(BaseOutboundMessage outboundMessage) {
		return outboundMessage.getContent();
	}

	/**
	 * Builds the short info line from the message status and modified date. For example, a status
	 * display name "scheduled" becomes "Scheduled • " followed by the formatted date; with an
	 * empty status only the date is shown.
	 */
	public void updateMessageDetails() {
		BaseOutboundMessage outboundMessage = getOutboundMessage();
		Content content= getContentToRender(outboundMessage);

		updateMessageWithContent(content);

		TextView messageShortInfoTextView = ViewUtils.getTextView(R.id.message_short_info,
				mRootView);
		TextView campaignTextView = ViewUtils.getTextView(R.id.campaign_info, mRootView);

		String messageStatus = TextUtils.capitalizeFirstLetter(getOutboundMessage()
				.getMessageStatus().getDisplayName());

		// The modified date is read as epoch milliseconds by the Date constructor.
		Date modifiedDate = new Date(outboundMessage.getModifiedDate());
		String shortModifiedDate = Utilities.brarerixFormatDateText(modifiedDate);
		StringBuilder messageShortInfo = new StringBuilder();
		if (!TextUtils.isEmpty(messageStatus)) {
			messageShortInfo.append(messageStatus).append(" • ");
		}
		messageShortInfo.append(shortModifiedDate);
		ViewUtils.setText(messageShortInfoTextView, messageShortInfo.toString(), View.GONE);
		
		// The campaign name stays null when the message has no taxonomy or when no client campaign
		// matches its id.
		Taxonomy taxonomy = outboundMessage.getTaxonomy();
		String campaignName = null;
		if (taxonomy != null) {
			Campaign campaign = BootstrapUtil.getClientCampaign(taxonomy
					.getCampaignId());
			if (campaign != null) {
				campaignName = campaign.getCampaignName();
			}
		}
		ViewUtils.setText(campaignTextView, campaignName, View.GONE);
	}

	/**
	 * Protected so subclasses can render content differently; the attachment preview is always
	 * refreshed from the same content.
	 */
	protected void updateMessageWithContent(Content content) {
		TextView titleTextView = ViewUtils.getTextView(R.id.title, mRootView);
		TextView messageTextView = ViewUtils.getTextView(R.id.message, mRootView);
		// The message text is converted into link spans before it is set, and the TextView itself
		// is linkified afterwards.
		SpannableString spannableMessageText = ViewUtils.linkifyText(content.getMessage());
		ViewUtils.setText(titleTextView, content.getTitle(), View.GONE);
		ViewUtils.setText(messageTextView, spannableMessageText, View.GONE, true);
		ViewUtils.linkifyTextView(messageTextView);
		updateAttachmentDetails(content.getAttachment(), mRootView);
	}

	private void updateAttachmentDetails(Attachment attachment,View contentContainer) {
		// Gives the media preview a fixed height of 200 dp, converted to pixels for the current
		// display, at full width.
		int height = ViewUtils.dpToPx(getContext(), 200);
		MediaPreviewView mediaPreviewView = (MediaPreviewView) ViewUtils.findById(R.id.media_preview_view,contentContainer);
		mediaPreviewView.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height));
		LinkPreviewView linkPreview = (LinkPreviewView) contentContainer.findViewById(R.id.link_preview);
		// Both previews are hidden first, so a message with no attachment, or with a different
		// media type, leaves no preview from an earlier refresh visible.
		mediaPreviewView.setVisibility(View.GONE);
		linkPreview.setVisibility(View.GONE);

		if (attachment == null	|| CollectionUtils.isEmpty(attachment.getMediaList())) {
			return;
		}

		// Only the first media item is previewed, even when the list holds several.
		Media media = attachment.getMediaList().get(0);
		String sourceUrl = UrIEncoder.decodeURIComponent(media.getSource());
		String previewUrl =UrIEncoder.encodeURIComponent(media.getPreviewImageUrl());

		Media.Type mediaType = media.getType();
		// A null media type leaves both previews hidden. PHOTO, VIDEO and LINK get their own
		// preview, and any other type shows the no-preview drawable.
		if (mediaType != null) {
			switch (mediaType) {
			case PHOTO:
				mediaPreviewView.setVisibility(View.VISIBLE);
				mediaPreviewView.setOnClickListener(mediaClickListener);
				mediaPreviewView.setPhotoView(previewUrl, sourceUrl, null);
				break;
			case VIDEO:
				mediaPreviewView.setVisibility(View.VISIBLE);
				mediaPreviewView.setVideoPreview(previewUrl);
				mediaPreviewView.setOnClickListener(mediaClickListener);
				break;
			case LINK:
				linkPreview.setVisibility(View.VISIBLE);
				linkPreview.setLinkDetail(new LinkPreviewView.LinkDetail(media.getSource(), media.getTitle(), media.getDescription(), media.getPreviewImageUrl(), media.getSource()));
				linkPreview.setOnClickListener(mediaClickListener);
				break;
			default:
				mediaPreviewView.setVisibility(View.VISIBLE);
				mediaPreviewView.setImageURI(R.drawable.no_preview);
				mediaPreviewView.setOnClickListener(mediaClickListener);
				break;
			}
		
		}
	}

	protected void updateProfileAndChannelDetails() {
	}

	/**
	 * These helpers pass different fallback visibilities to ViewUtils: GONE for the sender name
	 * and receiver image, INVISIBLE for the sender and channel images.
	 */
	protected void updateSenderName(String displayName) {
		ViewUtils.setText(mSenderNameTextView, displayName, View.GONE);
	}

	protected void updateSenderProfileImage(String profileImageUrl) {
		ViewUtils.setImageUri(mPrimaryImageView, profileImageUrl, ViewUtils.ViewVisibility.INVISIBLE);
	}

	protected void updateChannelImage(int channelImageResourceId) {
		ViewUtils.setImageUri(mChannelImageView, channelImageResourceId, View.INVISIBLE);
	}

	protected void updateReceiverProfileImage(String profileImageUrl) {
		ViewUtils.setImageUri(mToProfileImageView, profileImageUrl, ViewUtils.ViewVisibility.GONE);
	}

	/**
	 * Subclasses fill the workflow block that onCreateWorkflowView inflated.
	 */
	protected abstract void updateWorkflowDetails(ViewGroup workflowContainerView);

	@Override
	protected abstract String getRetainedFragmentTag();

	/**
	 * Adds Callbacks to the list of callback classes collected by the parent, so that
	 * getCallback(Callbacks.class) can find the host that implements it.
	 */
	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}

	/**
	 * Implemented by the host so that taps on an attachment can open a photo viewer, a video
	 * player or a URL.
	 */
	public interface Callbacks {
		public void onOpenImageViewer(List<String> photoUrls);

		public void onOpenVideoViewer(String videoUrl);

		public void onOpenUrl(String url);
	}

	/**
	 * Each open helper does nothing when its input is empty or when no host callback is found.
	 */
	private void openImageViewer(List<String> photoUrls) {
		if (!CollectionUtils.isEmpty(photoUrls)) {
			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onOpenImageViewer(photoUrls);
			}
		}
	}

	private void openVideoViewer(String videoUrl) {
		if (!TextUtils.isEmpty(videoUrl)) {
			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onOpenVideoViewer(videoUrl);
			}
		}
	}

	private void openUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			Callbacks callback = getCallback(Callbacks.class);
			if (callback != null) {
				callback.onOpenUrl(url);
			}
		}
	}

	/**
	 * Shared by every preview view. On each tap it reads the current message again and chooses the
	 * action by the attachment type, not by the media type used for the preview.
	 */
	private View.OnClickListener mediaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			BaseOutboundMessage outboundMessage = getOutboundMessage();
			Content content = outboundMessage.getContent();
			Attachment attachment = content.getAttachment();
			Attachment.Type attachmentType = attachment.getType();
			List<Media> mediaList = attachment.getMediaList();

			// Stops early when there is no media, before the switch indexes the first element.
			if (CollectionUtils.isEmpty(mediaList)) {
				return;
			}

			if (attachmentType != null && mediaList != null && !mediaList.isEmpty()) {
				switch (attachmentType) {
				// PHOTO passes every media source, including null ones. ALBUM skips null entries
				// and null sources. VIDEO and LINK use only the first item.
				case PHOTO:
					Media media = mediaList.get(0);
					List<String> photoUrls = new ArrayList<String>();
					for (Media mediaElement : mediaList) {
						photoUrls.add(mediaElement.getSource());
					}
					openImageViewer(photoUrls);

					break;
				case VIDEO:
					media = mediaList.get(0);
					openVideoViewer(media.getSource());

					break;
				case LINK:
					media = mediaList.get(0);
					openUrl(media.getSource());
					break;
				case ALBUM:
					List<String> photoUrlList = new ArrayList<String>();
					for (Media mediaObject : mediaList) {
						if (mediaObject != null && mediaObject.getSource() != null) {
							photoUrlList.add(mediaObject.getSource());
						}
					}
					openImageViewer(photoUrlList);
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * When the switcher handler exists, its result is returned and the superclass is never
	 * consulted.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (channerlSwitcherHandler != null) {
			return channerlSwitcherHandler.onContextItemSelected(item);
		}
		
		return super.onContextItemSelected(item);
	}
	
	/**
	 * This class defines no overflow actions and ignores overflow clicks.
	 */
	@Override
	public List<OverflowActionInfo> onCreateOverflowActions(OverflowActionsHandler overflowActionsHandler) {
		return null;
	}
	
	@Override
	public void onOverflowActionClicked(OverflowActionsHandler overflowActionsHandler, Object userInfo) {
	}

	/**
	 * Final, so every subclass sets the switcher button background the same way, from the channel
	 * type's image resource.
	 */
	protected final void updateChannelSwitcherImage(ChannelType channelType) {
		mChannelSwitcherButton.setBackgroundResource(channelType.getImageResource());
	}
}
