/*
 * Binds a sent outbound Post into a list row, adding a workflow block that shows one
 * scheduling-info string. The superclass calls createViewHolder to build and tag a holder, then
 * updateWorkflowData decides from mScheduledInfo whether the block appears at all.
 */
package com.brarerix.android.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

public class ListSentMessageItem extends ListOutboundMessageItem {

    private String mScheduledInfo;

    public ListSentMessageItem(Post sentMessage) {
        super(sentMessage);
    }

    @Override
    protected void createViewHolder(LayoutInflater inflater, View convertView) {
        ViewGroup workFlowContainer = (ViewGroup) convertView.findViewById(R.id.workflow_block);
        // The schedule-info layout must be inflated into workflow_block before
        // SentMessageViewHolder is constructed, because its constructor finds scheduled_info
        // inside workflowContainerView.
        inflater.inflate(R.layout.list_item_workflow_schedule_info, workFlowContainer);
        SentMessageViewHolder viewHolder = new SentMessageViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void updateWorkflowData() {
        // Whenever TextUtils.isEmpty reports the info empty, the whole block is hidden and its
        // text view is left untouched; otherwise the block is shown and its text filled.
        if(TextUtils.isEmpty(mScheduledInfo)) {
            mViewHolder.workflowContainerView.setVisibility(View.GONE);
        } else {
            mViewHolder.workflowContainerView.setVisibility(View.VISIBLE);
            ViewUtils.setText(getViewHolder().scheduledInfoTextView, mScheduledInfo, View.GONE);
        }
    }

    @Override
    protected SentMessageViewHolder getViewHolder() {
        return (SentMessageViewHolder) mViewHolder;
    }

    public String getScheduledInfo() {
        return mScheduledInfo;
    }

    public void setScheduledInfo(String scheduledInfo) {
        mScheduledInfo = scheduledInfo;
    }

    /**
     * The constructor accepts only a Post and passes it to the superclass, so this cast matches
     * that object.
     */
    public Post getSentMesssage() {
        return (Post) mOutboundMessage;
    }

    static class SentMessageViewHolder extends ListOutboundMessageItem.ViewHolder {

        private TextView scheduledInfoTextView;

        public SentMessageViewHolder(View rootView) {
            super(rootView);
            scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, workflowContainerView);
        }
    }
}
