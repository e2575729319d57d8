/*
 * Shows the details of one inbound message. It fills a sender header with the profile image,
 * channel icon, name, a type/date line and up to four tag icons, then a dog-ear icon. Below that
 * come the title, the HTML body, the posting date, the campaign, a preview of the first media
 * attachment and a row of stat counts. updateViewWithData runs the four update steps once the
 * activity exists, and runs them again from onMessageUpdated; each step reads the message again
 * through getInboundMessage. Taps on the header and on the previews become calls on the Callbacks
 * interface, which addCallbackClasses adds to the base class's list. Every view lookup goes
 * through mRootView, so onCreateView must run before any update.
 */
package com.brarerix.android.ui.common.inbound.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.MessageStats;
import com.brarerix.android.beans.ProfileTag;
import com.brarerix.android.beans.StatInfo;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.Media;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.UrIEncoder;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class InboundMessageFragment extends AbstractInboundMessageFragment {

    /**
     * Argument key for the message; getKeyForInboundMessageArg returns it to the base class.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:MessageOverview";

    /**
     * Inflated layout root that the update methods search for their views; null until onCreateView
     * runs.
     */
    private ViewGroup mRootView;
    /**
     * Parent of the stat rows; each updateMessageStats call empties and refills it.
     */
    private ViewGroup mMessageStatsContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment framework attaches the returned view itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.inbound_message_detail, null);

        View profileImageContainerView = mRootView.findViewById(R.id.profile_image_container);
        // Header taps go to onProfileClicked, which forwards them only when the message has a
        // profile.
        profileImageContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileClicked();
            }
        });

        mMessageStatsContainer = (ViewGroup) mRootView.findViewById(R.id.message_stats_block);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fill happens here rather than in onCreateView because updateMessageStats needs
        // getActivity() for its inflater and resources.
        updateViewWithData();
    }

    @Override
    protected String getRetainedFragmentTag() {
        // A constant, so every instance of this fragment gives the base class the same
        // retained-fragment tag.
        return "inboundMessageDetailRetainedFragmentTag";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    /**
     * Refreshes every section; the stat rows are built again.
     */
    public void onMessageUpdated(){
        updateViewWithData();
    }

    /**
     * Does nothing while there is no message; otherwise it runs header, dog-ear, details and stats
     * in that order, and each one reads the message itself.
     */
    private void updateViewWithData() {
        InboundMessage inboundMessage = getInboundMessage();

        if(inboundMessage != null) {
            updateProfileDetails();
            updateDogearIcon();
            updateMessageDetails();
            updateMessageStats();
        }
    }

    /**
     * The whole header is skipped when the message has no sender profile, and its views keep what
     * they showed before.
     */
    private void updateProfileDetails() {
        InboundMessage inboundMessage = getInboundMessage();
        ChannelType channelType = inboundMessage.getChannelType();
        InboundProfile senderProfile = inboundMessage.getSenderProfile();
        if(senderProfile != null) {
            View profileImageContainerView = mRootView.findViewById(com.brarerix.android.R.id.profile_image_container);

            SprDraweeView primaryImageView = ViewUtils.getDraweeView(R.id.primary_image, profileImageContainerView);
            SprDraweeView channelImageView = ViewUtils.getDraweeView(R.id.channel_image, profileImageContainerView);
            TextView senderNameTextView = ViewUtils.getTextView(R.id.sender_name, profileImageContainerView);
            TextView messageShortInfoTextView = ViewUtils.getTextView(R.id.message_short_info, profileImageContainerView);

            String senderProfileImageUrl = senderProfile.getProfileImgUrl();
            ViewUtils.setImageUriWithPlaceholder(primaryImageView, senderProfileImageUrl, ViewUtils.getUserProfilePlaceholder());

            //social profiles
            Collection<ProfileTag> profileTags = null;
            // Tags come only from the workflow properties; when those are absent, profileTags
            // stays null and updateProfileTags hides the tag row.
            if(senderProfile.profileWorkflowProperties != null) {
                profileTags = senderProfile.profileWorkflowProperties.getTags();
            }

            String senderName = senderProfile.getSenderDisplayName();
            // An empty display name falls back to the screen name.
            if(TextUtils.isEmpty(senderName)) {
                senderName = senderProfile.getScreenName();
            }

            ViewUtils.setText(senderNameTextView, senderName, "");

            int imageResourceId = channelType.getImageResource();
            ViewUtils.setImageUri(channelImageView, imageResourceId, View.GONE);

            // The numeric type code from the message is mapped to a MessageType so that its
            // display name can head the short info line.
            MessageType messageType = MessageType.fromMessageTypeCode(inboundMessage.getMessageType());
            String messageTypeName = messageType.getDisplayName();
            String shortPublishedDate = Utilities.brarerixFormatDateText(inboundMessage.getSnCreatedTime());
            StringBuilder messageShortInfo = new StringBuilder();

            // With a type name T and a date D the line reads "T • D"; an empty type name leaves
            // just D, with no leading bullet.
            if (!TextUtils.isEmpty(messageTypeName)) {
                messageShortInfo.append(messageTypeName).append(" \u2022 ");
            }
            messageShortInfo.append(shortPublishedDate);

            ViewUtils.setText(messageShortInfoTextView, messageShortInfo.toString(), View.GONE);
            updateProfileTags(profileTags, profileImageContainerView);

        }
    }

    /**
     * Fills the four fixed icon slots tag1 to tag4 in the collection's iteration order. Extra tags
     * are dropped and unused slots are set to GONE; an empty or null collection hides the whole
     * container.
     */
    private void updateProfileTags(Collection<ProfileTag> profileTags, View rootView) {
        View profileTagsContainer = ViewUtils.getView(R.id.profile_tags_container, rootView);
        if(CollectionUtils.isEmpty(profileTags)) {
            profileTagsContainer.setVisibility(View.GONE);
        } else {
            profileTagsContainer.setVisibility(View.VISIBLE);

            List<SprDraweeView> tagImageViews = new ArrayList<>();
            tagImageViews.add(ViewUtils.getDraweeView(R.id.tag1, profileTagsContainer));
            tagImageViews.add(ViewUtils.getDraweeView(R.id.tag2, profileTagsContainer));
            tagImageViews.add(ViewUtils.getDraweeView(R.id.tag3, profileTagsContainer));
            tagImageViews.add(ViewUtils.getDraweeView(R.id.tag4, profileTagsContainer));

            Iterator<ProfileTag> tagsIterator = profileTags.iterator();
            int index = 0;
            // index <= 3 caps the fill at the four slots. For example, six tags fill slots 0 to 3
            // and stop, while two tags fill slots 0 and 1 and leave index at 2.
            while(tagsIterator.hasNext() && index <= 3) {
                ProfileTag tag = tagsIterator.next();
                SprDraweeView tagImageView = tagImageViews.get(index);
                ViewUtils.setImageUri(tagImageView, tag.iconUrl, ViewUtils.ViewVisibility.INVISIBLE);
                index += 1; //only 4 tags are shown max
            }

            //hide remaining tags views
            for (; index <= 3; index++) {
                SprDraweeView tagImageView = tagImageViews.get(index);
                tagImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * MessageUtil chooses both the dog-ear image and its accessibility text from the current
     * message.
     */
    private void updateDogearIcon() {
        SprDraweeView dogearView = ViewUtils.getDraweeView(R.id.dogear_icon, mRootView);

        int dogEarImageResource = MessageUtil.getDogEarImageResource(getInboundMessage());
        dogearView.setContentDescription(MessageUtil.getContentDescriptionForDogEarIcon(getInboundMessage()));

        ViewUtils.setImageUri(dogearView, dogEarImageResource, View.GONE);
    }

    /**
     * Fills the title, the HTML body with tappable links, the "Posted on" date and the campaign
     * name, hides separators next to empty sections, then fills the attachment area.
     */
    public void updateMessageDetails() {
        InboundMessage inboundMessage = getInboundMessage();
        ChannelType channelType = inboundMessage.getChannelType();
        String title = inboundMessage.getTitle();
        ViewUtils.setText(ViewUtils.getTextView(R.id.title, mRootView), title, View.GONE);

        String message = inboundMessage.getMessage();
        TextView messageTextView = ViewUtils.getTextView(R.id.message, mRootView);
        Utilities.setHtmlText(messageTextView, message, View.GONE, true, channelType);
        // Without LinkMovementMethod the links in the HTML body would be drawn but would not
        // respond to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView publishedDateTextView = ViewUtils.getTextView(R.id.published_date, mRootView);
        String dateText = Utilities.brarerixFormatScheduleDateText(inboundMessage.getSnCreatedTime());
        ViewUtils.setText(publishedDateTextView, "Posted on " + dateText, "");

        TextView campaignTextView = ViewUtils.getTextView(R.id.campaign_info, mRootView);
        // The campaign is found in bootstrap data by the message's client-and-campaign id; when
        // none is found, campaignName stays null, and both the campaign view and the separator5
        // check see it as empty.
        Campaign campaign = BootstrapUtil.getClientCampaign(inboundMessage.getClientAndCampaignId());
        String campaignName = null;
        if(campaign != null) {
            campaignName = campaign.getCampaignName();
        }
        ViewUtils.setText(campaignTextView, campaignName, View.GONE);

        View separator2 = mRootView.findViewById(R.id.separator2);
        if(TextUtils.isEmpty(title)) {
            separator2.setVisibility(View.GONE);
        }

        View separator3 = mRootView.findViewById(R.id.separator3);
        if(TextUtils.isEmpty(message)) {
            separator3.setVisibility(View.GONE);
        }

        View separator5 = mRootView.findViewById(R.id.separator5);
        // separator5 is hidden only when the date text and the campaign name are both empty.
        if(TextUtils.isEmpty(dateText) && TextUtils.isEmpty(campaignName)) {
            separator5.setVisibility(View.GONE);
        }

        updateAttachmentDetails(mRootView);
    }

    /**
     * Shows at most one preview, and only for the first media item: LINK uses the link preview,
     * PHOTO and VIDEO use the media preview at a fixed 200dp height. Both previews are hidden
     * first, so a refresh clears the previous preview.
     */
    private void updateAttachmentDetails(View rootView) {
        LinkPreviewView linkPreview = (LinkPreviewView) rootView.findViewById(R.id.link_preview);
        MediaPreviewView mediaPreviewView = ViewUtils.findById(R.id.media_preview_view, rootView);

        int height = ViewUtils.dpToPx(rootView.getContext(), 200);
        mediaPreviewView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        View separator4 = mRootView.findViewById(R.id.separator4);

        linkPreview.setVisibility(View.GONE);
        mediaPreviewView.setVisibility(View.GONE);
        InboundMessage inboundMessage = getInboundMessage();

        List<Media> mediaList = inboundMessage.getMediaList();
        // Returns early when there is no media or the first item's getType() is null; the switch
        // below reads getMediaType(), a different getter, so it gets its own null check.
        if(CollectionUtils.isEmpty(mediaList) || mediaList.get(0).getType() == null) {
            separator4.setVisibility(View.GONE); //no media or link orignally present
            return;
        }

        Media media = inboundMessage.getMediaList().get(0);
        Media.Type mediaType = media.getMediaType();
        // The picture URL is URI-decoded before either preview uses it as the image.
        String previewImageUrl = UrIEncoder.decodeURIComponent(media.getPicture());
        if (mediaType == null) {
            separator4.setVisibility(View.GONE);
        } else {
            switch (mediaType) {
                case LINK:
                    linkPreview.setVisibility(View.VISIBLE);
                    linkPreview.setOnClickListener(mediaClickListener);
                    String description = media.getDescription();
                    // An empty description falls back to the caption.
                    if(android.text.TextUtils.isEmpty(description)) {
                        description = media.getCaption();
                    }
                    // The media source is passed as both the first and the last LinkDetail
                    // argument.
                    LinkPreviewView.LinkDetail linkDetail = new LinkPreviewView.LinkDetail(media.getSource(),
                                                                                           media.getName(),
                                                                                           description,
                                                                                           previewImageUrl,
                                            media.getSource());

                    linkPreview.setLinkDetail(linkDetail);
                    break;

                case PHOTO:
                    mediaPreviewView.setVisibility(View.VISIBLE);
                    mediaPreviewView.setOnClickListener(mediaClickListener);
                    mediaPreviewView.setPhotoView(previewImageUrl, media.getSource(), null);
                    break;

                case VIDEO:
                    mediaPreviewView.setVisibility(View.VISIBLE);
                    mediaPreviewView.setOnClickListener(mediaClickListener);
                    mediaPreviewView.setVideoPreview(previewImageUrl);
                    break;

            }
        }
    }

    /**
     * Builds one row per entry from MessageStats.getStats and hides the container when that list
     * is empty. Existing children are removed first, so repeated calls from onMessageUpdated do
     * not stack up duplicate rows.
     */
    private void updateMessageStats() {
        InboundMessage inboundMessage = getInboundMessage();
        List<StatInfo> statsInfo = MessageStats.getStats(inboundMessage);
        if(CollectionUtils.isEmpty(statsInfo)) {
            mMessageStatsContainer.setVisibility(View.GONE);
        } else {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();

            Resources res = getActivity().getResources();
            mMessageStatsContainer.removeAllViews();
            mMessageStatsContainer.setVisibility(View.VISIBLE);

            int count = 0;
            for(StatInfo statInfo : statsInfo) {

                View statItemView = layoutInflater.inflate(R.layout.inbound_stat_item, null);

                TextView statCountTextView = (TextView)statItemView.findViewById(R.id.stat_count);
                TextView statLabelTextView = (TextView)statItemView.findViewById(R.id.stat_label_text);

                statCountTextView.setText(String.valueOf(statInfo.getStatCount()));
                statLabelTextView.setText(statInfo.getStatLabel());

                mMessageStatsContainer.addView(statItemView);

                // Places a separator after every row except the last; three stats give row,
                // separator, row, separator, row.
                if(count != statsInfo.size() - 1) { //adding separator for all except last items
                    View separatorView = new View(getActivity());
                    // The separator is stat_border_width wide and as tall as its parent; its 15
                    // margins on each side are raw pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(res.getDimensionPixelOffset(R.dimen.stat_border_width),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 15;
                    params.rightMargin = 15;
                    separatorView.setLayoutParams(params);

                    separatorView.setBackgroundColor(res.getColor(R.color.stat_separator));
                    mMessageStatsContainer.addView(separatorView);
                }

                count++;
            }

        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds to the base class's list instead of replacing it, so the callback types the parent
        // registers stay in place.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Host-side handlers for profile, image, video and URL actions; they are called only through
     * the private forwarders below, and each forwarder does nothing when getCallback returns null.
     */
    public interface Callbacks{
        void onProfileClicked(InboundMessage inboundMessage);
        void onOpenImageViewer(List<String> imageUrls);
        void onOpenViewPlayer(String videoUrl);
        void onOpenUrl(String url);
    }

    /**
     * A header tap is dropped unless MessageUtil.hasProfile is true for the current message.
     */
    private void onProfileClicked() {
        InboundMessage inboundMessage = getInboundMessage();
        boolean hasProfile = MessageUtil.hasProfile(inboundMessage);

        if(hasProfile) {
            InboundMessageFragment.Callbacks callback = getCallback(InboundMessageFragment.Callbacks.class);
            if (callback != null) {
                callback.onProfileClicked(getInboundMessage());
            }
        }
    }

    private void openImageViewer(List<String> imageUrls) {
        InboundMessageFragment.Callbacks callback = getCallback(InboundMessageFragment.Callbacks.class);
        if(callback != null) {
            callback.onOpenImageViewer(imageUrls);
        }
    }

    private void openViewPlayer(String videoUrl) {
        InboundMessageFragment.Callbacks callback = getCallback(InboundMessageFragment.Callbacks.class);
        if(callback != null) {
            callback.onOpenViewPlayer(videoUrl);
        }
    }

    private void openUrl(String url) {
        InboundMessageFragment.Callbacks callback = getCallback(InboundMessageFragment.Callbacks.class);
        if(callback != null) {
            callback.onOpenUrl(url);
        }
    }

    /**
     * Shared by the link preview and the media preview; the branch is chosen by the first media
     * item's type. For PHOTO it decodes the picture URL of every item in the list and passes them
     * all to the viewer. For VIDEO it sends the first item's source, and for LINK it opens the
     * source only when that is non-empty.
     */
    private View.OnClickListener mediaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InboundMessage inboundMessage = getInboundMessage();
            final List<Media> mediaList = inboundMessage.getMediaList();
            Media media = mediaList.get(0);
            if(media.getMediaType() != null) {
                switch (media.getMediaType()) {
                    case PHOTO:
                        List<String> photoUrls = new ArrayList<>();

                        for (Media mediaFile : mediaList) {
                            photoUrls.add(UrIEncoder.decodeURIComponent(mediaFile.getPicture()));
                        }
                        openImageViewer(photoUrls);
                        break;
                    case VIDEO:
                        openViewPlayer(media.getSource());
                        break;
                    case LINK:
                            String sourceUrl = media.getSource();
                            if (!TextUtils.isEmpty(sourceUrl)) {
                                openUrl(sourceUrl);
                            }
                }
            }
        }
    };
}
