/*
 * Shows one ad creative asset as a preview of the post it stands for. onCreateView builds one of
 * two inner LinearLayout views. PostView is used when the asset carries a published Post, and
 * fills in the account's image and name, the publish date, the channel icon, the message text and
 * the first attached media item. UnPublishedPostView is used otherwise, and lays out the headline,
 * the text, a media or link preview and a call-to-action button from the unpublished post
 * metadata; it is hidden when there is no metadata. Both inner views depend on the fragment's
 * asset field, and UnPublishedPostView reads it again while binding.
 */
package com.brarerix.android.ui.paid.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.CaseFormat;
import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.paid.AdCreativeAsset;
import com.brarerix.android.beans.paid.UnpublishedPostMetadata;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.widget.LinkPreviewView;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.view.MediaPreviewView;

import java.util.List;

public class PaidMediaFragment extends Fragment
{
    /**
     * Set only by setAdCreativeAsset. UnPublishedPostView reads its image as well, which overrides
     * the metadata's own media for LINK and VIDEO posts.
     */
    private AdCreativeAsset mAdCreativeAsset;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // mAdCreativeAsset must be set through setAdCreativeAsset before the view is created; a
        // null asset throws here. The fragment is retained, so it keeps the asset when recreated.
        Post            post  = mAdCreativeAsset.getPost();
        LinearLayout    layout;
        // This is read for every asset but only used in the else branch, because a published post
        // takes precedence when both are present.
        UnpublishedPostMetadata postMetadata = mAdCreativeAsset.getUnpublishedPost();
        if(post != null)
        {
            PostView    postView = new PostView(getContext());    //post
            postView.setPost(post);
            layout  = postView;
        }
        else
        {
            UnPublishedPostView postMetaView = new UnPublishedPostView(getContext()); //post doesn't exist as creative is still not published
            layout = postMetaView;
            // With no metadata, the view is still returned but set to GONE, so the fragment shows
            // nothing and takes no space.
            if(postMetadata == null)
                postMetaView.setVisibility(View.GONE); //Show no post;
            else
                postMetaView.setPostMetadata(postMetadata);
        }
        return layout;
    }

    /**
     * Sets the ad creative asset to display.
     *
     * @param adCreativeAsset the adCreativeAsset to be set.
     */
    public void setAdCreativeAsset(AdCreativeAsset adCreativeAsset)
    {
        mAdCreativeAsset = adCreativeAsset;
        // Keeps this instance, and with it the asset, when the screen is recreated.
        setRetainInstance(true);
    }

    /**
     * Non-static so that setPostMetadata can reach the enclosing fragment's mAdCreativeAsset.
     */
    private class UnPublishedPostView extends LinearLayout
    {
        MediaPreviewView mMediaPreviewView;
        LinkPreviewView mLinkPreviewView;
        TextView        mPostTextView;
        TextView        mPostHeadlineTextView;
        Button          mActionButton;
        UnpublishedPostMetadata mPostMetadata;

        public UnPublishedPostView(Context context)
        {
            super(context);
            // The layout is inflated into this view as its root, so the lookups below search this
            // view's own children.
            LayoutInflater.from(context).inflate(R.layout.paid_unpublished_media_view, this, true);
            mLinkPreviewView    = (LinkPreviewView) ViewUtils.getView(R.id.link_preview, this);
            mMediaPreviewView   = (MediaPreviewView) ViewUtils.findById(R.id.media_container, this);
                                    // The media preview gets a fixed height of 300 dp, converted
                                    // to pixels by ViewUtils, and takes the full width.
                                    int height    = ViewUtils.dpToPx(context, 300);

            mMediaPreviewView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            mPostTextView       = ViewUtils.getTextView(R.id.post_text, this);
            mPostHeadlineTextView   = ViewUtils.getTextView(R.id.post_headline, this);
            mActionButton           = ViewUtils.getButton(R.id.action_button, this);
        }

        /**
         * postMetadata must be non-null, and so must its post type, because switching on a null
         * enum throws. Each case decides whether the media preview or the link preview is visible
         * and fills in the text. Types that no case handles leave the views as inflated. The
         * call-to-action button is set after the switch for every type.
         */
        public void setPostMetadata(UnpublishedPostMetadata postMetadata)
        {
            mPostMetadata   = postMetadata;
            switch (mPostMetadata.getPostType())
            {
                // The headline and post text become the link preview's title and description. The
                // creative asset's image URL is preferred over the metadata's imageUrl for the
                // preview picture.
                case LINK:
                    mMediaPreviewView.setVisibility(GONE);
                    mLinkPreviewView.setVisibility(VISIBLE);
                    String title                = mPostMetadata.getHeadline();
                    String desc                 = mPostMetadata.getPostText();
                    String previewUrl           = null;
                    if(mAdCreativeAsset.getImage() != null)
                        previewUrl              = mAdCreativeAsset.getImage().getMediaUrl();
                    else
                        previewUrl              = mPostMetadata.getImageUrl();

                    LinkPreviewView.LinkDetail linkDetail   = new LinkPreviewView.LinkDetail("", title, desc, previewUrl, "");
                    mLinkPreviewView.setLinkDetail(linkDetail);
                    TextView descriptionTextView        = mLinkPreviewView.getDescriptionTextView();
                    // Clearing the ellipsize setting and lifting the line limit lets the whole
                    // description show, so it is not cut to whatever the preview view sets by
                    // default.
                    descriptionTextView.setEllipsize(null);
                    descriptionTextView.setMaxLines(Integer.MAX_VALUE);
                    break;

                case OFFER:
                    // As with PHOTO, an offer without an image gets a null source URL.
                    mMediaPreviewView.setPhotoView(mPostMetadata.getImageUrl(), mPostMetadata.getImage() != null ? mPostMetadata.getImage().getMediaUrl() : null, null);
                    // For offers, the metadata's imageUrl is the preview and the image's media URL
                    // is the source; no MIME type is passed.
                    showPreview(mPostMetadata.getPostText(), mPostMetadata.getHeadline());
                    break;

                // The creative asset's image, when present, replaces the metadata's video as the
                // source of the thumbnail. With neither one, a null preview URL is passed.
                case VIDEO:
                    DigitalAsset digitalAsset      = mPostMetadata.getVideo();
                    if(mAdCreativeAsset.getImage() != null)
                        digitalAsset     = mAdCreativeAsset.getImage();

                    String ImagePreviewUrl = null;
                    if(digitalAsset != null)
                        ImagePreviewUrl     = digitalAsset.getPreviewUrl();

                    mMediaPreviewView.setVideoPreview(ImagePreviewUrl);
                    showPreview(mPostMetadata.getPostText(), mPostMetadata.getHeadline());
                    break;

                // The preview URL, source URL and MIME type all come from the metadata image, and
                // all three are null when it is absent.
                case PHOTO:
                    DigitalAsset    asset   = mPostMetadata.getImage();
                    String sourceUrl        = null;
                    String previewUrl2      = null;
                    if(asset != null) {
                        sourceUrl   = asset.getMediaUrl();
                        previewUrl2 = asset.getPreviewUrl();
                    }

                    mMediaPreviewView.setPhotoView(previewUrl2, sourceUrl, asset != null ? asset.getMediaMimeType() : null);
                    showPreview(mPostMetadata.getPostText(), mPostMetadata.getHeadline());
                    break;

                // This is a text-only type. Only the media preview is hidden here; the link
                // preview keeps whatever visibility it was inflated with.
                case TEMPLATE_DATA:
                    mMediaPreviewView.setVisibility(GONE);
                    setPostTextContent(mPostMetadata.getPostText(), mPostMetadata.getHeadline());
                    break;

                case STATUS:
                    mMediaPreviewView.setVisibility(GONE);
                    setPostTextContent(mPostMetadata.getPostText(), mPostMetadata.getHeadline());
                    break;
            }

            // An empty or null CTA hides the button.
            String cta  = mPostMetadata.getCta();
            if(TextUtils.isEmpty(cta)) {
                mActionButton.setVisibility(GONE);
            }
            else
            {
                String actionName = "";
                // The CTA code is split on underscores and each part is title-cased. For example,
                // "LEARN_MORE" splits into "LEARN" and "MORE", which are lowercased and then
                // turned by LOWER_CAMEL to UPPER_CAMEL into "Learn" and "More". Because each part
                // gets a space in front, the label becomes " Learn More", with a leading space.
                String split[] = cta.split("_");
                for(int i = 0; i < split.length; i++)
                    actionName =  actionName + " " +  CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, split[i].toLowerCase());

                mActionButton.setText(actionName);
                mActionButton.setOnClickListener(this::onActionButtonClicked);

            }
        }

        private void onActionButtonClicked(View view)
        {
            // No action yet
        }

        /**
         * Used by the media types (offer, video and photo). It shows the media preview, hides the
         * link preview and then sets the text views.
         */
        private void showPreview(String postText, String headLine)
        {
            mMediaPreviewView.setVisibility(VISIBLE);
            mLinkPreviewView.setVisibility(GONE);
            setPostTextContent(postText, headLine);
        }

        /**
         * Each text view is shown only when its text is non-empty. Otherwise it is set to GONE, so
         * an empty headline or body leaves no blank gap.
         */
        private void setPostTextContent(String postText, String headLine)
        {
            if(!TextUtils.isEmpty(postText))
            {
                mPostTextView.setVisibility(VISIBLE);
                mPostTextView.setText(postText);
            }
            else
                mPostTextView.setVisibility(GONE);

            if(!TextUtils.isEmpty(headLine))
            {
                mPostHeadlineTextView.setVisibility(VISIBLE);
                mPostHeadlineTextView.setText(headLine);
            }
            else
                mPostHeadlineTextView.setVisibility(GONE);
        }

    }

    /**
     * Binds an already published Post into the paid_post_view layout.
     */
    private class PostView extends LinearLayout
    {

        protected SprDraweeView         primaryImageView;
        protected View                  mainContainer;
        private View                    mediaContainer;
        private SprDraweeView           mediaBackgroundImageView;
        private TextView                messageShortInfoTextView;
        private TextView                senderNameTextView;
        private TextView                messageTextView;
        private SprDraweeView			channelImageView;

        private LinkPreviewView         linkPreviewView;
        View                            usersContainerView;
        Post                            mPost;

        public PostView(Context context)
        {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.paid_post_view, this, true);
            // mainContainer must be found first, because most of the child lookups below search
            // inside it. The primary image and the link preview are searched in the whole view.
            mainContainer               = ViewUtils.getView(R.id.main_container, this);
            primaryImageView            = ViewUtils.getDraweeView(R.id.primary_image, this);

            channelImageView            = ViewUtils.getDraweeView(R.id.channel_image, mainContainer);
            senderNameTextView          = ViewUtils.getTextView(R.id.sender_name, mainContainer);
            messageShortInfoTextView    = ViewUtils.getTextView(R.id.message_short_info, mainContainer);
            usersContainerView          = ViewUtils.getView(R.id.users_block, mainContainer);
            messageTextView             = ViewUtils.getTextView(R.id.message, mainContainer);
            mediaContainer              = ViewUtils.getView(R.id.media_container, mainContainer);
            mediaBackgroundImageView    = ViewUtils.getDraweeView(R.id.media_background, mediaContainer);
            linkPreviewView             = (LinkPreviewView) findViewById(R.id.link_preview);
        }

        /**
         * The post's channel type, content and attachment must all be non-null, since each one is
         * dereferenced. If no account matches the post's account id, the profile image and the
         * sender name are left as inflated.
         */
        public void setPost(Post post)
        {
            mPost   = post;
            Account account = BootstrapUtil.getAccount(mPost.getAccountId());
            if(account != null) {
                ViewUtils.setImageUriWithPlaceholder(primaryImageView, account.getProfileImgUrl(), R.drawable.default_profile_pic);
                String senderName = account.getScreenName();
                // An empty or null screen name is shown as the not_available string instead.
                if (TextUtils.isEmpty(senderName))
                    senderName = ResourceUtils.stringFromResource(R.string.not_available, getContext());

                ViewUtils.setText(senderNameTextView, senderName, GONE);
            }

            long publishDate    = mPost.getPublishedDate();
            // The publish date is turned into display text by DateUtils.getStandardDate.
            ViewUtils.setText(messageShortInfoTextView, DateUtils.getStandardDate(publishDate), GONE);
            ChannelType channelType = mPost.getChannelType();
            ViewUtils.setImageUri(channelImageView, channelType.getImageResource(), GONE);

            Content content         = mPost.getContent();
            SpannableString spannableMessageText = ViewUtils.linkifyText(content.getMessage());
            ViewUtils.setText(messageTextView, spannableMessageText, GONE, false);

            Attachment attachment = content.getAttachment();
            List<Media> mediaList = attachment.getMediaList();
            // Only the first media item is shown. The attachment type chooses how it is shown.
            if(!CollectionUtils.isEmpty(mediaList)) {

                Media media = mediaList.get(0);
                switch(attachment.getType()) {
                    case PHOTO:
                        ViewUtils.setImageUriWithPlaceholder(mediaBackgroundImageView, media.getPreviewImageUrl(), R.drawable.photo_placeholder);
                        mediaBackgroundImageView.setVisibility(VISIBLE);
                        mediaContainer.setVisibility(VISIBLE);
                        mediaBackgroundImageView.clearColorFilter();
                        break;
                    case VIDEO:
                        mediaBackgroundImageView.setVisibility(VISIBLE);
                        mediaContainer.setVisibility(VISIBLE);
                        mediaBackgroundImageView.clearColorFilter();
                        ViewUtils.setImageUriWithPlaceholder(mediaBackgroundImageView, media.getPreviewImageUrl(), R.drawable.no_preview_video);
                        break;
                    // Link attachments show the media's title, description and preview image in
                    // the link preview, and the media container is hidden.
                    case LINK:
                        mediaContainer.setVisibility(GONE);
                        linkPreviewView.setVisibility(VISIBLE);
                        linkPreviewView.setLinkDetail(new LinkPreviewView.LinkDetail(null, media.getTitle(), media.getDescription(), media.getPreviewImageUrl(), null));
                        break;
                    // Any other attachment type shows the fixed no_preview drawable in place of
                    // the media's own image.
                    default:
                        mediaBackgroundImageView.setVisibility(VISIBLE);
                        mediaContainer.setVisibility(VISIBLE);
                        mediaBackgroundImageView.clearColorFilter();
                        mediaBackgroundImageView.setImageURI(R.drawable.no_preview);
                        break;
                }
            }
        }
    }
}
