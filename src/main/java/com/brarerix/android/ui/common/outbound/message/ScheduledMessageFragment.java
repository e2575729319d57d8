/*
 * Fills the detail screen for a scheduled outbound item and supplies the parent detail fragment
 * with its own argument keys and retained-fragment tag. onCreateWorkflowView inflates the
 * schedule-info row into the workflow container. updateProfileAndChannelDetails sets the sender,
 * receiver and channel imagery, and updateWorkflowDetails writes the schedule and publish-error
 * text into the inflated row. Both update methods read the same message through
 * getOutboundMessage. The workflow update must run after inflation, because it looks up
 * scheduled_info and publish_error inside that row.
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
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.ViewUtils;

public class ScheduledMessageFragment extends AbstractMessagOrPosteDetailFragment {

    /**
     * Argument keys for this screen's module and message, handed to the parent through the two
     * getKeyFor overrides below.
     */
    public static final String ArgModule = "SMID:argModule:Module:ScheduledMessageDetail";
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:ScheduledMessageDetail";

    @Override
    protected String getRetainedFragmentTag() {
        return "scheduledMessageRetainedFragmentTag";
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
        // Returns null, so scheduled items supply no approval-queue key.
        return null;
    }

    @Override
    protected void onCreateWorkflowView(LayoutInflater inflater, ViewGroup workflowRootView) {
        inflater.inflate(R.layout.list_item_scheduled_message_workflow, workflowRootView);
    }

    @Override
    protected void updateProfileAndChannelDetails() {
        BaseOutboundMessage outboundMessage = getOutboundMessage();

        // The author's profile image goes into the receiver slot, and a missing user or URL leaves
        // that slot as it was.
        User user = BootstrapUtil.getUser(outboundMessage.getAuthorId());
        if ((user != null) && (user.getProfileImageUrl() != null)) {
            updateReceiverProfileImage(user.getProfileImageUrl());
        }

        // Two message shapes are handled: a Post names a single account and a Message names
        // account groups. Any other subtype sets nothing beyond the author image.
        if (outboundMessage instanceof Post) {
            Post scheduledMessage = (Post) outboundMessage;
            Account account = BootstrapUtil.getAccount(scheduledMessage.getAccountId());
            if (account != null) {
                updateSenderName(account.getScreenName());
                updateSenderProfileImage(account.getProfileImgUrl());
            }
            // The channel badge comes from the post's account type even when the account lookup
            // above found nothing.
            ChannelType channelType = scheduledMessage.getAccountType().getChannelType();
            int channelImage = channelType.getImageResource();
            updateChannelImage(channelImage);
        } else if (outboundMessage instanceof Message) {
            Message message = (Message) outboundMessage;
            // Only the first account group gives the sender name, and the primary image becomes a
            // fixed group indicator instead of an account picture.
            String accountGroupId = message.getAccountGroupIds().get(0);
            String name = AssetGroup.getNameFromAccountGroupId(accountGroupId);
            updateSenderName(name);
            mPrimaryImageView.setImageResource(R.drawable.account_group_indicator);
        }

    }

    @Override
    protected void updateWorkflowDetails(ViewGroup workflowRootView) {
        BaseOutboundMessage outboundMessage = getOutboundMessage();

        // Both views live in the row inflated by onCreateWorkflowView, so this lookup depends on
        // that layout containing them.
        TextView scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, workflowRootView);
        TextView publishErrorTextView = ViewUtils.getTextView(R.id.publish_error, workflowRootView);

        // Schedule text and publish error are each derived from the message and passed to setText
        // with View.GONE as the third argument.
        String scheduleInfoText = Utilities.getScheduledMessageScheduleInfo(outboundMessage);
        ViewUtils.setText(scheduledInfoTextView, scheduleInfoText, View.GONE);

        String errorText = Utilities.getScheduledMessagePublishError(outboundMessage);
        ViewUtils.setText(publishErrorTextView, errorText, View.GONE);
    }
}
