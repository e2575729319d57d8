/*
 * Shows outbound messages as cards and pairs each one with the approval queue it is assigned to.
 * The approval queues are fetched once through a retained worker fragment that survives activity
 * recreation. onActivityCreated has to run before items are built or clicks are handled, because
 * getApprovalQueue reads the worker it sets up. The worker runs the queue request through this
 * class's onStartRequest, onRequestFinished and onRequestFailed callbacks and keeps the result. A
 * selected message and its queue go to the host through OutboundMessageSelectionListener.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.enums.AssigneeType;
import com.brarerix.android.beans.outbound.ApprovalTask;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.view.items.ListMessageItemHelper;
import com.brarerix.android.view.items.ListOutboundMessageItem;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.activity.ItemListPullRefreshFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class AbstractOutboundMessagesListFragment
 */
public abstract class AbstractOutboundMessagesListFragment extends ItemListPullRefreshFragment<BaseOutboundMessage> implements WebServiceQueueDataListener {

    /** The queue worker fragment. */
    private RetainedFragment mQueueWorkerFragment;

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);

        FragmentManager fm = getFragmentManager ();
        // The tag includes the concrete class name, so each subclass gets its own worker and queue
        // list; for a subclass com.x.Foo the tag is "com.x.Foo:webServiceQueueFragmentTag".
        mQueueWorkerFragment = (RetainedFragment) fm.findFragmentByTag (getWebQueueFragmentTag ());
        if (null == mQueueWorkerFragment) {
            mQueueWorkerFragment = new RetainedFragment ();
            fm.beginTransaction ().add (mQueueWorkerFragment, getWebQueueFragmentTag ()).commit ();
        }
        // The callback is set again after each recreation, so a request still in flight reports
        // to the current instance.
        mQueueWorkerFragment.setRequestCallback (this);
        // A request starts only when none is running and no queues are stored, so recreation with
        // queues already kept does not fetch again, while a stored null or empty list triggers a
        // new fetch.
        if (!mQueueWorkerFragment.isLoadingData () && CollectionUtils.isEmpty (mQueueWorkerFragment.getApprovalQueues ())) {
            mQueueWorkerFragment.startRequest ("APPROVAL_QUEUE_REQUEST_TAG");

        }
    }

    @Override
    protected List<TableItem> getItemsForListData (List<BaseOutboundMessage> outboundMessages) {
        List<TableItem> items = new ArrayList<> ();
        if (!CollectionUtils.isEmpty (outboundMessages)) {
            for (BaseOutboundMessage message : outboundMessages) {
                if (null != message) {
                    // This is null until the queues have arrived, so items built before then carry
                    // no queue; storing the queues later does not rebuild these items.
                    ApprovalQueue approvalQueue = getApprovalQueue (message);
                    items.add (ListMessageItemHelper.getOutboundMessagItem (message, approvalQueue));
                }
            }
        }
        return items;
    }

    /**
     * Returns null when no queues are loaded, when the message is not an ApprovalTask, when the
     * assignee type is not APPROVAL_QUEUE, or when no queue id matches; otherwise it returns the
     * first match in list order.
     */
    private ApprovalQueue getApprovalQueue (BaseOutboundMessage outboundMessage) {
        ApprovalQueue approvalQueue = null;
        List<ApprovalQueue> approvalQueues = mQueueWorkerFragment.getApprovalQueues ();
        if (CollectionUtils.isEmpty (approvalQueues)) {
            return approvalQueue;
        }
        if (!(outboundMessage instanceof ApprovalTask)) {
            return approvalQueue;
        }
        ApprovalTask approvalTask = (ApprovalTask) outboundMessage;
        if (approvalTask.getAssigneeType () == AssigneeType.APPROVAL_QUEUE) {
            for (ApprovalQueue approvalQueue2 : approvalQueues) {
                // The task's assignee id is matched against each queue's id, so an assignee id
                // "q7" selects the queue whose id equals "q7".
                if (approvalTask.getAssigneeId ().equals (approvalQueue2.getQueueId ())) {
                    approvalQueue = approvalQueue2;
                    break;
                }
            }
        }
        return approvalQueue;
    }

    @Override
    protected List<Class> addCallbackClasses () {
        List<Class> callbackClasses = super.addCallbackClasses ();
        // The listener type joins the callback classes the superclass collects, and onItemClicked
        // later looks it up with getCallback.
        callbackClasses.add (OutboundMessageSelectionListener.class);
        return callbackClasses;
    }

    @Override
    protected void onItemClicked (TableItem selectedItem, int position) {

        if (selectedItem instanceof ListOutboundMessageItem) {
            ListOutboundMessageItem item = (ListOutboundMessageItem) selectedItem;
            BaseOutboundMessage message = item.getOutboundMessage ();
            if (null != message) {
                // The position is kept on the work fragment so that
                // removeLastSelectedMessageFromList can find this item after the host has handled
                // the selection.
                mWorkFragment.setLastSelectedItemPosition (position);
                setListShown (false);
                ApprovalQueue approvalQueue = getApprovalQueue (message);
                Object callback = getCallback (OutboundMessageSelectionListener.class);
                // If no host implements the listener, the selection is not passed on.
                if (null != callback) {
                    ((OutboundMessageSelectionListener) callback).onOutboundMessageSelected (message, approvalQueue);
                }
            }
        }
    }

    @Override
    public void refreshDataSet () {
        setListShown (false);
        refreshLoader ();
    }

    @Override
    protected boolean isCardViewEnabled () {
        return true;
    }

    @Override
    public void onStartRequest (NetworkListener listener, RequestStatus requestStatus) {
        // A new QueuesService is made for each request, and the framework's listener is passed as
        // both arguments to getApprovalQueues.
        QueuesService queueService = new QueuesService ();
        queueService.getApprovalQueues (listener, listener);
    }

    @Override
    public void onRequestFinished (RequestStatus requestStatus) {
        // The response data is cast unchecked to a list of approval queues and kept on the
        // retained worker, so it survives recreation.
        mQueueWorkerFragment.setApprovalQueues ((List<ApprovalQueue>) requestStatus.getData ());
    }

    @Override
    public void onRequestFailed (NetworkError error, RequestStatus requestStatus) {
        String errorMessage = VolleyUtils.getMessage (error);
        ViewUtils.showErrorInToast (errorMessage, getActivity ());
    }

    protected final List<ApprovalQueue> getApprovalQueues () {
        return mQueueWorkerFragment.getApprovalQueues ();
    }

    private String getWebQueueFragmentTag () {
        return getClass ().getName () + ":webServiceQueueFragmentTag";
    }

    /**
     * Holds the fetched approval queues across activity recreation; getApprovalQueues returns null
     * until a response has been stored.
     */
    public static class RetainedFragment extends BaseWebServicesQueueFragment {

        private List<ApprovalQueue> mApprovalQueues;

        public RetainedFragment () {
            super ();
        }

        public List<ApprovalQueue> getApprovalQueues () {
            return mApprovalQueues;
        }

        public void setApprovalQueues (List<ApprovalQueue> approvalQueues) {
            this.mApprovalQueues = approvalQueues;
        }

    }

    /**
     * Implemented by the host of an {@link AbstractOutboundMessagesListFragment} so that it can react to the
     * selected outbound message.
     *
     */
    public interface OutboundMessageSelectionListener {

        /**
         * Provides the selected {@link BaseOutboundMessage} and its approval queue, if any.
         *
         * @param outboundMessage the selected message
         * @param approvalQueue the approval queue the message is assigned to, or null
         *
         * @see BaseOutboundMessage
         */
        public void onOutboundMessageSelected (BaseOutboundMessage outboundMessage, ApprovalQueue approvalQueue);
    }

    public void removeLastSelectedMessageFromList() {
        if (mWorkFragment != null) {
            int position = mWorkFragment.getLastSelectedItemPosition();
            // A negative position means no item was recorded, and then nothing is removed.
            if (position >= 0) {
                setListShown (false);
                // The adapter item at the recorded position is cast to ListOutboundMessageItem,
                // and its message is removed from the work fragment's data by equality before the
                // loader reloads the list.
                ListOutboundMessageItem item = (ListOutboundMessageItem) mListAdapter.getItem(position);
                BaseOutboundMessage outboundMessage = item.getOutboundMessage();
                List<BaseOutboundMessage> listData = mWorkFragment.getListData();
                listData.remove(outboundMessage);
                mWorkFragment.setListData(listData);
                refreshLoader();
            }
        }
    }
}
