/*
 * Recycler row for one case. The item keeps the case and a workflow listener, and binding passes
 * both to the view holder. The holder fills status, priority, assignee name, a count of queues the
 * user can access and a sentiment icon, using a "not set" string when a value is missing. It also
 * routes taps on those views to the listener, each as its own workflow action.
 */
package com.brarerix.android.ui.casemanagment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.QueueDetails;
import com.brarerix.android.beans.casemanagment.SystemCustomField;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.casemanagment.UserAssignmentDetails;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowAction;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaseRecyclerItem implements RecyclableViewItem {

    private UniversalCaseWithProfile mUniversalCaseWithProfile;
    /**
     * Set after construction by the list fragment; if never set, taps on the row's workflow views
     * do nothing.
     */
    private WorkflowActionListener mWorkflowActionListener;

    public UniversalCaseRecyclerItem(UniversalCaseWithProfile universalCaseWithProfile) {
        mUniversalCaseWithProfile = universalCaseWithProfile;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        final View view = inflater.inflate(R.layout.universal_case_list_item, parent, false);
        return new UniversalCaseRecyclerItem.ViewHolder(view);
    }

    public void setWorkflowActionListener(WorkflowActionListener workflowActionListener) {
        mWorkflowActionListener = workflowActionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
        ((ViewHolder) holder).bindView(mUniversalCaseWithProfile, mWorkflowActionListener);
    }

    public UniversalCaseWithProfile getItem() {
        return mUniversalCaseWithProfile;
    }

    /**
     * Holders are reused across rows, so bindView resets the listener and click handlers on each
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private UniversalCaseView mUniversalCaseView;
        private TextView statusTextView;
        private TextView priorityTextView;
        private TextView assignmentTextView;
        private TextView queuesCountTextView;
        private SprDraweeView sentimentImageView;

        private WorkflowActionListener mWorkflowActionListener;

        public ViewHolder(View itemView) {
            super(itemView);
            mUniversalCaseView = (UniversalCaseView) ViewUtils.findById(R.id.universal_case_view, itemView);
            statusTextView = (TextView) ViewUtils.findById(R.id.status, itemView);
            priorityTextView = (TextView) ViewUtils.findById(R.id.priority, itemView);
            assignmentTextView = (TextView) ViewUtils.findById(R.id.assignment, itemView);
            queuesCountTextView = (TextView) ViewUtils.findById(R.id.queuesCount, itemView);
            sentimentImageView = (SprDraweeView) ViewUtils.findById(R.id.sentimentIcon, itemView);
        }

        public void bindView(final UniversalCaseWithProfile universalCaseWithProfile, WorkflowActionListener workflowActionListener) {
            // The listener is stored before the null check, so it is updated even when there is no
            // case to show.
            mWorkflowActionListener = workflowActionListener;
            if (universalCaseWithProfile == null) {
                return;
            }

            // Each lambda captures this bind's case, so a recycled holder always reports the case
            // it currently shows.
            statusTextView.setOnClickListener(v -> registerViewForWorkflowAction(universalCaseWithProfile, UniversalCaseWorkflowAction.WorkflowActionStatus));
            assignmentTextView.setOnClickListener(v -> registerViewForWorkflowAction(universalCaseWithProfile, UniversalCaseWorkflowAction.WorkflowActionAssign));
            queuesCountTextView.setOnClickListener(v -> registerViewForWorkflowAction(universalCaseWithProfile, UniversalCaseWorkflowAction.WorkflowActionQueues));
            sentimentImageView.setOnClickListener(v -> registerViewForWorkflowAction(universalCaseWithProfile, UniversalCaseWorkflowAction.WorkflowSentiment));
            priorityTextView.setOnClickListener(v -> registerViewForWorkflowAction(universalCaseWithProfile, UniversalCaseWorkflowAction.WorkflowActionPriority));

            mUniversalCaseView.setUniversalCaseWithProfile(universalCaseWithProfile);

            UniversalCase universalCase = universalCaseWithProfile.getUniversalCase();

            // Without a case body, only the header view above is filled.
            if (universalCase != null) {
                // Status and priority are custom properties looked up by system field names; an
                // empty value shows the not-set string.
                String status = universalCase.getCustomPropertyByKey(SystemCustomField.CASE_STATUS.getFieldName());
                String priority = universalCase.getCustomPropertyByKey(SystemCustomField.CASE_PRIORITY.getFieldName());
                if (TextUtils.isEmpty(status)) {
                    status = ResourceUtils.stringFromResource(R.string.not_set);
                }
                statusTextView.setText(status);
                if (TextUtils.isEmpty(priority)) {
                    priority = ResourceUtils.stringFromResource(R.string.not_set);
                }
                priorityTextView.setText(priority);
                UniversalCaseWorkflow universalCaseWorkflow = universalCase.getUniversalCaseWorkflow();
                if (universalCaseWorkflow != null) {
                    UserAssignmentDetails userAssignmentDetails = universalCaseWorkflow.getUserAssignmentDetails();
                    if (userAssignmentDetails != null) {
                        Long assignedToUserId = userAssignmentDetails.getAssignedToUserId();
                        // The assignee id is resolved to a user through bootstrap data; an unknown
                        // id or missing assignment shows the not-set string.
                        User user = BootstrapUtil.getUser(assignedToUserId);
                        if (user != null) {
                            assignmentTextView.setText(user.getName());
                        } else {
                            assignmentTextView.setText(R.string.not_set);
                        }
                    } else {
                        assignmentTextView.setText(R.string.not_set);
                    }

                    if (!CollectionUtils.isEmpty(universalCaseWorkflow.getQueues())) {
                        int size = universalCaseWorkflow.getQueues().size();
                    }
                }
                // Counts only queues the current user can access, not every queue on the case.
                queuesCountTextView.setText(String.valueOf(getQueueCount(universalCase)));
                sentimentImageView.setImageURI(Utilities.getSentimentImageResource(universalCase.getSentiment()));
            }
        }

        /**
         * Collects the case's queue ids that appear in the accessible list and returns how many
         * there are. For example, with accessible ids 1, 2 and 3 and case queues 2 and 5, the
         * count is 1. Repeated queue ids are each counted.
         */
        private int getQueueCount(UniversalCase universalCases) {
            final List<Long> accessiblePartnerQueueIds = getAccessibleQueueIds();
            UniversalCaseWorkflow workflow = universalCases.getUniversalCaseWorkflow();
            List<Long> tempPartnerQueueIds = new ArrayList<>();
            if (workflow != null && !CollectionUtils.isEmpty(workflow.getQueues())) {
                final List<QueueDetails> queues = workflow.getQueues();
                for (final QueueDetails partnerQueue : queues) {
                    if (accessiblePartnerQueueIds.contains(partnerQueue.getQueueId())) {
                        tempPartnerQueueIds.add(partnerQueue.getQueueId());
                    }
                }
            }
            return tempPartnerQueueIds.size();
        }

        /**
         * Rebuilt from the client's case queues on every bind.
         */
        private List<Long> getAccessibleQueueIds() {
            List<Long> queueIds = new ArrayList<>();
            final List<PartnerQueue> partnerQueues = ClientResourceUtil.getCaseQueues();
            for (final PartnerQueue partnerQueue : partnerQueues) {
                queueIds.add(partnerQueue.getId());
            }
            return queueIds;
        }

        /**
         * A null action or a missing listener drops the tap.
         */
        private void registerViewForWorkflowAction(final UniversalCaseWithProfile universalCaseWithProfile, final UniversalCaseWorkflowAction workflowAction) {
            if (workflowAction == null || mWorkflowActionListener == null) {
                return;
            }
            mWorkflowActionListener.onWorkflowActionListener(universalCaseWithProfile, workflowAction);
        }
    }

    public interface WorkflowActionListener {
        void onWorkflowActionListener(final UniversalCaseWithProfile universalCaseWithProfile, UniversalCaseWorkflowAction workflowAction);
    }
}
