/*
 * Runs one bulk approve, reject or recall request on a set of outbound messages while a progress
 * dialog is shown, then reports the affected list positions to the host. On first creation it adds
 * a WorkerFragment and copies the messages, positions, action and optional comment into it from
 * retained values. It then registers itself as the callback and starts the request. When the
 * worker is found again, it only re-registers, so the request is not sent twice. onStartRequest
 * builds the request for the action, and onRequestFinished or onRequestFailed report back through
 * the host's Callbacks.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.dto.ApprovalBulkActionRequest;
import com.brarerix.android.api.dto.OutboundMessageBulkActionRequest;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.ui.common.fragment.AbstractOutboundMessageListBulkActionFragment.OutboundMessageBulkAction;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.ProgressDialogFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Progress dialog that runs one bulk action (approve, reject or recall) on the selected outbound
 * messages through a headless worker fragment, and reports the list positions of the messages to
 * the host once done.
 */
public class OutboundMessageActionFragment extends ProgressDialogFragment implements WebServiceDataListener<Map<Long, String>> {

    /**
     * Keys of the retained values read on first creation. Messages, positions and action are
     * always read; the comment is read only when present.
     */
    public static final String ArgOutboundMessages = "SMID:argOutboundMessage:Message:Action";
    public static final String ArgOutboundMessagePositions = "SMID:argOutboundMessagePositions:Message:Action";
    public static final String ArgAction = "ArgAction";
    public static final String ArgComment = "ArgComment";

    /**
     * Implemented by the host. On success it receives the same positions list it supplied; on
     * failure it receives nothing, after an error toast has been shown.
     */
    public interface Callbacks {
        void onOutboundMessageActionSuccessful(List<Integer> positions);

        void onOutBoundMessageActionFailed();
    }

    /**
     * Keeps the request's inputs and the pending request across configuration changes.
     */
    public static class WorkerFragment extends BaseWebServiceFragment<Map<Long, String>> {
        /**
         * Written only by the outer fragment on first creation. Read by onStartRequest and
         * onRequestFinished.
         */
        private List<BaseOutboundMessage> mOutboundMessages;
        private List<Integer> mPositions;
        private OutboundMessageBulkAction mAction;
        private String mComment;
    }

    private WorkerFragment mWorkerFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The tag comes from the class name, so a recreated dialog finds the same worker and does
        // not start another request.
        mWorkerFragment = (WorkerFragment) fm.findFragmentByTag(getWebServiceFragmentTag());
        if (mWorkerFragment == null) {
            mWorkerFragment = new WorkerFragment();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
            mWorkerFragment.mOutboundMessages = (List<BaseOutboundMessage>) getReatinedValue(ArgOutboundMessages);
            mWorkerFragment.mPositions = (List<Integer>) getReatinedValue(ArgOutboundMessagePositions);
            mWorkerFragment.mAction = (OutboundMessageBulkAction) getReatinedValue(ArgAction);
            // Without a comment, mComment stays null and the approval request carries a null
            // comment. Recall never uses the comment.
            if (hasRetainedValueForKey(ArgComment)) {
                mWorkerFragment.mComment = (String) getReatinedValue(ArgComment);
            }
            // The callback is set before the request starts so that results reach this instance.
            // On recreation, the else branch points the kept worker at the new dialog instead.
            mWorkerFragment.setRequestCallback(this);
            mWorkerFragment.startRequest();
        } else {
            mWorkerFragment.setRequestCallback(this);
        }
    }

    /**
     * For this class, gives the fully qualified name of OutboundMessageActionFragment followed by
     * ":BulkActionWebService".
     */
    private String getWebServiceFragmentTag() {
        return getClass().getName() + ":BulkActionWebService";
    }

    @Override
    public void onStartRequest(NetworkListener<Map<Long, String>> listener, int requestCode, String requestTag) {
        MessageService service = new MessageService();
        List<BaseOutboundMessage> messages = mWorkerFragment.mOutboundMessages;
        switch (mWorkerFragment.mAction) {
            case APPROVE:
            case REJECT: {
                ApprovalBulkActionRequest request = new ApprovalBulkActionRequest();
                request.setComment(mWorkerFragment.mComment);
                List<ApprovalBulkActionRequest.ApprovalTaskEntity> tasks = new ArrayList<>();
                // One task entity is added per message, in list order. A message that is neither
                // approval-task type still adds an entity, with no id or version set.
                for (BaseOutboundMessage message : messages) {
                    ApprovalBulkActionRequest.ApprovalTaskEntity task = new ApprovalBulkActionRequest.ApprovalTaskEntity();
                    if (message instanceof PostApprovalTask) {
                        task.setTaskId(((PostApprovalTask) message).getId());
                        task.setTaskVersion(((PostApprovalTask) message).getTaskVersion());
                    } else if (message instanceof MessageApprovalTask) {
                        task.setTaskId(((MessageApprovalTask) message).getId());
                        task.setTaskVersion(((MessageApprovalTask) message).getTaskVersion());
                    }
                    tasks.add(task);
                }
                request.setApprovalTaskEntities(tasks);
                // Approve and reject share the same request body; only the service call differs.
                if (mWorkerFragment.mAction == OutboundMessageBulkAction.APPROVE) {
                    service.updateBulkApproveState(request, listener, listener);
                } else {
                    service.updateBulkRejectState(request, listener, listener);
                }
                break;
            }
            // Recall identifies each message by universal id and version rather than by approval
            // task id.
            case RECALL: {
                OutboundMessageBulkActionRequest request = new OutboundMessageBulkActionRequest();
                List<OutboundMessageBulkActionRequest.OutboundMessageEntity> entities = new ArrayList<>();
                for (BaseOutboundMessage message : messages) {
                    OutboundMessageBulkActionRequest.OutboundMessageEntity entity = new OutboundMessageBulkActionRequest.OutboundMessageEntity();
                    entity.setUniversalId(message.getUniversalId());
                    entity.setVersion(message.getVersion());
                    entities.add(entity);
                }
                request.setOutboundMessageEntities(entities);
                service.updateBulkRecallState(request, listener, listener);
                break;
            }
            // Any other action sends nothing and resets the worker, and this method makes no
            // finish or failure callback.
            default:
                mWorkerFragment.reset();
                break;
        }
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // The response map is not read. Success reports the positions kept from the input, and
        // nothing is sent when the host lacks Callbacks.
        Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onOutboundMessageActionSuccessful(mWorkerFragment.mPositions);
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        ViewUtils.showErrorInToast(VolleyUtils.getMessage(error), getActivity());
        Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onOutBoundMessageActionFailed();
        }
    }

    /**
     * Adds Callbacks to the base's callback classes; getCallback(Callbacks.class) above looks up
     * this type.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }
}
