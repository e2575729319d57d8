package com.brarerix.android.ui.workflow;

import com.brarerix.android.R;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * The screens of the workflow hub: client and partner queues, assignments, approvals and approval queues.
 * Names and descriptions are looked up on every call, like ChannelViewType.
 */
public enum WorkflowViewType {

    /**
     * Declaration order is the order of rows in the workflow hub list.
     */
    ClientQueue(R.string.Client_Queues, R.string.Client_Queues_Description),
    PartnerQueue(R.string.Partner_Queues, R.string.Partner_Queues_Description),
    AssignedToMe(R.string.Assigned_To_Me, R.string.Assigned_To_Me_Description),
    AssignedByMe(R.string.Assigned_By_Me, R.string.Assigned_By_Me_Description),
    ApprovalReceived(R.string.Approval_Required, R.string.Approval_Required_Description),
    ApprovalSent(R.string.Sent_For_Approval, R.string.Sent_For_Approval_Description),
    ApprovalQueue(R.string.Approval_Queues, R.string.Approval_Queues_Description);

    private final int mNameResource;
    private final int mDescriptionResource;

    WorkflowViewType(int nameResource, int descriptionResource) {
        mNameResource = nameResource;
        mDescriptionResource = descriptionResource;
    }

    /**
     * Only the resource id is stored, so the string is resolved again on each call.
     */
    public String getName() {
        return ResourceUtils.stringFromResource(mNameResource);
    }

    public String getDescription() {
        return ResourceUtils.stringFromResource(mDescriptionResource);
    }
}
