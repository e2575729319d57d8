/*
 * Shows the detail screen for a draft message. It supplies the argument and retained-fragment keys
 * to the shared detail base, inflates the scheduled-message workflow row, and fills in the sender
 * either from the message's author or from its account groups. The workflow block shows the
 * schedule text with the publish error hidden.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.ViewUtils;

public class DraftMessageFragment extends AbstractMessagOrPosteDetailFragment {

	public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:DraftDetail";
	public static final String ArgModule = "SMID:argModule:Module:DraftDetail";

	@Override
	protected String getRetainedFragmentTag() {
		return "scheduledMessageRetainedFragmentTag";
	}

	@Override
	protected String getKeyForArgOutboundMessage(){
		return ArgOutboundMessage;
	}
	
	@Override
	protected String getKeyForArgModule() {
		return ArgModule;
	}
	
	/**
	 * Drafts have no approval queue key.
	 */
	@Override
	protected String getKeyForApprovalQueue() {
		return null;
	}

	@Override
	protected void onCreateWorkflowView(LayoutInflater inflater,
			ViewGroup workflowContainerView) {
		// Inflated straight into the workflow container, which becomes its parent.
		inflater.inflate(
				R.layout.list_item_scheduled_message_workflow,
				workflowContainerView);
	}

	@Override
	protected void updateProfileAndChannelDetails() {
		Message message = getDraftMessage();

		// Without account groups, the sender name and image come from the author, and each is set
		// only when non-null. With account groups, the group profile name and a fixed indicator
		// drawable are used.
		boolean hasAccountGroups = MessageUtil
				.hasAccountGroups(getOutboundMessage());

		if (!hasAccountGroups) {
			User author = BootstrapUtil.getUser(message.getAuthorId());
			if (author != null) {
				if (author.getVisibleId() != null) {
					updateSenderName(author.getVisibleId());
				}

				if (author.getProfileImageUrl() != null) {
					updateSenderProfileImage(author.getProfileImageUrl());
				}
			}
		} else {
			String accountGroupName = MessageUtil
					.getProfileNameForAccountGroups(message);
			updateSenderName(accountGroupName);
			mPrimaryImageView.setImageResource(R.drawable.account_group_indicator);
		}
	}

	@Override
	protected void updateWorkflowDetails(ViewGroup workflowContainerView) {
		Message draftMessage = getDraftMessage();
		TextView scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info,
				workflowContainerView);
		TextView publishError = ViewUtils.getTextView(R.id.publish_error, workflowContainerView);

		String scheduleInfo = Utilities.getDraftMessageScheduleInfo(draftMessage);
		ViewUtils.setText(scheduledInfoTextView, scheduleInfo, View.GONE);
		// Drafts never show a publish error, so the row is always hidden.
		publishError.setVisibility(View.GONE);
	}

	/**
	 * Assumes the outbound message of a draft is a Message.
	 */
	private Message getDraftMessage() {
		return (Message) getOutboundMessage();
	}
}
