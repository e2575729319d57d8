/*
 * Renders one inbound message as a row of a list. The item holds display values filled in through
 * its setters, plus the InboundMessage itself, and getView binds them onto a recycled or newly
 * inflated row. Binding runs in a fixed order: reset the holder, fill the sender area, the short
 * info line, the title, the linkified body and the optional deleted notice, then the first
 * attached media, the campaign and dog-ear, the workflow controls, the selection background and
 * finally the separators. The ViewHolder kept in the row's tag is also stored on the item, so
 * later selection changes can repaint the background without a full rebind. Workflow controls
 * forward taps, with this item's message and the action kind, to a listener supplied by the
 * caller.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.GlobalApplication;
import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.Media;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.UrIEncoder;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.ArrayList;
import java.util.List;

public class ListInboundMessageItem implements TableItem {
    /**
     * Caches the row's child views once per inflated row, so rebinding avoids repeated lookups. It
     * lives in the row's tag and is reused whenever the row is recycled for another item.
     */
    private static class ViewHolder {
        private View mainContainerView;
        private SprDraweeView primaryImageView;
        private SprDraweeView channelImageView;
        private TextView messageShortInfoTextView;
        private TextView senderNameTextView;
        private View profileTagsContainerView;
        private SprDraweeView tagImageView1;
        private SprDraweeView tagImageView2;
        private SprDraweeView tagImageView3;
        private SprDraweeView tagImageView4;

        //below come variable part of the List Item based on inbound Messages
        private TextView titleTextView;
        private TextView messageTextView;
        private TextView deleteTextView;

        private MediaPreviewView mMediaPreviewView;
        private LinkPreviewView linkPreviewView;

        private TextView campaignTextView;
        private SprDraweeView dogearIconImageView;

        private TextView statusTextView;
        private TextView assignmentTextView;
        private View queueContainer;
        private TextView queuesCountTextView;
        private SprDraweeView spamImageView;
        private SprDraweeView sentimentImageView;

        // Array of separators available
        private View[] separator;

        /**
         * Looks up every child view from the inflated layout. The avatar and channel icon are
         * searched inside the main container, the four tag images inside the tag container and the
         * queue count inside the queue container, so those ids must sit under those parents.
         */
        public ViewHolder(View rootView) {
            mainContainerView = ViewUtils.getView(R.id.main_container, rootView);
            primaryImageView = ViewUtils.getDraweeView(R.id.primary_image, mainContainerView);
            channelImageView = ViewUtils.getDraweeView(R.id.channel_image, mainContainerView);
            messageShortInfoTextView = ViewUtils.getTextView(R.id.message_short_info, rootView);

            senderNameTextView = ViewUtils.getTextView(R.id.sender_name, rootView);

            profileTagsContainerView = ViewUtils.getView(R.id.profile_tags_container, rootView);
            tagImageView1 = ViewUtils.getDraweeView(R.id.tag1, profileTagsContainerView);
            tagImageView2 = ViewUtils.getDraweeView(R.id.tag2, profileTagsContainerView);
            tagImageView3 = ViewUtils.getDraweeView(R.id.tag3, profileTagsContainerView);
            tagImageView4 = ViewUtils.getDraweeView(R.id.tag4, profileTagsContainerView);

            titleTextView = ViewUtils.getTextView(R.id.title, rootView);
            messageTextView = ViewUtils.getTextView(R.id.message, rootView);
            deleteTextView = ViewUtils.getTextView(R.id.delete, rootView);
            mMediaPreviewView = (MediaPreviewView) ViewUtils.findById(R.id.media_preview_view, rootView);
            // Fixes the media preview to full width and 200 dp high, converted to pixels for the
            // device density; the LinearLayout params assume the preview's parent is a
            // LinearLayout.
            int height = ViewUtils.dpToPx(rootView.getContext(), 200);
            mMediaPreviewView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            linkPreviewView = (LinkPreviewView) rootView.findViewById(R.id.link_preview);

            campaignTextView = ViewUtils.getTextView(R.id.campaign_info, rootView);
            dogearIconImageView = ViewUtils.getDraweeView(R.id.dogearIcon, rootView);

            statusTextView = ViewUtils.getTextView(R.id.status, rootView);
            assignmentTextView = ViewUtils.getTextView(R.id.assignment, rootView);
            queueContainer = ViewUtils.getView(R.id.queue_container, rootView);
            queuesCountTextView = ViewUtils.getTextView(R.id.queuesCount, queueContainer);

            spamImageView = ViewUtils.getDraweeView(R.id.spamIcon, rootView);
            sentimentImageView = ViewUtils.getDraweeView(R.id.sentimentIcon, rootView);


            // Five separator views in layout order; reset makes every one visible, and
            // updateSeparators then hides indexes 1 to 4 per item, leaving index 0 shown.
            separator = new View[5];
            separator[0] = rootView.findViewById(R.id.separator1);
            separator[1] = rootView.findViewById(R.id.separator2);
            separator[2] = rootView.findViewById(R.id.separator3);
            separator[3] = rootView.findViewById(R.id.separator4);
            separator[4] = rootView.findViewById(R.id.separator5);
        }

        /**
         * Clears text left over from the previous item bound to this recycled row and hides the
         * link preview, which updateMedia shows again only for link media; the image views are set
         * again by the update methods during binding.
         */
        public void reset() {
            messageShortInfoTextView.setText("");
            senderNameTextView.setText("");
            titleTextView.setText("");
            messageTextView.setText("");
            deleteTextView.setText("");
            linkPreviewView.setVisibility(View.GONE);
            campaignTextView.setText("");
            statusTextView.setText("");
            assignmentTextView.setText("");
            queuesCountTextView.setText("");

            for (int i = 0; i < 5; ++i)
                separator[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for taps on the status, assignment, queue, spam and sentiment controls; it receives
     * the row's message and which of those actions was tapped.
     */
    public interface WorkflowActionListener {
        public void onWorkflowActionListener(InboundMessage inboundMessage, InboundMessageWorkflowAction workflowAction);
    }

    /**
     * Holder of the row most recently bound by getView; it is null until the first getView call,
     * which is why updateBackgroundColor checks it.
     */
    private ViewHolder viewHolder;

    private String mSenderProfileImageUrl;
    private String mReceiverProfileImageUrl;
    /**
     * Stays -1 until a caller sets a channel image resource; the value is handed as-is to the
     * channel image view when a sender profile exists.
     */
    private int mChannelImageResource = -1;
    private List<String> mProfileTagImageUrls;
    private String mSenderName;

    private String mShortPublishedDate;

    //below fields of the List Item based on inbound Messages
    private String mTitle;
    private String mMessage;

    private String mMediaUrl;
    private String mMediaPreviewUrl;
    private String mMediaTitle;
    private String mMediaDescription;

    private String mCampaignName;
    /**
     * Same -1 default until setDogEarImageResource, which sets it together with the accessibility
     * content description below.
     */
    private int mDogEarImageResource = -1;
    private String mDogEarImageViewDescription;

    private String mMessageType;
    private String mStatus;
    private String mAssignedUser;
    private int mQueuesCount;
    private boolean mIsSpam;
    private int mSentimentImageResource;

    //decides whether to show the deleted message notice
    boolean showDeleteMessage = false;
    /**
     * Message being displayed; it supplies the sender profile and media list and is passed to the
     * workflow and profile click handlers.
     */
    private InboundMessage inboundMessage;
    /**
     * Whether the row is painted with the bulk-selection color; kept on the item so it is
     * reapplied on every getView, whichever recycled row is used.
     */
    private boolean mSelected;
    private ChannelType mChannelType;
    /**
     * Optional; while it is null, the workflow controls get no click listener attached.
     */
    private WorkflowActionListener mWorkflowActionListener;

    public ListInboundMessageItem(InboundMessage message) {
        this(message, false);
    }

    /**
     * Stores only the message and the selection state; every other display value comes from the
     * setters, and getView reads the fields directly, so values set after binding appear only on
     * the next getView.
     */
    public ListInboundMessageItem(InboundMessage message, boolean selected) {
        this.inboundMessage = message;
        this.mSelected = selected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, final Context context) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the inflater does not apply layout params to the
            // layout's root.
            convertView = inflater.inflate(R.layout.list_item_inbound_message, null);

            /**
             * Using ViewHolder pattern
             */
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.reset();

        //update Sender profile image
        updateProfileDetails(context);

        //single line with message type , and short published date
        StringBuilder messageShortInfo = new StringBuilder();
        // Joins type and date with a bullet: for example, type "Tweet" and date "2h" give "Tweet •
        // 2h", and with an empty type only "2h" is used.
        if (!TextUtils.isEmpty(mMessageType)) {
            messageShortInfo.append(mMessageType).append(" \u2022 ");
        }
        messageShortInfo.append(mShortPublishedDate);
        ViewUtils.setText(viewHolder.messageShortInfoTextView, messageShortInfo.toString(), View.GONE);
        ViewUtils.setText(viewHolder.titleTextView, mTitle, View.GONE);

        // Turns links in the body into spans, with the channel type passed along as context for
        // the linking.
        SpannableString spannableInboundMessageText = Utilities.linkifyText(mMessage, mChannelType);
        ViewUtils.setText(viewHolder.messageTextView, spannableInboundMessageText, View.GONE, false);

        //Deleted message TextView
        if (showDeleteMessage) {
            // The notice is a format string filled with the channel's display name, so
            // mChannelType must be set whenever showDeleteMessage is true; the text color is set
            // to the error color on each such bind.
            String deletedMessage = ResourceUtils.stringFromResource(R.string.deleted_message_inbound);
            deletedMessage = String.format(deletedMessage, mChannelType.getDisplayName());
            viewHolder.deleteTextView.setTextColor(ResourceUtils.getColorFromResources(R.color.error_color, GlobalApplication.instance));
            ViewUtils.setText(viewHolder.deleteTextView, deletedMessage, View.GONE);
        }

        updateMedia(context);

        ViewUtils.setText(viewHolder.campaignTextView, mCampaignName, View.GONE);
        ViewUtils.setImageUri(viewHolder.dogearIconImageView, mDogEarImageResource, View.INVISIBLE);
        viewHolder.dogearIconImageView.setContentDescription(mDogEarImageViewDescription);
        // Workflow controls, background and separators come last; the separators read the same
        // title, message, media and campaign values used above.
        updateWorkflowProperties();
        updateBackgroundColor();
        updateSeparators();

        return convertView;
    }

    /**
     * Hides each separator whose section is absent: index 1 is tied to the title, 2 to the
     * message, 3 to the media list and 4 to the campaign.
     */
    private void updateSeparators() {
        View[] separator = viewHolder.separator;

        if (separator != null) {
            ViewUtils.setVisibility(separator[1], TextUtils.isNotEmpty(mTitle), View.GONE);
            ViewUtils.setVisibility(separator[2], TextUtils.isNotEmpty(mMessage), View.GONE);

            List<Media> mediaList = inboundMessage.getMediaList();
            ViewUtils.setVisibility(separator[3], CollectionUtils.isNotEmpty(mediaList), View.GONE);

            // The campaign separator is also hidden whenever the deleted notice is shown; for
            // example, campaign "Spring" with showDeleteMessage true leaves separator 4 gone.
            ViewUtils.setVisibility(separator[4], TextUtils.isNotEmpty(mCampaignName) && !showDeleteMessage, View.GONE);
        }
    }

    /**
     * Fills the sender area from the item's fields only when the message has a sender profile; in
     * that case both the avatar and the name open the profile detail screen when tapped.
     */
    private void updateProfileDetails(final Context context) {

        // With no sender profile, the avatar, channel icon and tags are hidden and the name click
        // listener is removed; the name text has already been cleared by reset().
        if (inboundMessage.getSenderProfile() == null) {
            viewHolder.primaryImageView.setVisibility(View.GONE);
            viewHolder.channelImageView.setVisibility(View.GONE);
            viewHolder.senderNameTextView.setOnClickListener(null);
            viewHolder.profileTagsContainerView.setVisibility(View.GONE);
        } else {
            ViewUtils.setImageUriWithPlaceholder(viewHolder.primaryImageView, mSenderProfileImageUrl, ViewUtils.getUserProfilePlaceholder());
            viewHolder.primaryImageView.setOnClickListener(getProfileOnClickListener(context));

            ViewUtils.setImageUri(viewHolder.channelImageView, mChannelImageResource, View.GONE);
            viewHolder.senderNameTextView.setOnClickListener(getProfileOnClickListener(context));
            ViewUtils.setText(viewHolder.senderNameTextView, mSenderName, View.GONE);

            updateProfileTags();
        }
    }

    /**
     * Shows up to four tag images in list order. For example, with two URLs, tags 1 and 2 get
     * images while tags 3 and 4 are hidden, and any URL beyond the fourth is ignored. When
     * CollectionUtils.isEmpty reports the list empty, the whole tag container is hidden instead.
     */
    private void updateProfileTags() {
        if (CollectionUtils.isEmpty(mProfileTagImageUrls)) {
            viewHolder.profileTagsContainerView.setVisibility(View.GONE);
        } else {
            viewHolder.profileTagsContainerView.setVisibility(View.VISIBLE);

            List<SprDraweeView> tagImageViews = new ArrayList<>();
            tagImageViews.add(viewHolder.tagImageView1);
            tagImageViews.add(viewHolder.tagImageView2);
            tagImageViews.add(viewHolder.tagImageView3);
            tagImageViews.add(viewHolder.tagImageView4);

            int profileTagImageUrlsSize = mProfileTagImageUrls.size();
            int index = 0;
            for (SprDraweeView tagImageView : tagImageViews) {
                if (index >= profileTagImageUrlsSize) {
                    tagImageView.setVisibility(View.GONE);
                } else {
                    String imageUrl = mProfileTagImageUrls.get(index);
                    ViewUtils.setImageUri(tagImageView, imageUrl, ViewUtils.ViewVisibility.GONE);
                }

                ++index;
            }
        }
    }

    /**
     * Shows only the first media item of the message. Link media use the separate link preview and
     * hide the media preview. Videos and photos go to the media preview using the item's preview
     * and media URL fields rather than values read from the Media object.
     */
    private void updateMedia(final Context context) {
        List<Media> mediaList = inboundMessage.getMediaList();

        // If there are no media or no type is specified, hide media to avoid unnecessary crash.
        if (CollectionUtils.isEmpty(mediaList) || mediaList.get(0).getType() == null) {
            viewHolder.mMediaPreviewView.setVisibility(View.GONE);
            return;
        }

        // The picture URL is decoded and used only as the link preview's image; it stays null when
        // the media has no picture.
        String imageUrl = null;
        Media media = mediaList.get(0);
        if (!TextUtils.isEmpty(media.getPicture()))
            imageUrl = UrIEncoder.decodeURIComponent(media.getPicture());

        // The preview is made visible and its color filter cleared before the media type is
        // examined, so the early return below for a null type keeps that state.
        viewHolder.mMediaPreviewView.setVisibility(View.VISIBLE);
        viewHolder.mMediaPreviewView.clearColorFilter();
        Media.Type mediaType = media.getMediaType();
        if (mediaType == null) {
            return;
        }
        switch (mediaType) {
            case VIDEO:
                viewHolder.mMediaPreviewView.setVideoPreview(mMediaPreviewUrl);
                break;
            case LINK:
                viewHolder.mMediaPreviewView.setVisibility(View.GONE);
                String url = media.getSource();
                String title = media.getName();
                String description = media.getDescription();
                // Falls back to the caption when the description is null or empty.
                if (android.text.TextUtils.isEmpty(description))
                    description = media.getCaption();

                viewHolder.linkPreviewView.setVisibility(View.VISIBLE);
                // The source URL fills both URL slots of the link detail.
                viewHolder.linkPreviewView.setLinkDetail(new LinkPreviewView.LinkDetail(url, title, description, imageUrl, url));
                break;
            case PHOTO:
                viewHolder.mMediaPreviewView.setPhotoView(mMediaPreviewUrl, mMediaUrl, null);
                break;
            default:
                break;
        }
    }

    /**
     * Each control shows its value or a fallback text, then gets a click handler for its workflow
     * action.
     */
    private void updateWorkflowProperties() {
        ViewUtils.setText(viewHolder.statusTextView, mStatus, "Not Set");
        registerViewForWorkflowAction(viewHolder.statusTextView, InboundMessageWorkflowAction.WorkflowActionStatus);

        ViewUtils.setText(viewHolder.assignmentTextView, mAssignedUser, "Not Assigned");
        registerViewForWorkflowAction(viewHolder.assignmentTextView, InboundMessageWorkflowAction.WorkflowActionAssign);

        // The count is turned into text, so a count of 3 shows "3" and the default 0 shows "0".
        ViewUtils.setText(viewHolder.queuesCountTextView, "" + mQueuesCount, "0");
        registerViewForWorkflowAction(viewHolder.queueContainer, InboundMessageWorkflowAction.WorkflowActionQueues);

        // The spam flag picks between the two spam drawables; the sentiment drawable is whatever
        // resource id was set, 0 by default.
        int i = mIsSpam ? R.drawable.spam : R.drawable.notspam_30x30;
        viewHolder.spamImageView.setImageURI(i);
        registerViewForWorkflowAction(viewHolder.spamImageView, InboundMessageWorkflowAction.WorkflowSpam);

        viewHolder.sentimentImageView.setImageURI(mSentimentImageResource);
        registerViewForWorkflowAction(viewHolder.sentimentImageView, InboundMessageWorkflowAction.WorkflowSentiment);
    }

    /**
     * Attaches a click handler that reports this item's message and the given action; when the
     * view, the action or the listener is null, nothing is attached.
     */
    private void registerViewForWorkflowAction(View view, final InboundMessageWorkflowAction workflowAction) {
        if (view != null && workflowAction != null && mWorkflowActionListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWorkflowActionListener.onWorkflowActionListener(inboundMessage, workflowAction);
                }
            });
        }
    }

    /**
     * The listener captures the context. A tap opens the inbound profile detail only when
     * MessageUtil.hasProfile accepts the message, and the context must be a BaseActivity for the
     * cast to succeed.
     */
    private View.OnClickListener getProfileOnClickListener(final Context context) {
        final InboundMessage inboundMsg = inboundMessage;
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageUtil.hasProfile(inboundMsg)) {
                    Intent intent = IntentHelper.intentForInboundProfileDetail((BaseActivity) context, inboundMessage);
                    context.startActivity(intent);
                }
            }
        };
    }

    /**
     * Lets the caller change the selection without a full rebind; before the first getView only
     * the flag is stored.
     */
    public void updateBackgroundColor(boolean selected) {
        this.mSelected = selected;
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        if (viewHolder != null) {
            // Resource 0 removes the background, so unselected rows show no background of their
            // own.
            viewHolder.mainContainerView.setBackgroundResource(mSelected ? R.color.bulk_action_message_selected_color : 0);
        }
    }

    public InboundMessage getInboundMessage() {
        return inboundMessage;
    }

    public String getSenderProfileImageUrl() {
        return mSenderProfileImageUrl;
    }

    public void setSenderProfileImageUrl(String senderProfileImageUrl) {
        this.mSenderProfileImageUrl = senderProfileImageUrl;
    }

    public int getChannelImageResource() {
        return mChannelImageResource;
    }

    public void setChannelImageResource(int channelImageResource) {
        this.mChannelImageResource = channelImageResource;
    }

    public String getToProfileImageUrl() {
        return mReceiverProfileImageUrl;
    }

    public void setToProfileImageUrl(String toProfileImageUrl) {
        this.mReceiverProfileImageUrl = toProfileImageUrl;
    }

    public List<String> getProfileTagImageUrls() {
        return mProfileTagImageUrls;
    }

    public void setProfileTagImageUrls(List<String> profileTagImageUrls) {
        this.mProfileTagImageUrls = profileTagImageUrls;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public String getShortPublishedDate() {
        return mShortPublishedDate;
    }

    public void setShortPublishedDate(String shortPublishedDate) {
        this.mShortPublishedDate = shortPublishedDate;
    }

    public int getDogEarImageResource() {
        return mDogEarImageResource;
    }

    /**
     * The image and its accessibility description are set together so they stay in step.
     */
    public void setDogEarImageResource(int dogEarImageResource, String contentDescription) {
        this.mDogEarImageResource = dogEarImageResource;
        mDogEarImageViewDescription = contentDescription;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mMediaUrl = mediaUrl;
    }

    public String getMediaPreviewUrl() {
        return mMediaPreviewUrl;
    }

    public void setMediaPreviewUrl(String mMediaPreviewUrl) {
        this.mMediaPreviewUrl = mMediaPreviewUrl;
    }

    public String getMediaTitle() {
        return mMediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mMediaTitle = mediaTitle;
    }

    public String getMediaDescription() {
        return mMediaDescription;
    }

    public void setMediaDescription(String mediaDescription) {
        this.mMediaDescription = mediaDescription;
    }

    public String getCampaignName() {
        return mCampaignName;
    }

    public void setCampaignName(String campaignName) {
        this.mCampaignName = campaignName;
    }

    public void setChannelType(ChannelType channelType) {
        mChannelType = channelType;
    }

    public ChannelType getChannelType() {
        return mChannelType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean shouldShowDeleteMessage() {
        return showDeleteMessage;
    }

    public void setShowDeleteMessage(boolean showDeleteMessage) {
        this.showDeleteMessage = showDeleteMessage;
    }

    public String getMessageType() {
        return mMessageType;
    }

    public void setMessageType(String messageType) {
        this.mMessageType = messageType;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getAssignedUser() {
        return mAssignedUser;
    }

    public void setAssignedUser(String assignedUser) {
        this.mAssignedUser = assignedUser;
    }

    public int getQueuesCount() {
        return mQueuesCount;
    }

    public void setQueuesCount(int queuesCount) {
        this.mQueuesCount = queuesCount;
    }

    public boolean isSpam() {
        return mIsSpam;
    }

    public void setSpam(boolean spam) {
        this.mIsSpam = spam;
    }

    public int getSentimentImageResource() {
        return mSentimentImageResource;
    }

    public void setSentimentImageResource(int sentimentImageResource) {
        this.mSentimentImageResource = sentimentImageResource;
    }

    public void setWorkflowActionListener(WorkflowActionListener listener) {
        mWorkflowActionListener = listener;
    }

    public WorkflowActionListener getWorkflowActionListener() {
        return mWorkflowActionListener;
    }
}
