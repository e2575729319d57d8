/*
 * Edits an Instagram carousel post with a media frame that also works as a tap target for adding a
 * photo, a placeholder text, a counting caption field, and a row showing which user the post is
 * for. getPostOptionContentView inflates and caches these views. setupEditor first runs the base
 * header setup, which also marks the metadata's attachment as CAROUSEL, then installs an
 * attachment handler on the fragment and calls setupFrame. setupFrame refreshes the frame and
 * click handlers from the current media state and fills the user row. The editor fragment calls it
 * again whenever an attachment preview is rendered or removed.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata.InstagramPostType;
import com.brarerix.android.ui.publish.quickpublish.preview.DefaultAttachmentHandler;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.view.CounterEditText;

import java.util.List;

public class InstagramCarouselEditor extends AbstractInstagramPostOptionEditor {

    private View mRootView;
    private TextView mTextView;
    private TextView mUserTextView;
    private CounterEditText mCaption;
    private FrameLayout mFrame;

    public InstagramCarouselEditor(InstagramEditorFragment editorFragment,
                               ViewGroup parentViewContainer,
                               InstagramMetadata instagramMetadata)
    {
        super(editorFragment, parentViewContainer,instagramMetadata);
    }

    @Override
    protected View getPostOptionContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = layoutInflater.inflate(R.layout.publish_instagram_carousel_editor,null);
        mFrame = (FrameLayout) mRootView.findViewById(R.id.instagram_media_frame);
        mTextView = (TextView) mRootView.findViewById(R.id.text_view);
        mUserTextView = (TextView) mRootView.findViewById(R.id.user);
        mCaption = (CounterEditText) mRootView.findViewById(R.id.caption);
        registerAsMessageField(mCaption);
        // Retaining the fragment instance keeps it, and this editor it holds, across configuration
        // changes such as rotation.
        mEditorFragment.setRetainInstance(true);
        return mRootView;
    }

    @Override
    public void setupEditor() {
        // The base call runs configureEditorDependingOnPostType first, so the attachment is typed
        // CAROUSEL before setupFrame checks for carousel media.
        super.setupEditor();
        DefaultAttachmentHandler handler = new DefaultAttachmentHandler(getActivity(),
                mEditorFragment,
                ChannelType.INSTAGRAM,
                R.id.instagram_media_frame);
        // The editor fragment's createAttachmentHandler returns null; this handler, bound to
        // R.id.instagram_media_frame, is installed instead.
        mEditorFragment.setAttachmentHandler(handler);
        setupFrame();
    }

    public void setupFrame(){
        boolean hasPhoto = hasPhoto();
        // With media present the placeholder text is hidden and the frame turns white; without it
        // the text shows on a light gray background.
        int textViewVisiblity = hasPhoto ? View.GONE : View.VISIBLE;
        int colorRes = hasPhoto ? R.color.White : R.color.light_gray;
        mTextView.setVisibility(textViewVisiblity);
        mFrame.setBackgroundColor( getActivity().getResources().getColor(colorRes));
        // setOnClickListener replaces the previous listener, so calling setupFrame again does not
        // stack handlers.
        mUserTextView.setOnClickListener((View view)-> {
                PublishingData publishingData = getPublishingData();
                if(publishingData != null) {
                    InstagramMetadata instagramMetaData = (InstagramMetadata) getChannelMetadata();
                    if(instagramMetaData != null) {
                        Long selectedUserId = instagramMetaData.getSelectedUserId();
                        // The click sends a Pair of the selected user id, which may be null or -1,
                        // and the first Instagram account id up to the fragment as InstagramUser
                        // field data.
                        List<Long> selectedAccountIds = publishingData.getAccounts(ChannelType.INSTAGRAM);
                        ((Callbacks)mEditorFragment).onEditorTextFieldClicked(getEditorChannelType(), EditorField.InstagramUser, new Pair<>(selectedUserId,selectedAccountIds.get(0)));
                    }
                }
            }
        );
        mFrame.setOnClickListener((View view)-> {
                // hasPhoto is checked at click time, so once a photo has been added this tap no
                // longer requests one.
                if(!hasPhoto()) {
                    mEditorFragment.onPublishActionClicked(PublishingActionType.Photo);
                }
            }
        );

        initializeEditorViewWithData();
    }

    @Override
    protected void configureEditorDependingOnPostType(InstagramPostType postType) {
        super.configureEditorDependingOnPostType(postType);
        InstagramMetadata instagramMetadata = getInstagramMetaData();
        Attachment attachment = instagramMetadata.getAttachment();
        // With no attachment there is nothing to retype; otherwise it is marked CAROUSEL so that
        // hasPhoto's type check matches it.
        if(attachment != null) {
            attachment.setType(Attachment.Type.CAROUSEL);
        }
    }

    protected void initializeEditorViewWithData() {
        Long messageType = getPublishingData().getMessageType();
        // For the comment message type the user row text is left unset.
        if(messageType.longValue() != MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
            InstagramMetadata instagramMetaData = (InstagramMetadata) getChannelMetadata();
            if(instagramMetaData != null) {
                Long selectedUserId = instagramMetaData.getSelectedUserId();
                // Both null and -1 mean no specific user and show the account-owner label; any
                // other id is looked up for its name.
                if(selectedUserId == null || selectedUserId == -1L) {
                    mUserTextView.setText(R.string.account_owner);
                } else {
                    mUserTextView.setText(BootstrapUtil.getUser(selectedUserId).getName());
                }
            }
        }
    }

    protected final BasePublishingChannelMetadata getChannelMetadata() {
        PublishingData publishingData = getPublishingData();
        // Null when there is no publishing data; otherwise the metadata for this editor's channel
        // type.
        return publishingData == null ? null : publishingData.getChannelMetadata(getEditorChannelType());
    }

    @Override
    protected EditText getEditextWithFormattingBar() {
        return mCaption;
    }

    private boolean hasPhoto(){
        // Counts as having a photo only when the metadata holds valid media of the CAROUSEL type.
        return PublishingHelper.hasValidMedia(getInstagramMetaData(), Attachment.Type.CAROUSEL);
    }

     /**
      * Implemented by InstagramEditorFragment; setupFrame casts mEditorFragment to this interface
      * when the user row is tapped.
      */
     public interface Callbacks{
        void onEditorTextFieldClicked(ChannelType channelType, EditorField editorField, Object data);
    }
}
