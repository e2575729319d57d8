/*
 * Extends the outbound message row for approval tasks with an extra workflow layout holding
 * scheduled, approval and rejected text lines. createViewHolder adds that layout to the row's
 * workflow block and tags the row with an ApprovalMessageViewHolder. updateWorkflowData fills the
 * three lines from strings given through the setters. getViewHolder narrows the shared holder, so
 * it relies on the holder having been built by this createViewHolder.
 */
package com.brarerix.android.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.truffle.util.ViewUtils;

public class ListApprovalMessageItem extends ListOutboundMessageItem {

	private String mScheduledInfo;
	private String mApprovalInfo;
	private String mRejected;

	public ListApprovalMessageItem(PostApprovalTask approvalMessage) {
		super(approvalMessage);
	}
	
	@Override
	protected void createViewHolder(LayoutInflater inflater, View view) {
		final ViewGroup workflowContainer = (ViewGroup) view.findViewById(R.id.workflow_block);
		// Inflated straight into the workflow block so that the holder built next can find the
		// three text views inside it.
		inflater.inflate(R.layout.list_item_approval_message_workflow, workflowContainer);		
		
		final ViewHolder viewHolder = new ApprovalMessageViewHolder(view);
		view.setTag(viewHolder);
	}

	protected void updateWorkflowData() {
		mViewHolder.workflowContainerView.setVisibility(View.VISIBLE);
		ViewUtils.setText(getViewHolder().scheduledInfoTextView, this.mScheduledInfo, View.GONE);
		ViewUtils.setText(getViewHolder().approvalInfoTextView, this.mApprovalInfo, View.GONE);
		
		// Any value other than "rejected" (case ignored) is cleared in the field itself, so only a
		// rejection is shown; e.g. "Rejected" stays, while "pending" becomes null and its line is
		// given GONE.
		if(this.mRejected != null && !this.mRejected.equalsIgnoreCase("rejected"))
			this.mRejected = null;
		
		ViewUtils.setText(getViewHolder().rejectedTextView, this.mRejected, View.GONE);
	}

	@Override
	protected ApprovalMessageViewHolder getViewHolder() {
		return (ApprovalMessageViewHolder) mViewHolder;
	}

	public String getScheduledInfo() {
		return mScheduledInfo;
	}

	public void setScheduledInfo(String scheduledInfo) {
		this.mScheduledInfo = scheduledInfo;
	}

	public String getApprovalInfo() {
		return mApprovalInfo;
	}

	public void setApprovalInfo(String approvalInfo) {
		this.mApprovalInfo = approvalInfo;
	}

	public String getRejected() {
		return mRejected;
	}

	public void setRejected(String rejected) {
		this.mRejected = rejected;
	}
	
	public PostApprovalTask getApprovalMesssage(){
		return (PostApprovalTask) mOutboundMessage;
	}

	static class ApprovalMessageViewHolder extends ViewHolder {

		private TextView scheduledInfoTextView;
		private TextView approvalInfoTextView;
		private TextView rejectedTextView;

		public ApprovalMessageViewHolder(View layout) {
			super(layout);

			// Looked up inside the base holder's workflowContainerView, so these ids must live in
			// the workflow layout inflated in createViewHolder.
			this.scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, this.workflowContainerView);
			this.approvalInfoTextView = ViewUtils.getTextView(R.id.approval_info, this.workflowContainerView);
			this.rejectedTextView = ViewUtils.getTextView(R.id.rejected, this.workflowContainerView);
		}
	}
}
