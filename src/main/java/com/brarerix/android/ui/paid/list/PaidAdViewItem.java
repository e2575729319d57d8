/*
 * Represents one ad approval task as a recycler row: the item holds the task and a callbacks
 * target, inflates the row layout into a holder and binds the task into it. The holder sends its
 * approve, reject and recall clicks to the callbacks, together with the action type and the task
 * it last bound. Each button is visible only when the task's roles allow it. setCallbacks must be
 * called before the holder is created, because the holder copies the callbacks reference when it
 * is constructed.
 */
package com.brarerix.android.ui.paid.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarerix.android.R;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.ui.paid.AdApprovalTaskDetailView;
import com.brarerix.android.ui.paid.PaidUtils;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;

public class PaidAdViewItem implements RecyclableViewItem {

    private AdApprovalTask mApprovalTask;
    /**
     * Read only in onCreateViewHolder. Setting it later does not reach holders that already exist.
     */
    private Callbacks mCallbacks;

    public PaidAdViewItem(AdApprovalTask adApprovalTask) {
        mApprovalTask = adApprovalTask;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View androidView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_list_item_ad_entity, parent, false);
        // A null callbacks here makes every button click on this holder a no-op, since onAction
        // checks for null.
        return new ViewHolder(androidView, mCallbacks);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bindView(mApprovalTask);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Holds the row's views and the task bound last. A recycled holder is rebound with another
     * task through bindView.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private Callbacks mCallbacks;
        private AdApprovalTaskDetailView mAdApprovalTaskDetailView;
        private Button mRejectButton;
        private Button mApproveButton;
        private Button mRecallButton;
        /**
         * The task that clicks report; it is replaced on every bindView call.
         */
        private AdApprovalTask mApprovalTask;

        public ViewHolder(View inflatedView, Callbacks callbacks) {
            super(inflatedView);
            mCallbacks = callbacks;
            mAdApprovalTaskDetailView = (AdApprovalTaskDetailView) inflatedView.findViewById(R.id.paid_list_item);
            mRejectButton = (Button) inflatedView.findViewById(R.id.reject);
            mApproveButton = (Button) inflatedView.findViewById(R.id.approve);
            mRecallButton = (Button) inflatedView.findViewById(R.id.recall);
            mApproveButton.setOnClickListener(this::onApproveButtonClicked);
            mRejectButton.setOnClickListener(this::onRejectButtonClicked);
            mRecallButton.setOnClickListener(this::onRecallButtonClicked);
        }

        private void onRecallButtonClicked(View v) {
            onAction(PaidUtils.PaidActionType.RECALL);
        }

        private void onRejectButtonClicked(View v) {
            onAction(PaidUtils.PaidActionType.REJECT);
        }

        private void onApproveButtonClicked(View v) {
            onAction(PaidUtils.PaidActionType.APPROVE);
        }

        private void onAction(PaidUtils.PaidActionType actionType) {
            // Clicks made before callbacks are set are ignored rather than failing.
            if(mCallbacks != null) {
                mCallbacks.onActionClicked(actionType, mApprovalTask);
            }
        }

        void bindView(AdApprovalTask adApprovalTask) {
            mApprovalTask = adApprovalTask;
            if(mApprovalTask == null)
                return;
            // The ad entity is cast to PaidInitiative, so this row layout expects paid
            // initiatives.
            PaidInitiative adEntity = (PaidInitiative)mApprovalTask.getAdEntity();

            // With a missing ad entity the detail view and buttons are hidden before returning, so
            // no state from the recycled holder stays visible.
            if(adEntity == null) {
                mAdApprovalTaskDetailView.setVisibility(View.GONE);
                mApproveButton.setVisibility(View.GONE);
                mRejectButton.setVisibility(View.GONE);
                mRecallButton.setVisibility(View.GONE);
                return;
            }
            mAdApprovalTaskDetailView.setVisibility(View.VISIBLE);
            mAdApprovalTaskDetailView.setAddApprovalResponse(mApprovalTask);
            // Approve and reject are shown together, only to an approver of the task, while recall
            // depends separately on being its author.
            boolean canAcceptOrReject = PaidUtils.isApprover(adApprovalTask);
            mApproveButton.setVisibility(canAcceptOrReject ? View.VISIBLE : View.GONE);
            mRejectButton.setVisibility(canAcceptOrReject ? View.VISIBLE : View.GONE);
            mRecallButton.setVisibility(PaidUtils.isAuthor(adApprovalTask) ? View.VISIBLE : View.GONE);
        }
    }

    public interface Callbacks {
        void onActionClicked(PaidUtils.PaidActionType actionType, AdApprovalTask adApprovalTask);
    }

    /**
     * Read by the list fragment to open the detail view and to find the row to remove by its ad
     * collection id.
     */
    public AdApprovalTask getApprovalTask() {
        return mApprovalTask;
    }
}
