/*
 * Shows a draft outbound message as a list row by filling the hooks of ListOutboundMessageItem.
 * createViewHolder adds the draft workflow and account-image layouts to the base row,
 * updateWorkflowData shows the scheduling and approval text, and updateUsersData fills a
 * horizontal strip of account images from the stored account ids. The caller sets the scheduled
 * info, approval info and account ids before the row is bound.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.ui.common.view.item.AccountImageHorizontalListItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class ListDraftMessageItem extends ListOutboundMessageItem {

    private String mScheduledInfo;
    private String mApprovalInfo;
    private List<Long> mAccountIds;

    public ListDraftMessageItem(BaseOutboundMessage baseOutboundMessage) {
        super(baseOutboundMessage);
    }

    @Override
    protected void createViewHolder(LayoutInflater pInflater, View pRowView) {
        // Both layouts are inflated into their blocks before the holder is built, because
        // DraftMessageViewHolder looks up horizontal_list, approval_info and scheduled_info in its
        // constructor.
        ViewGroup workflowView = (ViewGroup) pRowView.findViewById(R.id.workflow_block);
        pInflater.inflate(R.layout.list_item_draft_message_workflow, workflowView);

        ViewGroup usersView = (ViewGroup) pRowView.findViewById(R.id.users_block);
        pInflater.inflate(R.layout.horizontal_list_view, usersView);

        DraftMessageViewHolder holder = new DraftMessageViewHolder(pRowView);
        pRowView.setTag(holder);
    }

    @Override
    protected void updateUsersData(Context pContext) {
        HorizontalListView accountsListView = getViewHolder().accountsHorizontalList;
        // A new adapter is made on every bind, so a recycled row never shows images from the
        // message it showed before; the clear on this new adapter has nothing to remove.
        ItemizedArrayAdapter accountsHorizontalListAdapter = new ItemizedArrayAdapter(pContext, 0);
        accountsListView.setAdapter(accountsHorizontalListAdapter);
        accountsListView.setClickable(false);
        accountsHorizontalListAdapter.clear();
        // When CollectionUtils.isEmpty reports the id list empty, both the users block and the
        // list are hidden. Otherwise both are made visible again, which a recycled row that had
        // been hidden needs.
        if (CollectionUtils.isEmpty(mAccountIds)) {
            mViewHolder.usersContainerView.setVisibility(View.GONE);
            accountsListView.setVisibility(View.GONE);
        } else {
            mViewHolder.usersContainerView.setVisibility(View.VISIBLE);
            accountsListView.setVisibility(View.VISIBLE);

            for (Long acctId : mAccountIds) {
                // Ids that BootstrapUtil cannot resolve to an Account are skipped, so three ids
                // with one unknown yield two images.
                Account acct = BootstrapUtil.getAccount(acctId);
                if (acct != null) {
                    accountsHorizontalListAdapter.add(new AccountImageHorizontalListItem(acct));
                }
            }
            accountsHorizontalListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateWorkflowData() {
        // The workflow block is always made visible for drafts; only its two text lines get
        // View.GONE through ViewUtils.setText.
        mViewHolder.workflowContainerView.setVisibility(View.VISIBLE);
        ViewUtils.setText(getViewHolder().scheduledInfoTextView, mScheduledInfo, View.GONE);
        ViewUtils.setText(getViewHolder().approvalInfoTextView, mApprovalInfo, View.GONE);
    }

    @Override
    protected DraftMessageViewHolder getViewHolder() {
        return (DraftMessageViewHolder) mViewHolder;
    }

    static class DraftMessageViewHolder extends ListOutboundMessageItem.ViewHolder {
        private TextView scheduledInfoTextView;
        private TextView approvalInfoTextView;
        private HorizontalListView accountsHorizontalList;

        public DraftMessageViewHolder(View rootView) {
            super(rootView);
            accountsHorizontalList = (HorizontalListView) ViewUtils.getView(R.id.horizontal_list, rootView);

            approvalInfoTextView = ViewUtils.getTextView(R.id.approval_info, workflowContainerView);
            scheduledInfoTextView = ViewUtils.getTextView(R.id.scheduled_info, workflowContainerView);
        }
    }

    public List<Long> getAccountIds() {
        return mAccountIds;
    }

    public void setAccountIds(List<Long> pAccountIds) {
        this.mAccountIds = pAccountIds;
    }

    public String getApprovalInfo() {
        return mApprovalInfo;
    }

    public void setApprovalInfo(String pApprovalInfo) {
        this.mApprovalInfo = pApprovalInfo;
    }

    public String getScheduledInfo() {
        return mScheduledInfo;
    }

    public void setScheduledInfo(String pScheduledInfo) {
        this.mScheduledInfo = pScheduledInfo;
    }

    /**
     * Casts the wrapped outbound message, and throws ClassCastException when it is a
     * BaseOutboundMessage that is not a Message.
     */
    public Message getDraftMesssage() {
        return (Message) mOutboundMessage;
    }
}
