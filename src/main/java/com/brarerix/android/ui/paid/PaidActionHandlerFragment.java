/*
 * Runs the approve, reject and recall actions on an ad approval task. performAction records the
 * task and the chosen action. Approve and reject first open an AddNoteFragment dialog, and
 * onCommentAdded starts the matching request; recall starts at once. Requests run through
 * AdApprovalTaskActionRetainFragment, which is found or added by tag in onActivityCreated and
 * calls back into mWebServiceDataListener to issue the PaidService call and report the outcome. On
 * success the host Callback receives the task's ad collection id. performAction relies on
 * onActivityCreated having already set up the retain fragment.
 */
package com.brarerix.android.ui.paid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PaidService;
import com.brarerix.android.beans.paid.AdApprovalResponseDTO;
import com.brarerix.android.beans.paid.AdApprovalTask;
import com.brarerix.android.beans.paid.PaidEntityType;
import com.brarerix.android.ui.paid.detail.AddNoteFragment;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaidActionHandlerFragment extends BaseUIFragment implements AddNoteFragment.Callback {
    /**
     * Called by the retain fragment with the tag passed to startRequest. Approve and reject build
     * their DTO from the stored task and the comment collected by the dialog.
     */
    public WebServiceDataListener<List<AdApprovalResponseDTO>> mWebServiceDataListener = new WebServiceDataListener<List<AdApprovalResponseDTO>>() {
        @Override
        public void onStartRequest(final NetworkListener<List<AdApprovalResponseDTO>> listener, int requestCode, String requestTag) {
            switch (requestTag) {
                case AdApprovalTaskActionRetainFragment.REQUEST_APPROVE:
                    showProgressDialogFragment(R.string.approving_message);
                    new PaidService().approve(PaidUtils.getAdApprovalDto(mAdApprovalTask, mComment), listener, listener);
                    break;
                case AdApprovalTaskActionRetainFragment.REQUEST_REJECT:
                    showProgressDialogFragment(R.string.rejecting_message);
                    new PaidService().reject(PaidUtils.getAdApprovalDto(mAdApprovalTask, mComment), listener, listener);
                    break;
                case AdApprovalTaskActionRetainFragment.REQUEST_RECALL:
                    showProgressDialogFragment(R.string.recalling_message);
                    // The recall payload maps the task's entity type to a one-element list holding
                    // its ad collection id.
                    Map<PaidEntityType, List<String>> map = new HashMap<>();
                    String adCollectionId = mAdApprovalTask.getAdCollectionId();
                    List<String> adCollectionIds = new ArrayList<>();
                    adCollectionIds.add(adCollectionId);
                    map.put(PaidEntityType.valueOf(mAdApprovalTask.getAdEntity().getEntityType()), adCollectionIds);
                    // A successful recall goes straight to onRecallRequestFinished instead of
                    // through the retain fragment's listener; errors still reach onRequestFailed.
                    // That is why onRequestFinished handles only approve and reject.
                    new PaidService().recall(map, response -> onRecallRequestFinished(response), listener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFinished(int requestCode, String requestTag) {
            switch (requestTag) {
                case AdApprovalTaskActionRetainFragment.REQUEST_APPROVE:
                case AdApprovalTaskActionRetainFragment.REQUEST_REJECT:
                    dismissProgressDialogFragment();
                    // The response list is read from the retain fragment rather than passed in as
                    // an argument.
                    onApproveRejectRequestFinished(mActionRetainFragment.getData());
                    break;
            }
        }

        @Override
        public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
            // Every failure, whatever the tag, closes the progress dialog and shows the same
            // toast.
            dismissProgressDialogFragment();
            Toast.makeText(getContext(), "Unable to process Request", Toast.LENGTH_SHORT).show();
        }
    };
    private AdApprovalTaskActionRetainFragment mActionRetainFragment;
    private String mComment;
    private PaidUtils.PaidActionType mPaidActionType;
    private AdApprovalTask mAdApprovalTask;
    private AddNoteFragment mAddNoteFragment;
    private Callback mCallback;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // An existing fragment registered under TAG is reused instead of adding a second one.
        mActionRetainFragment = (AdApprovalTaskActionRetainFragment) fm.findFragmentByTag(AdApprovalTaskActionRetainFragment.TAG);
        try {
            if (mActionRetainFragment == null) {
                mActionRetainFragment = new AdApprovalTaskActionRetainFragment();
                fm.beginTransaction().add(mActionRetainFragment, AdApprovalTaskActionRetainFragment.TAG).commit();
            }
        } catch (Exception e) {
            LOGGER.LOGD(e.getClass().getName(), e.getMessage());
        }
        // The listener is attached every time so callbacks reach this fragment instance.
        mActionRetainFragment.setRequestCallback(mWebServiceDataListener);
    }

    public void performAction(PaidUtils.PaidActionType paidActionType, AdApprovalTask adApprovalTask) {
        // The task is stored first because the request callbacks read mAdApprovalTask later.
        mAdApprovalTask = adApprovalTask;
        switch (paidActionType) {
            case APPROVE:
                mPaidActionType = PaidUtils.PaidActionType.APPROVE;
                addCommentDialog(R.string.paid_initiative_approval_notes);
                break;
            case REJECT:
                mPaidActionType = PaidUtils.PaidActionType.REJECT;
                addCommentDialog(R.string.paid_initiative_rejection_notes);
                break;
            case RECALL:
                mPaidActionType = PaidUtils.PaidActionType.RECALL;
                mActionRetainFragment.startRequest(AdApprovalTaskActionRetainFragment.REQUEST_RECALL);
                break;
        }
    }

    private void addCommentDialog(@StringRes int titleResId) {
        Bundle argBundle = new Bundle();
        // The dialog arguments go into the bundle as ints returned by retainValueInSharedMemory,
        // not as the values themselves. Passing false for the last one lets an empty note through.
        argBundle.putInt("argDialogTitle", retainValueInSharedMemory(getString(titleResId)));
        argBundle.putInt("argButtonText", retainValueInSharedMemory(getString(R.string.add)));
        argBundle.putInt("argTextComposerTextIsMandatory", retainValueInSharedMemory(false));
        mAddNoteFragment = (AddNoteFragment) Fragment.instantiate(getActivity(),
                AddNoteFragment.class.getName(),
                argBundle);

        // The dialog is linked back to this fragment both as its target fragment and through
        // setCallback, which is how onCommentAdded and onFragmentClose arrive here.
        mAddNoteFragment.setTargetFragment(this, 0);
        mAddNoteFragment.show(getFragmentManager(), "dialog");
        mAddNoteFragment.setCallback(this);
    }

    @Override
    public void onCommentAdded(String comment) {
        mComment = comment;
        // The dialog is removed before the request starts.
        onFragmentClose();
        // Only APPROVE and REJECT start a request here, since recall never opens the dialog.
        switch (mPaidActionType) {
            case APPROVE:
                mActionRetainFragment.startRequest(AdApprovalTaskActionRetainFragment.REQUEST_APPROVE);
                break;
            case REJECT:
                mActionRetainFragment.startRequest(AdApprovalTaskActionRetainFragment.REQUEST_REJECT);
                break;
        }
    }

    @Override
    public void onFragmentClose() {
        if (mAddNoteFragment != null) {
            // Removal goes through the activity's support fragment manager, and the field is
            // cleared so a second close does nothing.
            getActivity().getSupportFragmentManager().beginTransaction().remove(mAddNoteFragment).commit();
            mAddNoteFragment = null;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void onRecallRequestFinished(Object result) {
        dismissProgressDialogFragment();
        // The retain fragment is reset after a recall, once the progress dialog is closed.
        mActionRetainFragment.reset();
        // The value reported to the callback is the task's ad collection id, the same one the
        // approve and reject path reports.
        String adApprovalTaskId = mAdApprovalTask.getAdCollectionId();
        if (mCallback != null) {
            mCallback.onAdApprovalTaskStatusChange(adApprovalTaskId);
        }
    }

    private void onApproveRejectRequestFinished(List<AdApprovalResponseDTO> data) {
        dismissProgressDialogFragment();
        String adApprovalTaskId = mAdApprovalTask.getAdCollectionId();
        if (mCallback != null) {
            mCallback.onAdApprovalTaskStatusChange(adApprovalTaskId);
        }
    }

    public interface Callback {
        void onAdApprovalTaskStatusChange(String adApprovalTaskId);
    }

    public static class AdApprovalTaskActionRetainFragment extends BaseWebServiceFragment<List<AdApprovalResponseDTO>> {
        /**
         * The lookup key used in onActivityCreated to find or add the retained fragment.
         */
        private static final String TAG = "AdApprovalTaskActionFragmentRetainedFragmentTag";
        public static final String REQUEST_APPROVE = "requestApprove";
        public static final String REQUEST_REJECT = "requestReject";
        public static final String REQUEST_RECALL = "requestRecall";

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }
    }
}
