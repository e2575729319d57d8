/*
 * Fills the detail screen for an outbound item that has already been sent and supplies argument
 * keys and a retained-fragment tag to BaseOutboundMessageFragment. Every message is read as a Post
 * through getSentMessage. updateProfileAndChannelDetails sets the sender name, picture and channel
 * badge from that post's account. updateWorkflowDetails chooses the schedule text for the row that
 * onCreateWorkflowView inflated, and it hides the whole row when that text is empty.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class SentMessageFragment extends BaseOutboundMessageFragment {

    public static final String ArgModule = "SMID:argModule:Module:SentMessageDetail";
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:SentMessageDetail";

    @Override
    protected String getRetainedFragmentTag() {
        return "sentMessageRetainedFragmentTag";
    }

    @Override
    protected String getKeyForArgOutboundMessage() {
        return ArgOutboundMessage;
    }

    @Override
    protected String getKeyForArgModule() {
        return ArgModule;
    }

    @Override
    protected String getKeyForApprovalQueue() {
        // Returns null, so sent items supply no approval-queue key.
        return null;
    }

    @Override
    protected void onCreateWorkflowView(LayoutInflater inflater, ViewGroup workflowRootView) {
        inflater.inflate(R.layout.list_item_workflow_schedule_info, workflowRootView);
    }

    @Override
    protected void updateProfileAndChannelDetails() {
        Post sentMessage = getSentMessage();
        // A null message skips every update, leaving the sender and channel views untouched.
        if (sentMessage != null) {
            Account account = BootstrapUtil.getAccount(sentMessage.getAccountId());
            if (account != null) {
                updateSenderName(account.getScreenName());
                updateSenderProfileImage(account.getProfileImgUrl());
            }

            ChannelType channelType = sentMessage.getAccountType().getChannelType();
            // The badge is set only when the account type maps to a channel type.
            if (channelType != null) {
                int channelImage = channelType.getImageResource();
                updateChannelImage(channelImage);
            }
        }
    }

    @Override
    protected void updateWorkflowDetails(ViewGroup workflowRootView) {
        Post sentMessage = getSentMessage();
        FeedType feedType = sentMessage.getFeedType();

        String scheduleInfoText;
        // Natively scheduled posts reuse the scheduled-message wording, and every other feed type
        // gets the sent-message wording.
        switch (feedType) {
            case NATIVELY_SCHEDULED:
                scheduleInfoText = Utilities.getScheduledMessageScheduleInfo(sentMessage);
                break;
            default:
                scheduleInfoText = Utilities.getSentMessageScheduleInfo(sentMessage);
                break;
        }

        // Empty text hides the whole workflow container, not just the text view. VISIBLE is set
        // again in the other branch because an earlier call may have hidden the same container.
        if (TextUtils.isEmpty(scheduleInfoText)) {
            workflowRootView.setVisibility(View.GONE);
        } else {
            workflowRootView.setVisibility(View.VISIBLE);
            TextView scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, workflowRootView);
            ViewUtils.setText(scheduledInfoTextView, scheduleInfoText, View.GONE);
        }
    }

    /**
     * Callers rely on the message being a Post, and any other subtype throws ClassCastException at
     * this cast.
     */
    private Post getSentMessage() {
        return (Post) getOutboundMessage();
    }
}
