/*
 * Fills a fixed set of workflow rows with the message's current values and forwards row taps to
 * the host. Each row gets its title and click handler once in onCreateView. Its subtitle is filled
 * by updateViewWithData after the base class has bound the retained message in onActivityCreated.
 * A missing workflow, an unknown user or queues the user can't see all fall back to the
 * not_assigned text. The host calls onWorkflowPropertiesUpdated to redraw the rows from the
 * retained message.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.beans.queues.QueueDetails;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.inbound.message.AbstractInboundMessageFragment;
import com.brarerix.android.ui.common.properties.MessageSentiment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the workflow rows of an inbound message (status, assignee, queues, spam, sentiment and
 * custom properties) and hands row clicks to the host through InboundWorkflowItemViewClickListener.
 */
public class WorkflowFragment extends AbstractInboundMessageFragment {

    public interface InboundWorkflowItemViewClickListener {
        void onInboundMessageWorkflowItemViewClicked(InboundMessageWorkflowAction action, InboundMessage inboundMessage);

        void onInboundMessageWorkflowPropertiesItemViewClicked(InboundMessage inboundMessage);
    }

    /**
     * Argument key that the base class reads the message from when it seeds its retained fragment.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow";

    private ViewGroup mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.inbound_message_workflow, null);

        TextView customProperties = (TextView) mRootView.findViewById(R.id.custom_properties);
        customProperties.setText(R.string.custom_properties);
        customProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InboundWorkflowItemViewClickListener callback = getCallback(InboundWorkflowItemViewClickListener.class);
                if (callback != null) {
                    // The message is read at click time, so the host gets whatever the retained
                    // fragment holds at that moment.
                    callback.onInboundMessageWorkflowPropertiesItemViewClicked(getInboundMessage());
                }
            }
        });

        setupRow(R.id.status, InboundMessageWorkflowAction.WorkflowActionStatus);
        setupRow(R.id.assigned, InboundMessageWorkflowAction.WorkflowActionAssign);
        setupRow(R.id.client_queues, InboundMessageWorkflowAction.WorkflowActionClientQueuesOnly);
        setupRow(R.id.partner_queues, InboundMessageWorkflowAction.WorkflowActionPartnerQueuesOnly);
        setupRow(R.id.spam, InboundMessageWorkflowAction.WorkflowSpam);
        setupRow(R.id.sentiment, InboundMessageWorkflowAction.WorkflowSentiment);
        setupRow(R.id.macro, InboundMessageWorkflowAction.WorkFlowActionMacro);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come after super.onActivityCreated, which assigns the retained fragment that
        // getInboundMessage reads.
        updateViewWithData();
    }

    @Override
    protected String getRetainedFragmentTag() {
        // A fixed tag, so a recreated fragment finds the same retained fragment and its message.
        return "inboundMessageWorkflowRetainedFragmentTag";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    public void onWorkflowPropertiesUpdated() {
        updateViewWithData();
    }

    private void updateViewWithData() {
        InboundMessage inboundMessage = getInboundMessage();
        // Each lookup below guards against a null message or workflow, so a row falls back to a
        // default instead of throwing.
        WorkflowProperties workflow = inboundMessage == null ? null : inboundMessage.getWorkflowProperties();
        String notAssigned = getString(R.string.not_assigned);

        String status = workflow == null ? null : workflow.getStatus();
        // An empty status shows not_assigned, the same as a null one.
        setRowValue(R.id.status, TextUtils.isEmpty(status) ? notAssigned : status);

        String assignee = notAssigned;
        UserAssignmentDetails assignmentDetails = workflow == null ? null : workflow.getUserAssignmentDetails();
        if (assignmentDetails != null && assignmentDetails.getAssignedToUserId() != null) {
            // The assignee id is resolved through the bootstrap user list; an id with no matching
            // user keeps not_assigned.
            User user = BootstrapUtil.getUser(assignmentDetails.getAssignedToUserId());
            if (user != null) {
                assignee = user.getFirstName() + " " + user.getLastName();
            }
        }
        setRowValue(R.id.assigned, assignee);

        setRowValue(R.id.client_queues, queueNames(workflow == null ? null : workflow.getClientQueues(),
                BootstrapUtil.getAccessibleClientQueues(), notAssigned));
        setRowValue(R.id.partner_queues, queueNames(workflow == null ? null : workflow.getPartnerQueues(),
                BootstrapUtil.getAccessiblePartnerQueues(), notAssigned));

        Boolean spam = workflow == null ? null : workflow.isSpam();
        // Only a true value reads as spam; null and false both show not_spam.
        setRowValue(R.id.spam, getString(spam != null && spam ? R.string.spam : R.string.not_spam));

        MessageSentiment sentiment = MessageSentiment.FromIntValue(workflow == null ? null : workflow.getSentiment());
        // Whenever FromIntValue yields null, the row shows not_assigned.
        setRowValue(R.id.sentiment, sentiment == null ? notAssigned : sentiment.toString());
    }

    /**
     * Names of the queues the message is in that the user can see, e.g. "Billing, Returns".
     */
    private String queueNames(List<QueueDetails> queues, List<? extends Queue> accessibleQueues, String none) {
        List<String> names = new ArrayList<>();
        // Only queues the user can access are named, matched by id; a queue of the message that is
        // missing from that list is left out.
        if (!CollectionUtils.isEmpty(queues) && !CollectionUtils.isEmpty(accessibleQueues)) {
            for (QueueDetails queueDetails : queues) {
                for (Queue queue : accessibleQueues) {
                    // A null accessible id never matches, and a queue listed twice in the message
                    // is named twice. Example: message queue ids 3 and 7 with accessible queues 3
                    // Billing and 9 Sales give "Billing"; with no match at all the none text is
                    // returned.
                    if (queue.getId() != null && queue.getId().equals(queueDetails.getQueueId())) {
                        names.add(queue.getName());
                    }
                }
            }
        }
        return names.isEmpty() ? none : TextUtils.delimiterSeparatedString(names, ", ");
    }

    /**
     * Each row layout must contain list_item_title and list_item_subtitle views. The action is
     * captured here so that the click reports which row was tapped.
     */
    private void setupRow(int rowId, final InboundMessageWorkflowAction action) {
        View row = mRootView.findViewById(rowId);
        TextView title = (TextView) row.findViewById(R.id.list_item_title);
        title.setText(action.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InboundWorkflowItemViewClickListener callback = getCallback(InboundWorkflowItemViewClickListener.class);
                if (callback != null) {
                    callback.onInboundMessageWorkflowItemViewClicked(action, getInboundMessage());
                }
            }
        });
    }

    private void setRowValue(int rowId, String value) {
        // Finds the row by id on each call rather than caching its subtitle view.
        TextView subtitle = (TextView) mRootView.findViewById(rowId).findViewById(R.id.list_item_subtitle);
        subtitle.setText(value);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbacks = super.addCallbackClasses();
        // Adds the click listener interface to the base class's list of callbacks; the row
        // handlers fetch it with getCallback and skip the call when none is returned.
        callbacks.add(InboundWorkflowItemViewClickListener.class);
        return callbacks;
    }
}
