package com.brarerix.android.ui.workflow;

import com.brarerix.truffle.core.activity.AbstractItemPaginatedListSelectionWithRetainedFragment.PagedListRetainedFragment;

import java.util.List;

/**
 * Worker fragment of the workflow list screens (queues, approval queues): holds the fetched list and the
 * workflow view type, so both survive fragment recreation.
 */
public class BaseWorkflowRetainedFragment<T> extends PagedListRetainedFragment<List<T>, T> {
    /**
     * Null until the owning screen sets it. It lives in the retained fragment so it outlives
     * fragment recreation.
     */
    private WorkflowViewType mWorkflowViewType;

    public WorkflowViewType getWorkflowViewType() {
        return mWorkflowViewType;
    }

    public void setWorkflowViewType(WorkflowViewType workflowViewType) {
        this.mWorkflowViewType = workflowViewType;
    }
}
