/*
 * Shows the detail tab of one case: the case view plus child fragments for workflow properties,
 * case actions and comments. A non-UI WorkerFragment, found or added by tag, holds the case and
 * runs the refresh request. When the worker has no case yet, the value retained under
 * UniversalCaseSharedMemId, which UniversalCaseDetailActivity supplies, is copied into it.
 * forceRefresh makes the worker call onStartRequest, which searches for this case by id.
 * onRequestFinished then swaps in the fresh case and redraws the view, the workflow fragment and
 * the action items, while a blocking progress dialog is shown.
 */
package com.brarerix.android.ui.casemanagment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseFilterRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseResponseList;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowFragment;
import com.brarerix.android.ui.common.comments.CommentsFragment;
import com.brarerix.truffle.core.fragment.BaseLoadingFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaseDetailFragment extends BaseLoadingFragment implements UniversalCasePreRequestFragment.WebServiceRequestListener<UniversalCaseResponseList> {
    /**
     * Argument key under which UniversalCaseDetailActivity puts the shared-memory id of the case
     * when it adds this tab.
     */
    public static final String UniversalCaseSharedMemId = "SMID:argUniversalCase::UniversalCase";
    private UniversalCaseView mUniversalCaseView;
    private UniversalCaseWithProfile mUniversalCaseProfile;
    private Fragment mUniversalCaseWorkflowFragment;
    private Fragment mUniversalCaseCommentFragment;
    /**
     * Looked up by tag so a recreated view reuses the stored case; getAssetId and onStartRequest
     * read the case from here, not from mUniversalCaseProfile.
     */
    private WorkerFragment mWorkerFragment;
    private Fragment mMessageActionsFragment;
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.fragment_universal_case_detail, container, false);
        mUniversalCaseView = (UniversalCaseView) ViewUtils.findById(R.id.universal_case_view, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        mWorkerFragment = (WorkerFragment) fm.findFragmentByTag("MessageDetailFragmentRetainedFragmentTag");
        if (mWorkerFragment == null) {
            mWorkerFragment = new WorkerFragment();
            fm.beginTransaction().add(mWorkerFragment, "MessageDetailFragmentRetainedFragmentTag").commit();
        }
        // Registered on every creation so that request results reach the current instance.
        mWorkerFragment.setRequestCallback(this);
        mUniversalCaseProfile = mWorkerFragment.getUniversalCase();

        // The argument is read only when the worker has no case, so a case already held by the
        // worker, possibly updated by a refresh, is kept instead.
        if (mUniversalCaseProfile == null && hasRetainedValueForKey(UniversalCaseSharedMemId))
        {
            mUniversalCaseProfile =  (UniversalCaseWithProfile) getReatinedValue(UniversalCaseSharedMemId);
            mWorkerFragment.setUniversalCaseWithProfile(mUniversalCaseProfile);
        }

        // Each child fragment is added only when its frame is empty, so recreation keeps the
        // existing children instead of stacking duplicates.
        mUniversalCaseWorkflowFragment = fm.findFragmentById(R.id.message_workflow_frame);

        if (mUniversalCaseWorkflowFragment == null) {
            createWorkflowFragment();
            fm.beginTransaction().add(R.id.message_workflow_frame, mUniversalCaseWorkflowFragment).commit();
        }
        mMessageActionsFragment = fm.findFragmentById(R.id.case_actions_frame);
        if (mMessageActionsFragment == null) {
            // The case must be non-null by this point, or getUniversalCase() throws here.
            mMessageActionsFragment = createMessageActionsFragment(mUniversalCaseProfile.getUniversalCase());
            fm.beginTransaction().add(R.id.case_actions_frame, mMessageActionsFragment).commit();
        }
        mUniversalCaseCommentFragment = fm.findFragmentById(R.id.message_comments_frame);
        if (mUniversalCaseCommentFragment == null) {
            mUniversalCaseCommentFragment = createCaseCommentFragment();
            fm.beginTransaction().add(R.id.message_comments_frame, mUniversalCaseCommentFragment).commit();
        }
        mUniversalCaseView.setUniversalCaseWithProfile(mUniversalCaseProfile);
        showContent(true);
    }

    private void createWorkflowFragment() {
        Bundle bundle = new Bundle();
        // The workflow fragment receives a shared-memory key for the case with profile rather than
        // the object itself.
        bundle.putInt("SMID:argInboundMessage:Message:Workflow", retainValueInSharedMemory(mUniversalCaseProfile));
        mUniversalCaseWorkflowFragment = new UniversalCaseWorkflowFragment();
        mUniversalCaseWorkflowFragment.setArguments(bundle);
    }

    @NonNull
    private CommentsFragment createCaseCommentFragment() {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle args = new Bundle();
        // Comments are keyed by asset: the case number as a string and the UNIVERSAL_CASE asset
        // class, each passed as a shared-memory key.
        args.putInt("SMID:argAssetId:Comment:CommentsFragment", retainValueInSharedMemory(getAssetId()));
        args.putInt("SMID:argAssetsClass:Comment:CommentsFragment", retainValueInSharedMemory(getAssetClass()));
        commentsFragment.setArguments(args);
        return commentsFragment;
    }


    protected String getAssetId() {
        // Reads through the worker, so the worker must hold a case before the comments fragment is
        // built; case number 42 yields "42".
        return String.valueOf(mWorkerFragment.getUniversalCase().getUniversalCase().getCaseNumber());
    }

    protected AssetClass getAssetClass() {
        return AssetClass.UNIVERSAL_CASE;
    }


    private Fragment createMessageActionsFragment(UniversalCase universalCase) {
        Bundle args = new Bundle();
        args.putInt("SMID:argUniversalCase:Message:Action"
                , retainValueInSharedMemory(universalCase));
        Fragment fragment = new UniversalCaseActionsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void forceRefresh() {
        // The worker starts the request, which comes back to onStartRequest with the listener to
        // hand to the service.
        mWorkerFragment.startRequest();
    }

    @Override
    public void onStartRequest(NetworkListener<UniversalCaseResponseList> listener, String requestTag) {
        // The dialog stays up until onRequestFinished or onRequestFailed dismisses it.
        getProgressDialog().show();
        UniversalCase universalCase = mWorkerFragment.getUniversalCase().getUniversalCase();
        UniversalCaseFilterRequestDTO requestDTO = new UniversalCaseFilterRequestDTO();
        // Limits the search to the one id of the current case, so only the first returned entry is
        // ever used.
        List<String> caseIds = new ArrayList<>();
        caseIds.add(universalCase.getId());
        requestDTO.setCaseIds(caseIds);
        new UniversalCaseService().search(requestDTO, listener, listener);
    }

    @Override
    public void onRequestFinished(UniversalCaseResponseList response, String requestTag) {
        List<UniversalCaseWithProfile> universalCaseWithProfiles = response.getData();
        // An empty result leaves the shown case unchanged and only closes the dialog.
        if (CollectionUtils.isEmpty(universalCaseWithProfiles)) {
            getProgressDialog().dismiss();
            return;
        }
        UniversalCaseWithProfile universalCaseWithProfile = universalCaseWithProfiles.get(0);
        // Only the inner case of the worker's stored object is replaced, while the view receives
        // the freshly returned wrapper.
        mWorkerFragment.getUniversalCase().setUniversalCase(universalCaseWithProfile.getUniversalCase());
        mUniversalCaseView.setUniversalCaseWithProfile(universalCaseWithProfile);
        onWorkflowPropertiesUpdated();
        ((UniversalCaseActionsFragment) mMessageActionsFragment).updateActionItemsView();
        getProgressDialog().dismiss();
    }

    @Override
    public void onRequestFailed(NetworkError error, String requestTag) {
        getProgressDialog().dismiss();
        // On failure the previous case stays on screen and a short toast reports the error.
        Toast.makeText(getContext(), R.string.error_unable_to_update_case, Toast.LENGTH_SHORT).show();
    }

    public ProgressDialog getProgressDialog() {
        // Created once, on first use; back presses and outside touches cannot cancel it, so only
        // the request callbacks close it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());

            mProgressDialog.setMessage(getString(R.string.updating_case));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        return mProgressDialog;
    }

    public void onWorkflowPropertiesUpdated() {
        ((UniversalCaseWorkflowFragment) mUniversalCaseWorkflowFragment).onWorkflowPropertiesUpdated();
        mUniversalCaseView.refresh();
    }

    /**
     * Non-UI fragment that runs the case search request and stores the UniversalCaseWithProfile
     * shown by the detail tab.
     */
    public static class WorkerFragment extends UniversalCasePreRequestFragment<UniversalCaseResponseList> {
        private UniversalCaseWithProfile mUniversalCaseWithProfile;

        public UniversalCaseWithProfile getUniversalCase() {
            return mUniversalCaseWithProfile;
        }

        public void setUniversalCaseWithProfile(UniversalCaseWithProfile universalCaseWithProfile) {
            mUniversalCaseWithProfile = universalCaseWithProfile;
        }

    }
}
