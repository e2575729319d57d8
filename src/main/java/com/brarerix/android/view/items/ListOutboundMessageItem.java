/*
 * Renders one outbound message as a list row. Callers fill the item's display fields through the
 * setters, then getView inflates a row or reuses a recycled one, fetches the ViewHolder kept in
 * the row's tag and copies each field into its widgets. The holder records which item last bound
 * it, so setSelected repaints the background only while this item still owns the row. Subclasses
 * can override createViewHolder, updateUsersData and updateWorkflowData to fill the users and
 * workflow blocks, which this class hides. Apart from setSelected, setters change nothing on
 * screen until the next getView call.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

/**
 * List item whose row layout is list_item_outbound_message; each instance keeps its own display
 * values, while the row views are shared through recycling.
 */
public class ListOutboundMessageItem implements TableItem {

    protected BaseOutboundMessage mOutboundMessage;
    private String mSenderProfileImageUrl;
    private String mAccountImageUrl;
    /**
     * Stays -1 until setChannelImageResource is called; getView passes it to ViewUtils.setImageUri
     * with View.GONE as the fallback visibility.
     */
    private int mChannelImageResource = -1;
    private String mSenderName;
    private String mShortModifiedDate;
    private String mMediaUrl;
    private String mMediaPreviewUrl;
    private String mMediaTitle;
    private String mMediaDescription;
    private Media.Type mMediaType;
    private String mCampaignName;
    private String mTitle;
    private String mMessage;
    /**
     * Used only when mSenderProfileImageUrl is null and the value is above zero, so the default 0
     * means no resource.
     */
    private int mSenderProfileImageResource;
    private String mAudienceTargeting;
    private String mAudienceGating;
    private String mMessageStatusInfo;

    /**
     * Holder of the row this item most recently bound; after recycling, the same holder may belong
     * to another item, which is why boundItem is checked before repainting.
     */
    protected ViewHolder mViewHolder;

    public ListOutboundMessageItem(BaseOutboundMessage outboundMessage) {
        mOutboundMessage = outboundMessage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        // A recycled row already carries its holder in the tag, so only a freshly inflated row
        // needs one created and attached.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.list_item_outbound_message, null);
            createViewHolder(layoutInflater, convertView);
        }

        // The holder is claimed by this item so that a setSelected call on the item that
        // previously used this row no longer repaints it.
        mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.boundItem = this;

        // Clears texts and hides both previews so values from the previously bound item do not
        // show; the other widgets are assigned later in this method.
        mViewHolder.reset();

        // Image order: URL first, then a positive resource id, else the default profile picture
        // with View.INVISIBLE as the fallback visibility.
        if (mSenderProfileImageUrl != null) {
            mViewHolder.primaryImageView.setImageURI(mSenderProfileImageUrl);
        } else if (mSenderProfileImageResource > 0) {
            mViewHolder.primaryImageView.setImageURI(mSenderProfileImageResource);
        } else {
            ViewUtils.setImageUri(mViewHolder.primaryImageView, R.drawable.default_profile_pic, View.INVISIBLE);
        }
        ViewUtils.setImageUri(mViewHolder.channelImageView, mChannelImageResource, View.GONE);
        // The placeholder is written back into the field, so getSenderName returns it after the
        // first bind.
        if (TextUtils.isEmpty(mSenderName)) {
            mSenderName = ResourceUtils.stringFromResource(R.string.not_available, context);
        }
        ViewUtils.setText(mViewHolder.senderNameTextView, mSenderName, View.GONE);

        // Joins status and date, for example status "Scheduled" and date "2h" give "Scheduled •
        // 2h"; with neither set the text is empty.
        StringBuilder messageShortInfo = new StringBuilder();

        if (!TextUtils.isEmpty(mMessageStatusInfo)) {
            messageShortInfo.append(mMessageStatusInfo).append(" \u2022 ");
        }

        if (mShortModifiedDate != null) {
            messageShortInfo.append(mShortModifiedDate);
        }
        ViewUtils.setText(mViewHolder.messageShortInfoTextView, messageShortInfo.toString(), View.GONE);

        // Hook for subclasses; the base version hides the users block.
        updateUsersData(context);

        // Applies the stored selection state to the freshly bound row.
        updateBackgroundColor();

        ViewUtils.setText(mViewHolder.titleTextView, mTitle, View.GONE);
        SpannableString spannableMessageText = ViewUtils.linkifyText(mMessage);
        ViewUtils.setText(mViewHolder.messageTextView, spannableMessageText, View.GONE, false);

        // A preview appears only when both the media URL and the type are set; otherwise the media
        // preview is hidden, and reset has already hidden the link preview.
        if (mMediaUrl != null && mMediaType != null) {
            switch (mMediaType) {
                case PHOTO:
                    mViewHolder.mediaPreviewView.setVisibility(View.VISIBLE);
                    mViewHolder.mediaPreviewView.setPhotoView(mMediaPreviewUrl, mMediaUrl, null);
                    mViewHolder.mediaPreviewView.clearColorFilter();
                    break;

                case VIDEO:
                    mViewHolder.mediaPreviewView.setVisibility(View.VISIBLE);
                    mViewHolder.mediaPreviewView.setVideoPreview(mMediaPreviewUrl);
                    break;

                // Links use the separate link preview view instead of the media preview.
                case LINK:
                    mViewHolder.mediaPreviewView.setVisibility(View.GONE);
                    mViewHolder.linkPreviewView.setVisibility(View.VISIBLE);
                    // Only title, description and preview URL are filled; the first and last
                    // LinkDetail arguments are null.
                    mViewHolder.linkPreviewView
                            .setLinkDetail(new LinkPreviewView.LinkDetail(null, mMediaTitle, mMediaDescription, mMediaPreviewUrl, null));
                    break;

                // Any other type shows the no_preview drawable in the media preview.
                default:
                    mViewHolder.mediaPreviewView.setVisibility(View.VISIBLE);
                    mViewHolder.mediaPreviewView.clearColorFilter();
                    mViewHolder.mediaPreviewView.setImageURI(R.drawable.no_preview);
                    break;
            }
        } else {
            mViewHolder.mediaPreviewView.setVisibility(View.GONE);
        }

        ViewUtils.setText(mViewHolder.campaignTextView, mCampaignName, View.GONE);
        updateAudienceTargetingAndGatingInfo();
        updateWorkflowData();
        return convertView;
    }

    /**
     * Persists across rebinding, so a selected item keeps its highlight when its row is recycled
     * and bound again.
     */
    private boolean selected;

    /**
     * Stores the flag and repaints at once if this item still owns a row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        // Without the boundItem check, an item whose row was recycled would overwrite the
        // background of the item now shown in that row.
        if (mViewHolder != null && mViewHolder.boundItem == this) {
            if (selected) {
                mViewHolder.mainContainer.setBackgroundResource(R.color.bulk_action_message_selected_color);
            } else {
                mViewHolder.mainContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Override point for subclasses that need a richer holder; whatever is stored in the tag must
     * be a ViewHolder, because getView casts it.
     */
    protected void createViewHolder(LayoutInflater layoutInflater, View convertView) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    /**
     * Base behaviour hides the users block; overriding implementations must also make it visible
     * again when needed.
     */
    protected void updateUsersData(Context context) {
        // Subclasses should override
        mViewHolder.usersContainerView.setVisibility(View.GONE);
    }

    /**
     * Each container shows only when its text is non-empty, with the label prefixed by "Target by:
     * " or "Gating by: ".
     */
    private void updateAudienceTargetingAndGatingInfo() {
        if (TextUtils.isEmpty(mAudienceTargeting)) {
            mViewHolder.audienceTargetingContainerView.setVisibility(View.GONE);
        } else {
            mViewHolder.audienceTargetingContainerView.setVisibility(View.VISIBLE);
            mViewHolder.audienceTargetingImageView.setImageURI(R.drawable.audience_targeting);
            mViewHolder.audienceTargetingTextView.setText("Target by: " + mAudienceTargeting);
        }

        if (TextUtils.isEmpty(mAudienceGating)) {
            mViewHolder.audienceGatingContainerView.setVisibility(View.GONE);
        } else {
            mViewHolder.audienceGatingContainerView.setVisibility(View.VISIBLE);
            mViewHolder.audienceGatingImageView.setImageURI(R.drawable.audience_gating);
            mViewHolder.audienceGatingTextView.setText("Gating by: " + mAudienceGating);
        }
    }

    /**
     * Hidden by default; subclasses override to fill workflowContainerView.
     */
    protected void updateWorkflowData() {
        mViewHolder.workflowContainerView.setVisibility(View.GONE);
    }

    protected ViewHolder getViewHolder() {
        return mViewHolder;
    }

    protected void setViewHolder(ViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    public String getSenderImageUrl() {
        return mSenderProfileImageUrl;
    }

    public void setSenderImageUrl(String senderImageUrl) {
        this.mSenderProfileImageUrl = senderImageUrl;
    }

    public String getAccountImageUrl() {
        return mAccountImageUrl;
    }

    public void setAccountImageUrl(String accountImageUrl) {
        this.mAccountImageUrl = accountImageUrl;
    }

    public int getChannelImageResource() {
        return mChannelImageResource;
    }

    public void setChannelImageResource(int channelImageResource) {
        this.mChannelImageResource = channelImageResource;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public String getShortModifiedDate() {
        return mShortModifiedDate;
    }

    public void setShortModifiedDate(String shortModifiedDate) {
        this.mShortModifiedDate = shortModifiedDate;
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

    public void setMediaPreviewUrl(String mediaPreviewUrl) {
        this.mMediaPreviewUrl = mediaPreviewUrl;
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

    public void setMediaType(Media.Type mediaType) {
        this.mMediaType = mediaType;
    }

    public Media.Type getMediaType() {
        return mMediaType;
    }

    public String getCampaignName() {
        return mCampaignName;
    }

    public void setCampaignName(String campaignName) {
        this.mCampaignName = campaignName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public BaseOutboundMessage getOutboundMessage() {
        return mOutboundMessage;
    }

    public void setOutboundMessage(BaseOutboundMessage outboundMessage) {
        mOutboundMessage = outboundMessage;
    }

    public int getSenderImageResource() {
        return mSenderProfileImageResource;
    }

    public void setSenderImageResource(int senderProfileImageResource) {
        this.mSenderProfileImageResource = senderProfileImageResource;
    }

    public String getAudienceTargeting() {
        return mAudienceTargeting;
    }

    public void setAudienceTargeting(String audienceTargeting) {
        this.mAudienceTargeting = audienceTargeting;
    }

    public String getAudienceGating() {
        return mAudienceGating;
    }

    public void setAudienceGating(String audienceGating) {
        this.mAudienceGating = audienceGating;
    }

    public String getMessageStatusInfo() {
        return mMessageStatusInfo;
    }

    public void setMessageStatusInfo(String messageStatusInfo) {
        this.mMessageStatusInfo = messageStatusInfo;
    }

    /**
     * Caches the row's widget lookups once per inflated row so getView does no view searches.
     */
    static class ViewHolder {

        /**
         * The item that last bound this holder; compared in updateBackgroundColor.
         */
        ListOutboundMessageItem boundItem;

        protected View mainContainer;
        protected SprDraweeView primaryImageView;
        private SprDraweeView channelImageView;
        private TextView senderNameTextView;
        private TextView messageShortInfoTextView;

        View usersContainerView;

        private TextView titleTextView;
        private TextView messageTextView;
        private MediaPreviewView mediaPreviewView;
        private LinkPreviewView linkPreviewView;
        private TextView campaignTextView;

        private View audienceTargetingContainerView;
        private SprDraweeView audienceTargetingImageView;
        private TextView audienceTargetingTextView;

        private View audienceGatingContainerView;
        private SprDraweeView audienceGatingImageView;
        private TextView audienceGatingTextView;

        ViewGroup workflowContainerView;

        public ViewHolder(View rootView) {
            // Main container and primary image are found from the root; most other widgets are
            // searched within the main container.
            mainContainer = ViewUtils.getView(R.id.main_container, rootView);
            primaryImageView = ViewUtils.getDraweeView(R.id.primary_image, rootView);
            channelImageView = ViewUtils.getDraweeView(R.id.channel_image, mainContainer);
            senderNameTextView = ViewUtils.getTextView(R.id.sender_name, mainContainer);
            messageShortInfoTextView = ViewUtils.getTextView(R.id.message_short_info, mainContainer);

            usersContainerView = ViewUtils.getView(R.id.users_block, mainContainer);

            titleTextView = ViewUtils.getTextView(R.id.title, mainContainer);
            messageTextView = ViewUtils.getTextView(R.id.message, mainContainer);
            mediaPreviewView = (MediaPreviewView) ViewUtils.findById(R.id.media_preview_view, mainContainer);

            // Forces the media preview to full width and a fixed height of 200 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(rootView.getContext(), 200));
            mediaPreviewView.setLayoutParams(layoutParams);
            // Looked up from the root view rather than the main container.
            linkPreviewView = (LinkPreviewView) rootView.findViewById(R.id.link_preview);

            campaignTextView = ViewUtils.getTextView(R.id.campaign_info, mainContainer);

            audienceTargetingContainerView = ViewUtils.getView(R.id.audience_targeting, mainContainer);
            // Both audience containers contain widgets with the same ids, so each lookup is scoped
            // to its own container to keep them apart.
            audienceTargetingImageView = ViewUtils.getDraweeView(R.id.workflow_image, audienceTargetingContainerView);
            audienceTargetingTextView = ViewUtils.getTextView(R.id.workflow_text, audienceTargetingContainerView);

            audienceGatingContainerView = ViewUtils.getView(R.id.audience_gating, mainContainer);
            audienceGatingImageView = ViewUtils.getDraweeView(R.id.workflow_image, audienceGatingContainerView);
            audienceGatingTextView = ViewUtils.getTextView(R.id.workflow_text, audienceGatingContainerView);

            workflowContainerView = (ViewGroup) ViewUtils.getView(R.id.workflow_block, mainContainer);
        }

        /**
         * Resets only what getView may leave untouched from a previous item.
         */
        public void reset() {
            senderNameTextView.setText("");
            messageShortInfoTextView.setText("");
            titleTextView.setText("");
            messageTextView.setText("");
            mediaPreviewView.setVisibility(View.GONE);
            linkPreviewView.setVisibility(View.GONE);
        }
    }
}
