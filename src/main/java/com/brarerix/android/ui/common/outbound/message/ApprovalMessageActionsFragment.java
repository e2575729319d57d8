/*
 * Builds the approve, reject and recall actions for a message that is waiting on approval.
 * getMessageActionItems picks the actions to offer from the message status, its task type,
 * authorship and permissions, and from whether the user is the assignee, directly or through one
 * of their approval queues. Those queues come from a separate retained web-service fragment and
 * are cached as a map by queue id. Approve and reject first open a comment dialog and park the
 * comment in the retained fragment. The work fragment then starts a tagged request, and the
 * request callbacks here match it by tag and pass other tags to the superclass.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.dto.ApprovalActionRequest;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.api.services.QueuesService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;
import com.brarerix.android.beans.enums.OutboundActionType;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.beans.outbound.ApprovalTask;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApprovalMessageActionsFragment extends OutboundMessageActionsFragment implements ApprovalAddCommentFragment.Callbacks {

    /**
     * Extra host callbacks, fired only after an approve or reject request succeeds.
     * addCallbackClasses registers this interface so that getCallback can return it.
     */
    public interface Callbacks extends OutboundMessageActionsFragment.Callbacks {
        void onOutboundMessageApproved(BaseOutboundMessage message);
        void onOutboundMessageRejected(BaseOutboundMessage message);
    }

    /**
     * Retained holder of the user's approval queues, found or created by tag in
     * setupRetainedFragment.
     */
    private ApprovalQueuesFragment mApprovalQueuesWorkFragment;

    /**
     * Holds the result of the approval queue request and a map from queue id to queue. The map
     * starts empty rather than null, so isApprovalByMe can run before the queues load and simply
     * finds no queue match.
     */
    public static class ApprovalQueuesFragment extends BaseWebServiceFragment<List<ApprovalQueue>> {
        private Map<Long, ApprovalQueue> mApprovalQueuesMap;

        public ApprovalQueuesFragment() {
            mApprovalQueuesMap = new HashMap<>();
        }

        public Map<Long, ApprovalQueue> getApprovalQueuesMap() {
            return mApprovalQueuesMap;
        }

        public void setApprovalQueuesMap(Map<Long, ApprovalQueue> approvalQueuesMap) {
            mApprovalQueuesMap = approvalQueuesMap;
        }
    }

    /**
     * Drives the queue request for mApprovalQueuesWorkFragment. The given listener is passed as
     * both the success and the error listener, and the loading dialog shown at the start is
     * dismissed when the request finishes or fails.
     */
    private WebServiceDataListener<List<ApprovalQueue>> mApprovalQueuesRequestListener = new WebServiceDataListener<List<ApprovalQueue>>() {

        @Override
        public void onStartRequest(NetworkListener<List<ApprovalQueue>> listener, int num, String tag) {
            showProgressDialogFragment(R.string.default_loading_text);
            new QueuesService().getApprovalQueues(listener, listener);
        }

        @Override
        public void onRequestFinished(int num, String tag) {
            List<ApprovalQueue> queues = mApprovalQueuesWorkFragment.getData();
            // An empty or null result leaves the previous map in place, so approver rights that
            // come from an earlier load stay until a non-empty list arrives. If two queues share
            // an id, the later one in the list wins.
            if (!CollectionUtils.isEmpty(queues)) {
                Map<Long, ApprovalQueue> queuesMap = new HashMap<>();
                for (ApprovalQueue queue : queues) {
                    queuesMap.put(queue.getQueueId(), queue);
                }
                mApprovalQueuesWorkFragment.setApprovalQueuesMap(queuesMap);
                // Rebuilds the visible actions now that isApprovalByMe can match APPROVAL_QUEUE
                // assignees.
                updateActionItemsView();
            }
            dismissProgressDialogFragment();
        }

        @Override
        public void onRequestFailed(NetworkError error, int num, String tag) {
            dismissProgressDialogFragment();
        }
    };

    @Override
    protected void setupRetainedFragment() {
        super.setupRetainedFragment();
        FragmentManager fm = getFragmentManager();
        // Reusing the fragment found under this tag keeps the queue data when this fragment is
        // re-created; a new one is added only when none exists.
        mApprovalQueuesWorkFragment = (ApprovalQueuesFragment) fm.findFragmentByTag("approvalQueuesFragmentTag");
        if (mApprovalQueuesWorkFragment == null) {
            mApprovalQueuesWorkFragment = new ApprovalQueuesFragment();
            fm.beginTransaction().add(mApprovalQueuesWorkFragment, "approvalQueuesFragmentTag").commit();
        }
        // The listener is set on every call because it belongs to the current instance, and its
        // callbacks touch this fragment's dialogs and views.
        mApprovalQueuesWorkFragment.setRequestCallback(mApprovalQueuesRequestListener);
    }

    /**
     * Returns the actions to offer, in display order. A null message gives an empty list. So does
     * a message opened from the planner module when the user lacks planner edit permission, and in
     * that case not even Translate appears. Otherwise approval actions are added only in APPROVAL,
     * APPROVED or REJECTED status, and Translate is added last whenever the content has message
     * text.
     */
    @Override
    protected List<OutboundActionType> getMessageActionItems() {
        List<OutboundActionType> outboundActionTypes = new ArrayList<OutboundActionType>();
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        if (outboundMessage != null) {
            Module selectedModule = mWorkFragment.getModule();
            if (selectedModule == null || selectedModule != Module.PLANNER || PermissionUtil
                    .hasPermission(PermissionBasedEntity.PLANNER, PermissionType.EDIT)) {
                Content content = outboundMessage.getContent();
                String messageText = null;
                if (content != null) {
                    messageText = outboundMessage.getContent().getMessage();
                }

                boolean isAuthor = false;
                Long loggedInUserId = BootstrapUtil.getLoggedInUserId();

                // With no logged-in user id, isAuthor stays false, which hides Recall and the
                // author-only edit rights.
                if (loggedInUserId != null) {
                    isAuthor = loggedInUserId.equals(outboundMessage.getAuthorId());
                }
                boolean hasPublishingModuleAccess = PermissionUtil.canAccessModule(PermissionBasedEntity.OUTBOUND_MESSAGE);
                // True when MessageUtil finds no unsupported account types on the message; both
                // edit actions depend on it.
                boolean hasEditPostPermissionForAccounts = !MessageUtil.hasUnsupportedAccountTypes(outboundMessage);

                switch (outboundMessage.getMessageStatus()) {
                    case APPROVAL:
                    case APPROVED:
                    case REJECTED:

                        boolean hasPublishingPermissionForAllAccounts = MessageUtil
                                .hasPublishingPermissionForAllAccounts(outboundMessage);
                        // Example: take a PostApprovalTask assigned to one of the user's queues
                        // and not rejected, where the user is not the author and lacks publishing
                        // permission on all accounts but has edit and publishing-module rights.
                        // That user gets Approve, Reject and Edit. Edit and approve also needs
                        // authorship or all-account publishing permission, and Recall needs
                        // authorship.
                        if (outboundMessage instanceof PostApprovalTask) {
                            PostApprovalTask post = (PostApprovalTask) outboundMessage;

                            boolean isApprover = isApprovalByMe(post);
                            boolean isRejected = post.getCurrentStatus() == ApprovalStatus.REJECTED;
                            Account account = BootstrapUtil.getAccount(post.getAccountId());
                            // If the post's account is unknown, none of the five post approval
                            // actions is offered.
                            if (account != null) {
                                addActionItem(outboundActionTypes, OutboundActionType.ApproveApprovalMessage,
                                        isApprover && !isRejected);
                                addActionItem(outboundActionTypes, OutboundActionType.EditAndApproveApprovalMessage,
                                        (isAuthor || hasPublishingPermissionForAllAccounts) && isApprover && hasEditPostPermissionForAccounts && hasPublishingModuleAccess &&
                                                !isRejected);
                                addActionItem(outboundActionTypes, OutboundActionType.RejectApprovalMessage,
                                        isApprover && !isRejected);
                                addActionItem(outboundActionTypes, OutboundActionType.EditApprovalMessage,
                                        (isApprover || isAuthor) && hasEditPostPermissionForAccounts && hasPublishingModuleAccess);
                                addActionItem(outboundActionTypes, OutboundActionType.RecallApprovalMessage, isAuthor);
                            }
                        } else if (outboundMessage instanceof MessageApprovalTask) {
                            MessageApprovalTask messageApprovalTask = (MessageApprovalTask) outboundMessage;
                            boolean isApprover = isApprovalByMe(messageApprovalTask);
                            boolean isRejected = messageApprovalTask.getCurrentStatus() == ApprovalStatus.REJECTED;
                            boolean hasAccessToAllAccounts = MessageUtil.hasAccessToAllAccountGroups(outboundMessage) && hasPublishingPermissionForAllAccounts;
                            addActionItem(outboundActionTypes, OutboundActionType.EditApprovalMessage, isAuthor && hasEditPostPermissionForAccounts && hasPublishingModuleAccess);
                            addActionItem(outboundActionTypes, OutboundActionType.EditAndApproveApprovalMessage, (isAuthor || hasAccessToAllAccounts) && isApprover && hasEditPostPermissionForAccounts && hasPublishingModuleAccess && !isRejected);
                            addActionItem(outboundActionTypes, OutboundActionType.ApproveApprovalMessage, isApprover && !isRejected);
                            addActionItem(outboundActionTypes, OutboundActionType.RejectApprovalMessage, isApprover && !isRejected);
                            addActionItem(outboundActionTypes, OutboundActionType.RecallApprovalMessage, isAuthor);
                        }
                        break;
                }
                // Translate needs only non-empty text, so it can appear whatever the status.
                addActionItem(outboundActionTypes, OutboundActionType.TranslateMessage, !TextUtils.isEmpty(messageText));
            }
        }
        return outboundActionTypes;
    }

    /**
     * Approve and reject open a comment dialog first, passing the action type as the dialog's user
     * info so that onCommentEntered knows which request to start. Recall acts at once, and every
     * other type goes to the superclass.
     */
    @Override
    protected void handleOutboundActionType(OutboundActionType type) {
        switch (type) {
            case ApproveApprovalMessage:
                showTextComposer(R.string.approve_post, false, R.string.approve, OutboundActionType.ApproveApprovalMessage);
                break;
            case RejectApprovalMessage:
                showTextComposer(R.string.reject_post, true, R.string.reject, OutboundActionType.RejectApprovalMessage);
                break;
            case RecallApprovalMessage:
                recallMessage();
                break;
            default:
                super.handleOutboundActionType(type);
                break;
        }
    }

    /**
     * Values reach the dialog as integer handles from retainValueInSharedMemory rather than as the
     * values themselves. The rejection validation text is passed for both approve and reject.
     * Setting this fragment as the target lets the dialog report back through
     * ApprovalAddCommentFragment.Callbacks.
     */
    private void showTextComposer(int dialogTitleResId, boolean isMandatory, int buttonTextResId, Object userInfo) {
        BaseActivity activity = (BaseActivity) getActivity();
        String title = ResourceUtils.stringFromResource(dialogTitleResId);
        String validationText = ResourceUtils.stringFromResource(R.string.validation_text_for_rejection_note);
        String buttonText = ResourceUtils.stringFromResource(buttonTextResId);
        Bundle bundle = new Bundle();
        bundle.putInt("argDialogTitle", retainValueInSharedMemory(title));
        bundle.putInt("argTextComposerTextIsMandatory", retainValueInSharedMemory(!isMandatory));
        bundle.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));
        bundle.putInt("argTextComposerValidationText", retainValueInSharedMemory(validationText));
        bundle.putInt("argButtonText", retainValueInSharedMemory(buttonText));
        DialogFragment dialogFragment = (DialogFragment) Fragment.instantiate(activity, ApprovalAddCommentFragment.class.getName(), bundle);
        dialogFragment.setTargetFragment(ApprovalMessageActionsFragment.this, 0);
        dialogFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onCommentEntered(ApprovalAddCommentFragment fragment, String comment) {
        // The user info is the OutboundActionType given to showTextComposer. Any other type
        // matches no case, and nothing happens.
        OutboundActionType outboundActionType = (OutboundActionType) fragment.getUserInfo();
        switch (outboundActionType) {
            case ApproveApprovalMessage:
                approveMessage(comment);
                break;
            case RejectApprovalMessage:
                // A rejection needs a non-empty comment: an empty one shows an error toast and
                // sends no request. Approval accepts an empty comment.
                if (android.text.TextUtils.isEmpty(comment)) {
                    ViewUtils.showErrorInToast(R.string.comment_is_mandatory_while_rejecting_post, getActivity());
                } else {
                    rejectMessage(comment);
                }
                break;
        }
    }

    /**
     * The comment is stored in the retained fragment because onStartRequest reads it from there
     * when the tagged request starts, rather than taking it as an argument.
     */
    private void approveMessage(String comment) {
        showProgressDialogFragment(R.string.approving_post);
        getRetainedFragment().setComment(comment);
        mWorkFragment.startRequest("approvePostRequestTag");
    }

    private void rejectMessage(String comment) {
        showProgressDialogFragment(R.string.rejecting_post);
        getRetainedFragment().setComment(comment);
        mWorkFragment.startRequest("rejectPostRequestTag");
    }

    /**
     * Builds the approve or reject request from the message's task id and task version plus the
     * parked comment. If the message is neither task type, id 0 and version 0 are sent.
     */
    @Override
    public void onStartRequest(NetworkListener<NetworkResponse> listener, int num, String tag) {
        boolean handled = false;
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        String comment = getRetainedFragment().getComment();
        int taskVersion = 0;
        Long taskId = 0L;
        if (outboundMessage instanceof PostApprovalTask) {
            PostApprovalTask post = (PostApprovalTask) outboundMessage;
            taskVersion = post.getTaskVersion();
            taskId = post.getId();
        } else if (outboundMessage instanceof MessageApprovalTask) {
            MessageApprovalTask messageApprovalTask = (MessageApprovalTask) outboundMessage;
            taskVersion = messageApprovalTask.getTaskVersion();
            taskId = messageApprovalTask.getId();
        }
        if (tag.equals("approvePostRequestTag")) {
            ApprovalActionRequest dto = new ApprovalActionRequest();
            dto.setComment(comment);
            dto.setTaskVersion(taskVersion);
            new PublishingService().approveMessage(taskId, dto, listener, listener);
            handled = true;
        } else if (tag.equals("rejectPostRequestTag")) {
            ApprovalActionRequest dto = new ApprovalActionRequest();
            dto.setComment(comment);
            dto.setTaskVersion(taskVersion);
            new PublishingService().rejectMessage(taskId, dto, listener, listener);
            handled = true;
        }
        // Any other tag is served by the superclass.
        if (!handled) {
            super.onStartRequest(listener, num, tag);
        }
    }

    /**
     * Only a PostApprovalTask is handled here, so for a MessageApprovalTask the approve and reject
     * tags go to the superclass. On success the parked comment is cleared, and the host is told if
     * getCallback returns one.
     */
    @Override
    protected void onRequestFinished(String tag, int num) {
        boolean handled = false;
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        if (outboundMessage instanceof PostApprovalTask) {
            if (tag.equals("approvePostRequestTag")) {
                getRetainedFragment().setComment(null);
                Callbacks callback = getCallback(Callbacks.class);
                if (callback != null) {
                    callback.onOutboundMessageApproved(outboundMessage);
                }
                handled = true;
            } else if (tag.equals("rejectPostRequestTag")) {
                getRetainedFragment().setComment(null);
                Callbacks callback = getCallback(Callbacks.class);
                if (callback != null) {
                    callback.onOutboundMessageRejected(outboundMessage);
                }
                handled = true;
            }
        }
        if (!handled) {
            super.onRequestFinished(tag, num);
        }
    }

    /**
     * Handles the same PostApprovalTask case as onRequestFinished. A failure shows a toast and
     * keeps the parked comment.
     */
    @Override
    protected void onRequestFailed(NetworkError error, String tag) {
        boolean handled = false;
        BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();
        if (outboundMessage instanceof PostApprovalTask) {
            if (tag.equals("approvePostRequestTag")) {
                ViewUtils.showErrorInToast(R.string.failed_to_approve_post, getActivity());
                handled = true;
            } else if (tag.equals("rejectPostRequestTag")) {
                ViewUtils.showErrorInToast(R.string.failed_to_reject_post, getActivity());
                handled = true;
            }
        }
        if (!handled) {
            super.onRequestFailed(error, tag);
        }
    }

    /**
     * True when the task is assigned to the logged-in user by id, or to an approval queue whose id
     * is in the loaded queue map. A missing assignee type or id gives false. Any exception is
     * logged and also gives false, which hides approve, reject and edit-and-approve.
     */
    private boolean isApprovalByMe(ApprovalTask postApprovalTask) {
        boolean isApprovalByMe = false;
        try {
            Long loggedInUserId = BootstrapUtil.getLoggedInUserId();
            AssigneeType assigneeType = postApprovalTask.getAssigneeType();
            Long assigneeId = postApprovalTask.getAssigneeId();
            if (assigneeType != null && assigneeId != null) {
                if (assigneeType == AssigneeType.USER && assigneeId.equals(loggedInUserId)) {
                    isApprovalByMe = true;
                } else if (assigneeType == AssigneeType.APPROVAL_QUEUE) {
                    Map<Long, ApprovalQueue> approvalQueuesMap = mApprovalQueuesWorkFragment.getApprovalQueuesMap();
                    if (approvalQueuesMap != null && approvalQueuesMap.containsKey(assigneeId)) {
                        isApprovalByMe = true;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.LOGD(e.getClass().getName(), e.getMessage());
        }
        return isApprovalByMe;
    }

    /**
     * Adds this class's Callbacks to the superclass list so that getCallback(Callbacks.class) can
     * find the host.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Retained work fragment that also holds the comment for the pending approve or reject. The
     * comment is set before the request starts and cleared on success.
     */
    public static class RetainedFragment extends OutboundRetainedFragment {
        private String mComment;

        public String getComment() {
            return mComment;
        }

        public void setComment(String comment) {
            this.mComment = comment;
        }
    }

    /**
     * getRetainedFragment casts mWorkFragment to RetainedFragment, so this method must keep
     * returning that type.
     */
    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    protected RetainedFragment getRetainedFragment() {
        return (RetainedFragment) mWorkFragment;
    }

}
