/*
 * Instagram reply editor for the lite publishing screen, built on the shared simple-text editor.
 * The message text lives in the SimpleTextMetadata returned by getChannelMetadata and is copied
 * into mMessageEditor whenever it changes. When that message is empty, it is prefilled with "@"
 * plus the inbound sender's screen name, followed by any chosen template text. The first selected
 * account in PublishingData is shown as the sender. Taps on the account button go to the host's
 * Callbacks, and account changes come back through onPublishingAccountsChange.
 */
package com.brarerix.android.ui.publish.lite;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.instagram.InstagramInboundMessage;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.sam.TextAsset;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.ui.publish.quickpublish.beans.SimpleTextMetadata;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class InstagramLiteEditorFragment extends AbstractSimpleTextEditor {

	private Button mAddAccountButton;
	private List<Account> mSelectedAccounts;

	@Override
	public ChannelType getEditorChannelType() {
		return ChannelType.INSTAGRAM;
	}
	
	@Override
	protected void configureChannelEditor() {
		super.configureChannelEditor();
		// The button is shown only for this editor. Its label and the prefilled message are set
		// right away from the current publishing data.
		mAddAccountButton = ViewUtils.getButton(R.id.add_accounts_button, mRootView);
		mAddAccountButton.setVisibility(View.VISIBLE);
		mAddAccountButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                onAddAccountButtonClicked();
            }
		});

		updateAccountSelectionButton();
		setupMessageEditor();;
	}
	
	@Override
	protected void updateEditorViewWithData() {
		super.updateEditorViewWithData();
		
		updateSenderAndReceiverInfo();

		// The stored message is force-set and the cursor moved to its end. For example, "@user hi"
		// has length 8, so the selection lands at 8.
		SimpleTextMetadata simpleTextMetadata = getInstagramMetadata();
		mMessageEditor.forceSetText(simpleTextMetadata.getMessage());
		mMessageEditor.setSelection(mMessageEditor.getText().length());
	}

	@Override
	protected void onTemplateAdded(TextAsset textAsset) {
		// A null template is ignored. A template is applied only when the stored message is still
		// empty, so text the user has typed is never replaced.
		if (textAsset != null) {
			setupMessageEditor(textAsset.getText());
		} 
	}

	
	private void setupMessageEditor() {
		setupMessageEditor(null);
	}
	
	private void setupMessageEditor(String templateText) {
		SimpleTextMetadata simpleTextMetadata = getInstagramMetadata();
		// The message is filled only when the metadata has no text yet. It is written to both the
		// metadata and the editor so the two stay in step. If the metadata is null or the prefill
		// is empty, neither is touched.
		if (simpleTextMetadata == null || TextUtils.isEmpty(simpleTextMetadata.getMessage())) {
			String message = getMessageToPrepopulate(templateText);
			if (simpleTextMetadata != null && !TextUtils.isEmpty(message)) {
				simpleTextMetadata.setMessage(message);
				mMessageEditor.forceSetText(message);
			}
		}
	}
	
	private void updateSenderAndReceiverInfo() {
		PublishingData publishingData = getPublishingData();
		long messageType = publishingData.getMessageType();
		// For Instagram comments the "from" label switches to the reply wording. For other types
		// it keeps whatever the base class set.
		if (messageType == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE) {
			mActionFromTextView.setText(R.string.reply_message_from_label);
		}

		List<Account> accounts = publishingData.getSelectedAccounts();
		Account selectedAccount = null;
		// Only the first selected account is shown as the sender. With no accounts the sender view
		// keeps its previous text.
		if (!CollectionUtils.isEmpty(accounts)) {
			selectedAccount = accounts.get(0);
		}
		
		if (selectedAccount != null) {
			String senderScreenName = selectedAccount.getScreenName();
			mSenderScreenNameTextView.setText(senderScreenName);
		}
		
	}
	
	
	@Override
	public void onPublishingAccountsChange() {
		// The Handler is bound to the calling thread's looper, and a zero delay defers both
		// refreshes until after the current callback has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateAccountSelectionButton();
				updateSenderAndReceiverInfo();
			}
		}, 0L);
	}

	
	@Override
	public void onMediaAttachmentAdded(Media media) {
		// Only video attachments change the text. The media source is appended with no separator,
		// so "Look " plus "v.mp4" becomes "Look v.mp4".
		if (media.getType() == Media.Type.VIDEO) {
			String imageUrl = media.getSource();
			String message = getInstagramMetadata().getMessage();
			if (TextUtils.isEmpty(message)) {
				message = imageUrl;
			} else {
				message += imageUrl;
			}
			getInstagramMetadata().setMessage(message);
			mMessageEditor.setText(message);
		}
	}
	
	private void updateAccountSelectionButton() {
		PublishingData publishingData = getPublishingData();
		List<Account> accounts = publishingData.getSelectedAccounts();
		// The label reads "select" when no account is chosen and "change" once at least one is.
		if (CollectionUtils.isEmpty(accounts)) {
			mAddAccountButton.setText(ResourceUtils.stringFromResource(R.string.select, getActivity()));
		} else {
			mAddAccountButton.setText(ResourceUtils.stringFromResource(R.string.change, getActivity()));
		}
	}

	public List<Account> getSelectedAccounts() {
		return mSelectedAccounts;
	}
	
	private void onAddAccountButtonClicked() {
		// When no callback is returned, the tap does nothing.
		Callbacks callback = getCallback(Callbacks.class);
		if (callback != null) {
			callback.onAddAccountButtonClicked(this);
		}
	}
	
	private String getMessageToPrepopulate(String templateText) {
		InstagramInboundMessage instagramInboundMessage = getInstagramMessage();
		InboundProfile senderProfile = instagramInboundMessage.getSenderProfile();
		String senderScreenName = senderProfile.getScreenName();
		
		String message = null;
		// With screen name "user1" and template "Thanks" the result is "@user1 Thanks". With no
		// screen name it is just "Thanks". With neither, the result is null, which the caller
		// treats as nothing to set.
		if (!TextUtils.isEmpty(senderScreenName)) {
			message = "@" + senderScreenName + " ";
		}

		if (!TextUtils.isEmpty(templateText)) {
			if (TextUtils.isEmpty(message)) {
				message = templateText;
			} else {
				message += templateText;
			}
		}

		return message;
	}

	/**
	 * The cast requires the inbound message to be an Instagram message; any other type throws
	 * ClassCastException.
	 */
	private InstagramInboundMessage getInstagramMessage() {
		return (InstagramInboundMessage) getInboundMessage();
	}

	/**
	 * The cast requires the channel metadata to be SimpleTextMetadata.
	 */
	private SimpleTextMetadata getInstagramMetadata() {
		return (SimpleTextMetadata) getChannelMetadata();
	}

}
