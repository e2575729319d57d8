/*
 * Binds a scheduled outbound Post into a list row by adding a workflow block that shows scheduling
 * info and a publish error beneath the shared outbound-message layout. The superclass drives the
 * calls: createViewHolder builds and tags a holder on a fresh row, and updateWorkflowData fills
 * the block from the two strings given earlier through the setters.
 */
package com.brarerix.android.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.truffle.util.ViewUtils;

public class ListScheduledMessageItem extends ListOutboundMessageItem {

    /**
     * Read only inside updateWorkflowData, so a value set after that call is not shown until it
     * runs again; the same holds for mPublishError.
     */
    private String mScheduledInfo;
    private String mPublishError;

    public ListScheduledMessageItem(Post scheduledMessage) {
        super(scheduledMessage);
    }

    @Override
    protected void createViewHolder(LayoutInflater inflater, View convertView) {
        // Inflating into workflow_block first puts the scheduled_info and publish_error views in
        // place before the holder's constructor looks them up inside workflowContainerView.
        ViewGroup workFlowContainer = (ViewGroup) convertView.findViewById(R.id.workflow_block);
        inflater.inflate(R.layout.list_item_scheduled_message_workflow, workFlowContainer);
        ScheduledMessageViewHolder viewHolder = new ScheduledMessageViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void updateWorkflowData() {
        // Unlike ListSentMessageItem, the container is shown even when both strings are empty;
        // each text view's own state is left to ViewUtils.setText with View.GONE.
        mViewHolder.workflowContainerView.setVisibility(View.VISIBLE);
        ViewUtils.setText(getViewHolder().scheduledInfoTextView, mScheduledInfo, View.GONE);
        ViewUtils.setText(getViewHolder().publishErrorTextView, mPublishError, View.GONE);
    }

    @Override
    protected ScheduledMessageViewHolder getViewHolder() {
        // The cast holds only when mViewHolder is the holder built in createViewHolder; any other
        // holder type throws ClassCastException.
        return (ScheduledMessageViewHolder) mViewHolder;
    }

    public String getScheduledInfo() {
        return mScheduledInfo;
    }

    public void setScheduledInfo(String scheduledInfo) {
        mScheduledInfo = scheduledInfo;
    }

    public String getPublishError() {
        return mPublishError;
    }

    public void setPublishError(String publishError) {
        mPublishError = publishError;
    }

    /**
     * The constructor accepts only a Post, and that object is what was handed to the superclass,
     * so the cast matches it.
     */
    public Post getScheduledMesssage() {
        return (Post) mOutboundMessage;
    }

    static class ScheduledMessageViewHolder extends ListOutboundMessageItem.ViewHolder {

        private TextView scheduledInfoTextView;
        private TextView publishErrorTextView;

        public ScheduledMessageViewHolder(View rootView) {
            super(rootView);
            scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, workflowContainerView);
            publishErrorTextView = ViewUtils.getTextView(R.id.publish_error, workflowContainerView);
        }
    }
}
