package com.brarerix.android.ui.workflow;

import com.brarerix.truffle.core.activity.PagedListRetainedFragment;

/**
 * Worker fragment of the workflow message lists (assignments, approvals): paged data plus the workflow view
 * type, so they survive fragment recreation.
 */
public class BaseWorkflowMessagesRetainedFragment<T> extends PagedListRetainedFragment<T> {
    /**
     * Kept in the retained fragment so the list screen still knows which workflow view it shows
     * after recreation.
     */
    private WorkflowViewType mWorkflowViewType;

    public WorkflowViewType getWorkflowViewType() {
        return mWorkflowViewType;
    }

    public void setWorkflowViewType(WorkflowViewType workflowViewType) {
        this.mWorkflowViewType = workflowViewType;
    }
}
