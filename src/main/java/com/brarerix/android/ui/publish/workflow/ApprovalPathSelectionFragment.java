/*
 * Lists the approval paths the server reports as applicable to a post being composed, and records
 * which one the user picks. On activity creation the PublishingData passed under ArgPublishingData
 * is copied into the RetainedFragment, along with the approval path id already set on its
 * Approval, if any. A request is then started only if no data is held yet. onStartRequest builds
 * the request from that PublishingData, and getItemsForListData marks the row whose id matches the
 * stored selection. onRequestFinished writes the fetched list back onto the PublishingData, and
 * each click stores the new id and reports the path through Callbacks.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.text.TextUtils;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.OutboundMessageApplicableApprovalPathRequest;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.truffle.core.activity.AbstractItemListSearchWithRetainedFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing the approval paths that apply to the accounts, campaign and tags of the post;
 * the chosen path is reported through Callbacks.
 */
public class ApprovalPathSelectionFragment
        extends
        AbstractItemListSearchWithRetainedFragment<ApprovalPath> {

    /**
     * Key for the PublishingData read back through hasRetainedValueForKey and getReatinedValue in
     * onActivityCreated.
     */
    public static final String ArgPublishingData = "SMID:argPublishingData:Publishing:ApprovalPathSelection";
    public static final String ArgSelectedApprovalPathId = "SMID:argSelectedApprovalPath:Publishing:ApprovalPathSelection";

    /**
     * Implemented by the host to receive the path chosen on each row click; it is added in
     * addCallbackClasses so that getCallback can look it up.
     */
    public interface Callbacks {
        void onApprovalPathSelected(ApprovalPath approvalPath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // PublishingData must reach the RetainedFragment before the request starts, because
        // onStartRequest reads account ids and taxonomy from it; the id set below is what
        // getItemsForListData compares rows against.
        if (hasRetainedValueForKey(ArgPublishingData)) {
            PublishingData publishingData = (PublishingData) getReatinedValue(ArgPublishingData);
            getRetainedFragment().setPublishingData(publishingData);
            Approval approval = publishingData.getApproval();
            // With no Approval yet, the selected id is left as it was, which is null on a new
            // RetainedFragment, so no row starts selected.
            if (approval != null) {
                String approvalPathId = approval.getApprovalPathId();
                getRetainedFragment().setSelectedApprovalPathId(approvalPathId);
            }
        }

        // A non-null getData means a result is already held, so no second request is sent; since
        // RetainedFragment turns off auto-initiation, this is the only startRequest call in this
        // class.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
        // Hide the list while the data is still loading
        if (mWorkFragment.isLoadingData()) {
            setListShown(false);
        }
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onItemClicked(
            TableItem item,
            int position) {
        // Rows come from getItemsForListData, so each item is a ListTextSelectionItem whose user
        // info is an ApprovalPath.
        ListTextSelectionItem approvalPathListItem = (ListTextSelectionItem) item;
        ApprovalPath approvalPath = (ApprovalPath) approvalPathListItem.getUserInfo();
        boolean isSelected = approvalPathListItem.isSelected();
        // The row's state is flipped, while the stored id is set to this path in both cases and
        // the callback fires on every click.
        approvalPathListItem.setSelected(!isSelected);
        getRetainedFragment().setSelectedApprovalPathId(approvalPath.getId());
        // When getCallback yields null, the click only updates the row and the stored id.
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onApprovalPathSelected(approvalPath);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<TableItem> getItemsForListData(List<ApprovalPath> data) {
        List<TableItem> items = new ArrayList<TableItem>();
        if (data != null) {
            // Read once before the loop, and a null id leaves every row unselected; for example,
            // with stored id "p2" and paths p1, p2, p3, only the second row is built selected.
            String selectedApprovalPathId = getRetainedFragment().getSelectedApprovalPathId();
            for (ApprovalPath approvalPath : data) {
                boolean isSelected = false;
                if (selectedApprovalPathId != null && selectedApprovalPathId.equals(approvalPath.getId())) {
                    isSelected = true;
                }
                // The final true sits in the same position that ApprovalUserSelectionFragment
                // fills with its singleSelect flag.
                ListTextSelectionItem item = ListTextSelectionItem.getItem(approvalPath.getApprovalPathName(),
                        isSelected,
                        approvalPath,
                        true);
                items.add(item);
            }
        }
        // A null list yields an empty item list rather than null.
        return items;
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return "approvalPathsWebServiceFragment";
    }

    @Override
    protected void onStartRequest(NetworkListener<List<ApprovalPath>> callbackListener) {
        // Filters are set only when non-empty, so an unset filter is left out of the request
        // rather than sent as an empty value.
        // The paths are those of the post being composed (its accounts, campaign and tags), as ApprovalFragment asks.
        OutboundMessageApplicableApprovalPathRequest requestDTO = new OutboundMessageApplicableApprovalPathRequest();
        // Precondition: setPublishingData has run in onActivityCreated, which depends on
        // ArgPublishingData having been supplied.
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        List<Long> accountIds = publishingData.getAccountIds();
        if (!CollectionUtils.isEmpty(accountIds)) {
            requestDTO.setAccountIds(accountIds);
        }

        String campaign = publishingData.getTaxonomy().getCampaignId();
        if (!TextUtils.isEmpty(campaign)) {
            requestDTO.setCampaignId(campaign);
        }

        List<String> tags = publishingData.getTaxonomy().getTags();
        if (!CollectionUtils.isEmpty(tags)) {
            requestDTO.setTags(tags);
        }

        PublishingService ws = new PublishingService();
        // The same listener is given for both listener arguments.
        ws.getApprovalPaths(requestDTO, callbackListener, callbackListener);
    }

    @Override
    public void onRequestFinished(
            int resultCode,
            String message) {
        // After the base handling, the list getData now holds, possibly null, is written onto the
        // PublishingData stored in onActivityCreated.
        super.onRequestFinished(resultCode, message);
        PublishingData publishingData = getRetainedFragment().getPublishingData();
        List<ApprovalPath> approvalPaths = mWorkFragment.getData();
        publishingData.setApprovalPaths(approvalPaths);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Appends Callbacks to the list returned by the base class, keeping its entries.
        callbackClasses.add(ApprovalPathSelectionFragment.Callbacks.class);
        return callbackClasses;
    }

    /**
     * Work fragment behind mWorkFragment, created in createRetainedFragment, that holds the
     * fetched paths along with the PublishingData and selected id this screen works from.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<List<ApprovalPath>> {

        private PublishingData mPublishingData;
        private String mSelectedApprovalPathId;

        /**
         * Returns false so that starting the request is left to onActivityCreated, which sets
         * PublishingData before calling startRequest.
         */
        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public PublishingData getPublishingData() {
            return mPublishingData;
        }

        public void setPublishingData(PublishingData publishingData) {
            this.mPublishingData = publishingData;
        }

        public void setSelectedApprovalPathId(String id) {
            this.mSelectedApprovalPathId = id;
        }

        public String getSelectedApprovalPathId() {
            return this.mSelectedApprovalPathId;
        }
    }

    protected RetainedFragment getRetainedFragment() {
        // The cast relies on createRetainedFragment returning a RetainedFragment.
        return (RetainedFragment) mWorkFragment;
    }
}
