/*
 * Builds the suggestion detail screen from four child fragments placed in fixed layout frames:
 * overview, actions, workflow and comments. It loads the data they need over the network. A worker
 * fragment, found by a class-based tag, runs two tagged requests, one for suggestion queues and
 * one for comment and engagement counts, and keeps their results. A recreated fragment therefore
 * starts only the requests whose results are still null. onStart creates or re-attaches the
 * children and seeds new ones with any cached results, and onStop detaches them. When a request
 * finishes or fails, the outcome is pushed to the workflow and actions fragments. The progress
 * dialog closes once the worker reports no loading.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SuggestionServices;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionCommentAndEngagements;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.comments.CommentsFragment;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;

public class SuggestionDetailFragment extends BaseUIFragment implements
        WebServiceQueueDataListener {
    /**
     * Argument keys under which the host activity stores shared-memory keys for the suggestion and
     * the module.
     */
    public static final String ArgSuggestion = "SMID:argSuggestion:Message:MessageDetail";
    public static final String ArgModule = "SMID:argModule:Module:MessageDetail";
    private Module mModule;
    private SuggestionWorkflowFragment mWorkflowFragment;
    private SuggestionFragment mSuggestionFragment;
    private SuggestionActionsFragment mMessageActionsFragment;
    /**
     * Runs the web-service requests and caches their results so they outlive this fragment's
     * recreation.
     */
    private RetainedFragment mWorkerFragment;
    private CommentsFragment mCommentsFragment;
    private Suggestion mSuggestion;

    public static class RetainedFragment extends BaseWebServicesQueueFragment {

        private SuggestionQueues mSuggestionQueues;
        private SuggestionCommentAndEngagements mSuggestionCommentAndEngagements;

        public SuggestionQueues getSuggestionQueues() {
            return mSuggestionQueues;
        }

        public void setSuggestionQueues(final SuggestionQueues queues) {
            mSuggestionQueues = queues;
        }

        public SuggestionCommentAndEngagements getSuggestionCommentAndEngagements() {
            return mSuggestionCommentAndEngagements;
        }

        public void setSuggestionCommentAndEngagements(
                SuggestionCommentAndEngagements engagements) {
            mSuggestionCommentAndEngagements = engagements;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The suggestion and module are resolved from the arguments on every onCreate, before any
        // child fragment or request needs them.
        if (hasRetainedValueForKey(ArgSuggestion)) {
            mSuggestion = (Suggestion) getReatinedValue(ArgSuggestion);
        }

        if (hasRetainedValueForKey(ArgModule)) {
            mModule = (Module) getReatinedValue(ArgModule);
        }

        FragmentManager fm = getFragmentManager();

        mWorkerFragment = (RetainedFragment) fm.findFragmentByTag(getWebServiceFragmentTag());

        // create the fragment and data the first time
        if (mWorkerFragment == null) {
            // add the fragment
            mWorkerFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkerFragment, getWebServiceFragmentTag()).commit();
        }

        // Set on every onCreate so the worker reports to the current instance rather than one
        // destroyed by recreation.
        mWorkerFragment.setRequestCallback(this);

        // trigger for loading the services related to this fragment
        if (mWorkerFragment.getSuggestionQueues() == null) {
            // Each request starts only while its cached result is null. On first creation both
            // start; after recreation with both results cached, neither does.
            mWorkerFragment.startRequest("SuggestionQueuesRequestTag");
        }

        if (mWorkerFragment.getSuggestionCommentAndEngagements() == null) {
            mWorkerFragment.startRequest("SuggestionCommentEngagementRequestTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.suggestion_message_detail, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Children are built or re-attached on every start, paired with the detach in onStop.
        createOrAttachFragment();
    }

    private void createOrAttachFragment() {
        FragmentManager fm = getFragmentManager();

        // Create or attach first fragment
        mSuggestionFragment = (SuggestionFragment) getFragmentManager().findFragmentById(
                R.id.message_content_frame);

        // A child is looked up by its container id, so one that already exists from an earlier
        // start is reused instead of being added again.
        if (mSuggestionFragment == null) {
            mSuggestionFragment = createSuggestionOverviewFragment();
            fm.beginTransaction().add(R.id.message_content_frame, mSuggestionFragment).commit();
        } else {
            if (!mSuggestionFragment.isDetached()) {
                fm.beginTransaction().detach(mSuggestionFragment);
            }
            fm.beginTransaction().attach(mSuggestionFragment).commit();
        }

        SuggestionQueues queues = mWorkerFragment.getSuggestionQueues();
        // Create or attach the actions fragment
        mMessageActionsFragment = (SuggestionActionsFragment) getFragmentManager()
                .findFragmentById(R.id.message_actions_frame);

        // A newly created actions fragment is seeded with the queues when they are already cached.
        // After recreation it therefore has them at once instead of waiting for onRequestFinished.
        if (mMessageActionsFragment == null) {
            mMessageActionsFragment = createMessageActionsFragment();
            if (queues != null) {
                mMessageActionsFragment.onSuggestionQueuesFetched(queues);
            }
            fm.beginTransaction().add(R.id.message_actions_frame, mMessageActionsFragment).commit();
        } else {
            if (!mMessageActionsFragment.isDetached()) {
                fm.beginTransaction().detach(mMessageActionsFragment).commit();
            }
            // Re-attach this Fragment (If coming from detach state)
            fm.beginTransaction().attach(mMessageActionsFragment).commit();
        }
        mWorkflowFragment = (SuggestionWorkflowFragment) getFragmentManager().findFragmentById(
                R.id.message_workflow_frame);

        // Create or attach the workflow fragment
        if (mWorkflowFragment == null) {
            mWorkflowFragment = createWorkflowFragment();
            if (queues != null) {
                mWorkflowFragment.onSuggestionQueuesFetched(queues);
            }
            // Seeds the post count in the same way when the engagement result is already cached.
            SuggestionCommentAndEngagements engagements = mWorkerFragment.getSuggestionCommentAndEngagements();

            if (engagements != null) {
                mWorkflowFragment.setPostCount(engagements.getPostCount());
            }

            fm.beginTransaction().add(R.id.message_workflow_frame, mWorkflowFragment).commit();
        } else {
            if (!mWorkflowFragment.isDetached()) {
                fm.beginTransaction().detach(mWorkflowFragment).commit();
            }
            fm.beginTransaction().attach(mWorkflowFragment).commit();
        }

        mCommentsFragment = (CommentsFragment) getFragmentManager().findFragmentById(
                R.id.message_comments_frame);

        // The comments fragment is added once and has no re-attach branch.
        if (mCommentsFragment == null) {
            mCommentsFragment = createCommentsFragment();

            fm.beginTransaction().add(R.id.message_comments_frame, mCommentsFragment).commit();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Children are detached with commitAllowingStateLoss, which still applies when the state
        // has already been saved during stopping.
        detachFragments();
    }

    private void detachFragments() {
        FragmentManager fm = getFragmentManager();
        if (mWorkflowFragment != null) {
            fm.beginTransaction().detach(mWorkflowFragment).commitAllowingStateLoss();
        }

        if (mMessageActionsFragment != null) {
            fm.beginTransaction().detach(mMessageActionsFragment).commitAllowingStateLoss();
        }
        if (mCommentsFragment != null) {
            fm.beginTransaction().detach(mMessageActionsFragment).commitAllowingStateLoss();
        }
    }

    private String getWebServiceFragmentTag() {
        // The tag includes the class name, for example "WorkerFragment:" followed by this class's
        // full name, so each fragment class gets its own worker.
        return "WorkerFragment:" + getClass().getName();
    }

    private SuggestionFragment createSuggestionOverviewFragment() {
        SuggestionFragment suggestionFragment = new SuggestionFragment();
        Bundle args = new Bundle();
        // The overview and actions fragments read plain "ArgSuggestion" and "ArgModule" keys,
        // unlike the workflow fragment, which uses this class's ArgSuggestion constant.
        args.putInt("ArgSuggestion", getSharedMemory().setObject(mSuggestion));
        args.putInt("ArgModule", getSharedMemory().setObject(mModule));
        suggestionFragment.setArguments(args);
        return suggestionFragment;
    }

    private CommentsFragment createCommentsFragment() {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle args = new Bundle();

        // The comments fragment receives the asset class SUGGESTION and the suggestion id, so it
        // needs mSuggestion to be non-null here.
        args.putInt("SMID:argAssetsClass:Comment:CommentsFragment", retainValueInSharedMemory(AssetClass.SUGGESTION));
        args.putInt("SMID:argAssetId:Comment:CommentsFragment", retainValueInSharedMemory(mSuggestion.getId()));

        commentsFragment.setArguments(args);

        return commentsFragment;
    }

    private SuggestionWorkflowFragment createWorkflowFragment() {
        SuggestionWorkflowFragment workflowFragment = new SuggestionWorkflowFragment();
        Bundle args = new Bundle();
        args.putInt(ArgSuggestion, getSharedMemory().setObject(
                mSuggestion));
        workflowFragment.setArguments(args);
        return workflowFragment;
    }

    private SuggestionActionsFragment createMessageActionsFragment() {
        SuggestionActionsFragment messageActionsFragment = new SuggestionActionsFragment();
        Bundle args = new Bundle();
        args.putInt("ArgSuggestion", getSharedMemory().setObject(mSuggestion));
        messageActionsFragment.setArguments(args);
        return messageActionsFragment;
    }

    @Override
    public void onStartRequest(NetworkListener networkListener, RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();

        // The dialog is shown only when the worker does not report loading at this point; the same
        // check in the finish and fail handlers decides when to dismiss it.
        if (!mWorkerFragment.isLoadingData()) {
            showProgressDialogFragment(R.string.loading);
        }

        // The request tag selects the call: the queues tag fetches all suggestion queues, and the
        // engagement tag fetches comments and engagements for this suggestion's id. The same
        // listener is passed for both callback roles.
        if (requestTag.equals("SuggestionQueuesRequestTag")) {
            // fetch all suggestion queues
            SuggestionServices services = new SuggestionServices();
            services.getSuggestionQueues(true, networkListener, networkListener);

        } else if (requestTag.equals("SuggestionCommentEngagementRequestTag")) {
            SuggestionServices services = new SuggestionServices();
            services.getSuggestionCommentsAndEngagements(mSuggestion.getId(), networkListener,
                    networkListener);
        }

    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();
        if (requestTag.equals("SuggestionQueuesRequestTag")) {
            SuggestionQueues queues = (SuggestionQueues) requestStatus.getData();
            // The result is cached in the worker first, so fragments created later in onStart can
            // be seeded from it, and is then pushed to both live children.
            mWorkerFragment.setSuggestionQueues(queues);
            mWorkflowFragment.onSuggestionQueuesFetched(queues);
            mMessageActionsFragment.onSuggestionQueuesFetched(queues);

        } else if (requestTag.equals("SuggestionCommentEngagementRequestTag")) {
            SuggestionCommentAndEngagements engagements = (SuggestionCommentAndEngagements) requestStatus
                    .getData();
            mWorkerFragment.setSuggestionCommentAndEngagements(engagements);
            // Only the post count from the engagement result reaches the workflow fragment.
            mWorkflowFragment.setPostCount(engagements.getPostCount());
        }
        if (!mWorkerFragment.isLoadingData()) {
            dismissProgressDialogFragment();
        }

    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();
        if (requestTag.equals("SuggestionQueuesRequestTag")) {
            // On queue failure both children receive null in place of the queues.
            mWorkflowFragment.onSuggestionQueuesFetched(null);
            mMessageActionsFragment.onSuggestionQueuesFetched(null);
        } else if (requestTag.equals("SuggestionCommentEngagementRequestTag")) {
            mWorkflowFragment.setPostCount(null);
            // On engagement failure the post count is cleared, and the actions fragment is sent
            // whatever queues the worker currently holds, which may be null.
            mMessageActionsFragment.onSuggestionQueuesFetched(mWorkerFragment.getSuggestionQueues());
        }

        // The dialog closes only when the worker reports no loading, so it stays up while the
        // other request is still pending.
        if (!mWorkerFragment.isLoadingData()) {
            dismissProgressDialogFragment();
        }

    }
}
