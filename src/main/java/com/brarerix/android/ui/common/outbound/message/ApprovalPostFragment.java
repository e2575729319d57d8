/*
 * Shows the detail of a message awaiting approval: the author's profile image, the sending account
 * or account group, the schedule, approval information and whether the task was rejected. It plugs
 * into a shared detail base class by supplying the argument keys, a retained fragment tag and the
 * workflow layout. It also supplies the steps that fill in the header and the workflow section.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.ApprovalTask;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.ViewUtils;

public class ApprovalPostFragment extends AbstractMessagOrPosteDetailFragment {

    /**
     * Argument keys under which callers pass the message, the module and the approval queue; the
     * getKeyFor methods hand them to the base class.
     */
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:ApprovalMessageDetail";
    public static final String ArgModule = "SMID:argModule:Module:ApprovalMessageDetail";
    public static final String ArgApprovalQueue = "SMID:argApprovalQueue:Message:ApprovalMessageDetail";

    @Override
    protected String getRetainedFragmentTag() {
        return "approvalMessageRetainedFragmentTag";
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
        return ArgApprovalQueue;
    }

    /**
     * Inflates the workflow layout into the container, whose views updateWorkflowDetails later
     * looks up by id.
     */
    @Override
    protected void onCreateWorkflowView(LayoutInflater inflater, ViewGroup postDetailsContainer) {
        inflater.inflate(R.layout.list_item_approval_message_workflow, postDetailsContainer);
    }

    /**
     * A Post shows its account's screen name and image when the account is known, and always shows
     * the channel icon for its account type. A Message shows the name of its first account group
     * and a fixed group indicator image.
     */
    @Override
    protected void updateProfileAndChannelDetails() {
        BaseOutboundMessage outboundMessage = getOutboundMessage();
        User user = BootstrapUtil.getUser(outboundMessage.getAuthorId());
        if (user != null && user.getProfileImageUrl() != null) {
            updateReceiverProfileImage(user.getProfileImageUrl());
        }
        if (outboundMessage instanceof Post) {
            Post post = (Post) outboundMessage;
            Account account = BootstrapUtil.getAccount(post.getAccountId());
            if (account != null) {
                updateSenderName(account.getScreenName());
                updateSenderProfileImage(account.getProfileImgUrl());
            }
            ChannelType channelType = post.getAccountType().getChannelType();
            int chennelImageResourceId = channelType.getImageResource();
            updateChannelImage(chennelImageResourceId);
        } else if (outboundMessage instanceof Message) {
            Message message = (Message) outboundMessage;
            String accountGroupId = message.getAccountGroupIds().get(0);
            String accountGroupName = AssetGroup.getNameFromAccountGroupId(accountGroupId);
            updateSenderName(accountGroupName);
            mPrimaryImageView.setImageResource(R.drawable.account_group_indicator);
        }
    }

    /**
     * The schedule line is always filled from Utilities, and the approval line is filled only for
     * approval tasks, using the approval queue passed in as an argument. The rejected label shows
     * only for a REJECTED task and is hidden for other statuses. For a message that is not an
     * ApprovalTask, the approval and rejected views are left untouched.
     */
    @Override
    protected void updateWorkflowDetails(ViewGroup postDetailsContainer) {
        BaseOutboundMessage outboundMessage = getOutboundMessage();
        TextView scheduledTextView = ViewUtils.getTextView(R.id.scheduled_info, postDetailsContainer);
        TextView approvalTextView = ViewUtils.getTextView(R.id.approval_info, postDetailsContainer);
        TextView rejectedTextView = ViewUtils.getTextView(R.id.rejected, postDetailsContainer);
        String scheduledInfo = Utilities.getApprovalMessageScheduleInfo(outboundMessage);
        ViewUtils.setText(scheduledTextView, scheduledInfo, View.GONE);
        if (outboundMessage instanceof ApprovalTask) {
            ApprovalTask postApprovalTask = (ApprovalTask) outboundMessage;
            ApprovalQueue approvalQueue = getApprovalQueue();
            String approvalInfo = Utilities.getApprovalMessageApprovalInfo(postApprovalTask, approvalQueue);
            ViewUtils.setText(approvalTextView, approvalInfo, View.GONE);
            ApprovalStatus approvalStatus = postApprovalTask.getCurrentStatus();
            if (approvalStatus == ApprovalStatus.REJECTED) {
                ViewUtils.setText(rejectedTextView, "Rejected", View.GONE);
            } else {
                Utilities.getApprovalMessageStatusInfo(outboundMessage);
                rejectedTextView.setVisibility(View.GONE);
            }
        }
    }

}
