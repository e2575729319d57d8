/*
 * Twitter editor for lite publishing that adapts the compose screen to the message type. A direct
 * message inflates a receiver panel; other types prefill an empty message: reply-all mentions the
 * sender and every name in the original, a reply starts with "@sender ", a retweet copies the
 * original text with media links moved into an attachment and locks the editor, and an editable
 * retweet adds an "RT @sender " prefix and unlocks it. A plain retweet also skips character
 * counting and reports a limit of zero. Templates get the same prefixes, and account changes
 * refresh the button text and sender label.
 */
package com.brarerix.android.ui.publish.lite;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.Media;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.beans.twitter.TwitterMessage;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.beans.SimpleTextMetadata;
import com.brarerix.android.util.text.TextEntityUtils;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Editor fragment for Twitter lite publishing.
 */
public class TwitterLiteEditorFragment extends AbstractSimpleTextEditor {

    private Button mAddAccountButton;
    private TextView mReceiverScreenNameTextView;

    private List<Account> mSelectedAccounts;

    // ----------------------------------------------------------------------
    //              {@link AbstractSimpleTextEditor} implementation
    // ----------------------------------------------------------------------

    @Override
    public ChannelType getEditorChannelType() {
        return ChannelType.TWITTER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureChannelEditor() {
        super.configureChannelEditor();

        // The button asks the host, through the editor callbacks, to pick publishing accounts.
        mAddAccountButton = ViewUtils.getButton(R.id.add_accounts_button, mRootView);
        mAddAccountButton.setVisibility(View.VISIBLE);
        mAddAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAccountButtonClicked();
            }
        });

        PublishingData publishingData = getPublishingData();


        updateAccountSelectionButton();

        // Unboxes the message type, so the publishing data must carry one here.
        long messageType = publishingData.getMessageType();
        if (messageType == MessageConstants.SENT_DM_TYPE_CODE) {
            // The receiver text view exists only after this inflation, which is why
            // updateSenderAndReceiverInfo touches it only for direct messages.
            ViewGroup senderReceiverInfoViewContainer = (ViewGroup) mRootView.findViewById(R.id.sender_receiver_info_container);
            getActivity().getLayoutInflater().inflate(R.layout.publish_lite_twitter_dm_receiver_info_container, senderReceiverInfoViewContainer);

            View dmReceiverContainerView = ViewUtils.getView(R.id.dm_receiver_container, mRootView);

            mReceiverScreenNameTextView = ViewUtils.getTextView(R.id.dm_receiver_name_label, mRootView);

            // Show the dm related views.
            dmReceiverContainerView.setVisibility(View.VISIBLE);

        } else {
            String existingMessage = getTwitterMetadata().getMessage();
            // Prefills only when the metadata has no message yet, so text already held in the
            // metadata is kept.
            if (TextUtils.isEmpty(existingMessage)) {
                SimpleTextMetadata simpleTextMetadata = getTwitterMetadata();
                TwitterMessage twitterMessage = getTwitterMessage();

                InboundProfile senderProfile = twitterMessage.getSenderProfile();
                String senderScreenName = senderProfile.getScreenName();
                String message = null;
                // Reply-all is tested before the message type, so it takes precedence over a plain
                // reply.
                if (publishingData.isTwitterReplyAll()) {
                    message = getTextWithMentions(senderScreenName);
                } else if (messageType == MessageConstants.SENT_REPLY_TYPE_CODE) {
                    message = "@" + senderScreenName + " ";
                } else if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE) {
                    message = twitterMessage.getMessage(false);
                    mMessageEditor.setEnabled(false);
                    // remove the media url and add the media to the attachment
                    message = replaceUrlWithAttachment(simpleTextMetadata, twitterMessage, message);

                }

                // For an editable retweet with no text yet, the original text is copied, then
                // prefixed; for sender bob and text "hello" the result is "RT @bob hello". The
                // editor is re-enabled even if the retweet branch disabled it.
                if (publishingData.isEditableRetweet()) {
                    if (TextUtils.isEmpty(message)) {
                        message = twitterMessage.getMessage(false);
                        // remove the media url and add the media to the attachment
                        message = replaceUrlWithAttachment(simpleTextMetadata, twitterMessage, message);
                    }

                    message = "RT @" + senderScreenName + " " + message;
                    mMessageEditor.setEnabled(true);
                }

                if (!TextUtils.isEmpty(message)) {

                    simpleTextMetadata.setMessage(message);
                    mMessageEditor.forceSetText(message);
                }
            }
        }
    }

    /**
     * Removes the media urls from the message and adds the media to a new attachment.
     */
    @Nullable
    private String replaceUrlWithAttachment(SimpleTextMetadata simpleTextMetadata, TwitterMessage twitterMessage, String message) {
        // A new attachment replaces whatever the metadata held, even when the tweet has no media.
        Attachment attachment = new Attachment();

        List<Media> mediaList = twitterMessage.getMediaList();
        if (!CollectionUtils.isEmpty(mediaList)) {
            for (Media media : mediaList) {
                // Each media's "mDURL" string is cut from the text and the result trimmed; for
                // text "Look X" where X is that string, the result is "Look". Returns null when
                // the message is null.
                String urlToBeReplaced = (String) media.getAdditional().get("mDURL");
                if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(urlToBeReplaced)) {
                    message = message.replace(urlToBeReplaced, "").trim();
                }
                media.setSource(media.getPicture());

                // if its a media content then only add it.
                if (media.getMediaType() != null) {
                    attachment.addInboundMessageMedia(media);
                }
            }
        }
        simpleTextMetadata.setAttachment(attachment);
        return message;
    }

    @Override
    protected void onCharacterCountUpdated(int characterCount) {
        PublishingData publishingData = getPublishingData();
        long messageType = publishingData.getMessageType();
        // Character counting is passed to the base class for every type except a plain retweet.
        if (messageType != MessageConstants.SENT_RETWEET_TYPE_CODE || publishingData.isEditableRetweet()) {
            super.onCharacterCountUpdated(characterCount);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initializeViewWithData() {
        PublishingData publishingData = getPublishingData();
        long messageType = publishingData.getMessageType();
        // A plain retweet skips the base initialization and only refreshes the view from the
        // stored metadata.
        if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE && !publishingData.isEditableRetweet()) {
            updateEditorViewWithData();
        } else {
            super.initializeViewWithData();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getMaxCharacterCount() {
        PublishingData publishingData = getPublishingData();
        long messageType = publishingData.getMessageType();
        if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE && !publishingData.isEditableRetweet()) {
            // Zero pairs with onCharacterCountUpdated skipping the base count for a plain retweet.
            return 0;
        } else {
            return super.getMaxCharacterCount();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateEditorViewWithData() {
        super.updateEditorViewWithData();

        updateSenderAndReceiverInfo();

        SimpleTextMetadata simpleTextMetadata = getTwitterMetadata();
        mMessageEditor.forceSetText(simpleTextMetadata.getMessage());

        PublishingData publishingData = getPublishingData();

        long messageType = publishingData.getMessageType();
        // The editable-retweet test follows the retweet test so it wins and leaves the editor
        // enabled.
        if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE) {
            mMessageEditor.setEnabled(false);
        }

        if (publishingData.isEditableRetweet()) {
            mMessageEditor.setEnabled(true);
        }

        // move the cursor to the end of the text.
        mMessageEditor.setSelection(mMessageEditor.getText().length());
    }

    @Override
    protected void onTemplateAdded(TextAsset textAsset) {
        if (textAsset != null) {
            String text = textAsset.getText();
            PublishingData publishingData = getPublishingData();

            long messageType = publishingData.getMessageType();
            TwitterMessage twitterMessage = getTwitterMessage();
            InboundProfile senderProfile = twitterMessage.getSenderProfile();
            String senderScreenName = senderProfile.getScreenName();
            String message = null;
            // Same order as the prefill: reply-all, reply, direct message, then editable retweet.
            // For any other type the message stays null and that null is written to both the
            // metadata and the editor.
            if (publishingData.isTwitterReplyAll()) {
                message = getTextWithMentions(senderScreenName) + text;
            } else if (messageType == MessageConstants.SENT_REPLY_TYPE_CODE) {
                message = "@" + senderScreenName + " " + text;
            } else if (messageType == MessageConstants.SENT_DM_TYPE_CODE) {
                message = text;
            } else if (publishingData.isEditableRetweet()) {
                message = "RT @" + senderScreenName + " " + text;
            }

            getTwitterMetadata().setMessage(message);
            mMessageEditor.forceSetText(message);
        }
    }

    // ----------------------------------------------------------------------
    //                          OnAccountChangeListener
    // ----------------------------------------------------------------------
    private void updateSenderAndReceiverInfo() {
        TwitterMessage twitterMessage = getTwitterMessage();

        PublishingData publishingData = getPublishingData();
        long messageType = publishingData.getMessageType();
        // Only the first selected account is shown as sender; with none selected the sender label
        // keeps its previous text.
        List<Account> accounts = publishingData.getSelectedAccounts();
        Account selectedAccount = null;
        if (!CollectionUtils.isEmpty(accounts)) {
            selectedAccount = accounts.get(0);
        }

        if (messageType == MessageConstants.SENT_DM_TYPE_CODE) {
            mActionFromTextView.setText(R.string.message_from_label);
            mReceiverScreenNameTextView.setText(R.string.dm_sent_to_label);

            InboundProfile senderProfile = twitterMessage.getSenderProfile();
            // The receiver view ends up showing the original sender's screen name, because this
            // second setText replaces the label set just above.
            mReceiverScreenNameTextView.setText(senderProfile.getScreenName());
        } else if (messageType == MessageConstants.SENT_REPLY_TYPE_CODE) {
            mActionFromTextView.setText(R.string.reply_message_from_label);
        } else if (messageType == MessageConstants.SENT_RETWEET_TYPE_CODE) {
            mActionFromTextView.setText(R.string.retweet_message_by_label);
        } else if (publishingData.isEditableRetweet()) {
            mActionFromTextView.setText(R.string.editable_retweet_message_by_label);
        }

        if (selectedAccount != null) {
            String senderScreenName = selectedAccount.getScreenName();
            mSenderScreenNameTextView.setText(senderScreenName);
        }
    }

    @Override
    public void onPublishingAccountsChange() {
        // A zero delay still defers the refresh to a later pass of the handler's looper, after the
        // current callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAccountSelectionButton();
                updateSenderAndReceiverInfo();
            }
        }, 0);
    }

    private void updateAccountSelectionButton() {
        PublishingData publishingData = getPublishingData();

        List<Account> accounts = publishingData.getSelectedAccounts();
        // Shows "select" when no account is chosen and "change" otherwise.
        if (CollectionUtils.isEmpty(accounts)) {
            mAddAccountButton.setText(ResourceUtils.stringFromResource(R.string.select, getActivity()));
        } else {
            mAddAccountButton.setText(ResourceUtils.stringFromResource(R.string.change, getActivity()));
        }
    }

    public List<Account> getSelectedAccounts() {
        return mSelectedAccounts;
    }

    // ----------------------------------------------------------------------
    //                  Add account button callbacks
    // ----------------------------------------------------------------------

    private void onAddAccountButtonClicked() {
        // Does nothing when the host does not provide the editor callbacks.
        Object callback = getCallback(AbstractSimpleTextEditor.Callbacks.class);
        if (callback != null) {
            ((AbstractSimpleTextEditor.Callbacks) callback).onAddAccountButtonClicked(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Adds the editor callback interface to the list built by the base class.
        callbackClasses.add(AbstractSimpleTextEditor.Callbacks.class);
        return callbackClasses;
    }

    // ----------------------------------------------------------------------
    //                      Helper methods
    // ----------------------------------------------------------------------
    private TwitterMessage getTwitterMessage() {
        // Assumes the inbound message is a Twitter message; any other type fails the cast.
        return (TwitterMessage) getInboundMessage();
    }

    private SimpleTextMetadata getTwitterMetadata() {
        return (SimpleTextMetadata) getChannelMetadata();
    }

    private String getTextWithMentions(String senderScreenName) {
        List<String> screenNames = TextEntityUtils.extractMentionedScreenNames(ChannelType.TWITTER, getTwitterMessage().getMessage());
        // A LinkedHashSet puts the sender first and drops repeats while keeping order; sender bob
        // with mentions amy and bob yields "@bob @amy ".
        Set<String> names = new LinkedHashSet<>();
        names.add(senderScreenName);
        if (!CollectionUtils.isEmpty(screenNames)) {
            names.addAll(screenNames);
        }

        return getTextWithMentions(names);
    }

    private String getTextWithMentions(Collection<String> screenNames) {
        // Each name ends with a space, so non-empty text has a trailing space and an empty
        // collection gives "".
        String text = "";

        for (String name : screenNames) {
            text += ("@" + name + " ");
        }

        return text;
    }
}
