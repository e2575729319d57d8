/*
 * Base for list screens where the user picks a workflow choice for one or more cases and then
 * sends one update request for them. A headless retained fragment holds the cases, the action
 * mode, the note and the last request DTO, so they outlive recreation of the list fragment. Done
 * only checks the selection and tells the host. The host later calls startRequest, which hands the
 * cases to the retained fragment; with this fragment registered as its request callback,
 * onStartRequest builds the DTO and calls the subclass's sendRequest. onRequestFinished and
 * onRequestFailed dismiss progress and notify WorkflowActionCallbacks.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.ui.casemanagment.UniversalCasePreRequestFragment;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.network.ErrorListener;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.SuccessListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the response type that the retained fragment's listener delivers to onRequestFinished and
 * that subclasses read in onWorkflowUpdateRequestFinished.
 */
public abstract class AbstractWorkflowListFragment<T> extends BaseItemSelectionFragment
        implements UniversalCasePreRequestFragment.WebServiceRequestListener<T> {

    /**
     * Key for an action mode kept among the retained values; it is read only when the retained
     * fragment holds no mode yet.
     */
    public static final String ArgWorkflowActionMode = "SMID:WorkflowActionMode";

    /**
     * Shared state holder, found or created in onActivityCreated; methods that dereference it
     * assume that step has already run.
     */
    protected UniversalCaseWorkflowRetainFragment<T> mWorkFragment;
    /**
     * Set in onCreateOptionsMenu, disabled while a request is running and re-enabled only when the
     * request fails.
     */
    private MenuItem mMenuDoneItem;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Looking the fragment up by tag reuses an instance that survived recreation, along with
        // its cases and mode, instead of starting from an empty one.
        mWorkFragment = (UniversalCaseWorkflowRetainFragment<T>) fm.findFragmentByTag(getRetainedFragmentTag());
        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            // The new instance is used directly below, so setting it up does not wait for the
            // asynchronous commit.
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        // Set on every creation so the retained fragment reports to this current instance rather
        // than to one destroyed by recreation.
        mWorkFragment.setRequestCallback(this);

        List<UniversalCase> universalCase = getUniversalCase();
        // A reused retained fragment already has cases; a new one falls back to the list kept
        // under the subclass's key, and if neither exists the case list stays null.
        if (universalCase == null) {
            String argInboundMessage = getKeyForInboundMessageArg();
            if (hasRetainedValueForKey(argInboundMessage)) {
                //noinspection unchecked
                List<UniversalCase> retainedInboundMessages = (List<UniversalCase>) getReatinedValue(argInboundMessage);
                mWorkFragment.setUniversalCaseWithProfile(retainedInboundMessages);
            }
        }

        UniversalCaseWorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        // An existing mode is never overwritten; the retained value only fills a gap.
        if (workflowActionMode == null && hasRetainedValueForKey(ArgWorkflowActionMode)) {
            UniversalCaseWorkflowActionActivity.WorkflowActionMode retainedArgWorkflowActionMode =
                    (UniversalCaseWorkflowActionActivity.WorkflowActionMode) getReatinedValue(ArgWorkflowActionMode);
            mWorkFragment.setWorkflowActionMode(retainedArgWorkflowActionMode);
        }

        setListShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume because other screens, such as NoteFragment, set the same
        // activity title.
        final int title = getWorkflowAction().getTitle();
        final Activity activity = getActivity();

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setActivityTitle(title);
        }
    }


    /**
     * Subclasses can override this to supply their own retained fragment, and they should keep
     * getRetainedFragmentTag consistent with it.
     */
    protected UniversalCaseWorkflowRetainFragment<T> createRetainedFragment() {
        return new UniversalCaseWorkflowRetainFragment<T>();
    }

    /**
     * Every subclass gets this same tag unless it overrides it, so two such fragments in one
     * FragmentManager would share one retained fragment.
     */
    protected String getRetainedFragmentTag() {
        return "queueSelectionRetainedFragment";
    }

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        // In bulk mode the button is labelled Next, because the note screen still comes before
        // anything is sent.
        if (shouldDisplayNoteScreen()) {
            mMenuDoneItem.setTitle(R.string.next);
        }

        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        final List<SelectableItem> selectedItems = getSelectedItems();

        // An empty selection is blocked only when a subclass disallows it. The default allows it,
        // so Assign with nothing picked goes ahead.
        if (CollectionUtils.isEmpty(selectedItems) && !isZeroSelectionAllowed()) {
            ViewUtils.showErrorInToast(R.string.error_empty_selection_not_allowed, getActivity());
        } else {
            // No request is sent here; the host receives the action and mode and decides what
            // happens next.
            final WorkflowActionCallbacks callback = getCallback(WorkflowActionCallbacks.class);
            if (callback != null) {
                callback.onNextButtonPressed(getWorkflowAction(), mWorkFragment.getWorkflowActionMode());
            }
        }
    }


    /**
     * The note may be null, and then no comment action is added. It is stored before the request
     * starts because onStartRequest reads it back from the retained fragment.
     */
    public void startRequest(String note, boolean isGlobalNote) {
        mWorkFragment.setNote(note);
        mWorkFragment.setIsGlobalNote(isGlobalNote);

        // The progress dialog appears only when the fragment is visible, but the Done item is
        // disabled in either case so a second submit cannot start.
        if (FragmentUtils.isFragmentVisible(this)) {
            showProgressDialogFragment(R.string.updating_case);
        }

        mMenuDoneItem.setEnabled(false);
        List<UniversalCase> universalCase = getUniversalCase();
        mWorkFragment.startRequest((T) universalCase);
    }


    @Override
    public void onStartRequest(final NetworkListener<T> listener, String requestTag) {
        List<SelectableItem> selectedItems = getSelectedItems();
        UniversalCaseUpdateDTO requestDTO = createMessagekWorkflowUpdateRequestDTO();
        requestDTO = updateUniversalCaseUpdateRequestDTO(selectedItems, requestDTO);
        List<UniversalCaseUpdateAction> universalCaseUpdateActions = requestDTO.getUpdateActions();


        String note = mWorkFragment.getNote();
        // Only a null note skips the comment action.
        if (note != null) {
            universalCaseUpdateActions.add(UniversalCaseUpdateAction.ADD_WORKFLOW_COMMENT);
            requestDTO.setComment(note);
        }
        // The DTO is stored before sending so result handling can read what was actually sent, as
        // AssignmentFragment does for the assignee.
        mWorkFragment.setMessageRequestDTO(requestDTO);
        // The one listener serves as both success and error listener.
        sendRequest(requestDTO, listener, listener);
    }


    protected abstract  void sendRequest(final UniversalCaseUpdateDTO requestDTO,
                                         final SuccessListener<T> responseListener,
                                         final ErrorListener errorListener);

    /**
     * Receives a DTO that already holds the case ids and an empty, mutable action list, and must
     * return the DTO to send.
     */
    protected abstract UniversalCaseUpdateDTO updateUniversalCaseUpdateRequestDTO(List<SelectableItem> selectedItems,
                                                                                  UniversalCaseUpdateDTO requestDTO);

    /**
     * Runs before the host is told of success, so changes it makes to the cases are visible in the
     * list passed to onWorkflowActionSuccess.
     */
    protected abstract void onWorkflowUpdateRequestFinished(final T success);


    /**
     * The action list is a fresh mutable list because both the subclass and onStartRequest append
     * to it; the loop requires a non-null case list.
     */
    private UniversalCaseUpdateDTO createMessagekWorkflowUpdateRequestDTO() {

        final UniversalCaseUpdateDTO requestDTO = new UniversalCaseUpdateDTO();
        final List<String> caseIds = new ArrayList<>();
        final List<Long> caseNumbers = new ArrayList<>();
        List<UniversalCase> universalCase = getUniversalCase();
        for (UniversalCase universalCase1 : universalCase) {
            caseIds.add(universalCase1.getId());
        }
        requestDTO.setCaseIds(caseIds);
        requestDTO.setCaseNumbers(caseNumbers);
        requestDTO.setUpdateActions(new ArrayList<UniversalCaseUpdateAction>());

        return requestDTO;
    }

    @Override
    public void onRequestFinished(final T success, String requestTag) {
        // Progress is dismissed first, then the subclass handles the response, and only after that
        // is the host notified.
        dismissProgressDialogFragment();

        onWorkflowUpdateRequestFinished(success);

        final WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
        if (callbacks != null) {
            UniversalCaseWorkflowAction workflowAction = getWorkflowAction();
            callbacks.onWorkflowActionSuccess(workflowAction, getUniversalCase());
        }
    }

    /**
     * For subclasses whose response reports failure even though the network call itself succeeded.
     */
    protected void handleWorkflowActionFailure() {
        final WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
        if (callbacks != null) {
            UniversalCaseWorkflowAction workflowAction = getWorkflowAction();
            callbacks.onWorkflowActionFailed(workflowAction);
        }
    }

    @Override
    public void onRequestFailed(final NetworkError error, String requestTag) {
        final String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());

        final WorkflowActionCallbacks callback = getCallback(WorkflowActionCallbacks.class);
        if (callback != null) {
            callback.onRequestFailed();
        }
        mMenuDoneItem.setEnabled(true);
        dismissProgressDialogFragment();
    }

    @Override
    protected List<Class> addCallbackClasses() {
        final List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(WorkflowActionCallbacks.class);
        return callbackClasses;
    }

    /**
     * Key under which a subclass's case list may be kept among the retained values.
     */
    protected abstract String getKeyForInboundMessageArg();


    /**
     * True only in bulk mode; it returns false before onActivityCreated, while mWorkFragment is
     * still null.
     */
    protected boolean shouldDisplayNoteScreen() {
        if (mWorkFragment != null) {
            UniversalCaseWorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
            if (workflowActionMode != null &&
                    workflowActionMode.equals(UniversalCaseWorkflowActionActivity.WorkflowActionMode.BULK_ACTION_MODE)) {
                return true;
            }
        }
        return false;
    }

    protected List<UniversalCase> getUniversalCase() {
        // Returns the retained fragment's own list, so edits made to its cases, as
        // AssignmentFragment does after a success, are the ones passed to the host.
        return mWorkFragment.getUniversalCaseWithProfile();
    }

    protected UniversalCase getFirstUniversalCase() {
        List<UniversalCase> universalCaseProfile = getUniversalCase();
        // Returns null for both a null list and an empty list.
        return CollectionUtils.isEmpty(universalCaseProfile) ? null : universalCaseProfile.get(0);
    }

    @Override
    public boolean isZeroSelectionAllowed() {
        return true;
    }

    protected abstract UniversalCaseWorkflowAction getWorkflowAction();

    /**
     * A plain holder with no logic of its own; its values last as long as the retained instance
     * does.
     */
    public static class UniversalCaseWorkflowRetainFragment<T> extends UniversalCasePreRequestFragment<T> {

        private UniversalCaseWorkflowActionActivity.WorkflowActionMode mWorkflowActionMode;
        private List<UniversalCase> mUniversalCaseWithProfiles;
        /**
         * Holds the last DTO built by onStartRequest, set just before it is sent.
         */
        private UniversalCaseUpdateDTO mRequestDTO;
        /**
         * Written by startRequest and read by onStartRequest; null means no comment.
         */
        private String mNote;
        private boolean mIsGlobalNote;


        private String mCaseProperty;

        public UniversalCaseWorkflowActionActivity.WorkflowActionMode getWorkflowActionMode() {
            return mWorkflowActionMode;
        }

        public void setWorkflowActionMode(UniversalCaseWorkflowActionActivity.WorkflowActionMode workflowActionMode) {
            mWorkflowActionMode = workflowActionMode;
        }

        public List<UniversalCase> getUniversalCaseWithProfile() {
            return mUniversalCaseWithProfiles;
        }

        public void setUniversalCaseWithProfile(List<UniversalCase> universalCaseWithProfiles) {
            this.mUniversalCaseWithProfiles = universalCaseWithProfiles;
        }

        public UniversalCaseUpdateDTO getUniversalCaseUpdateDTO() {
            return mRequestDTO;
        }

        public void setMessageRequestDTO(UniversalCaseUpdateDTO requestDTO) {
            mRequestDTO = requestDTO;
        }

        public String getNote() {
            return mNote;
        }

        public void setNote(String mNote) {
            this.mNote = mNote;
        }

        public boolean isIsGlobalNote() {
            return mIsGlobalNote;
        }

        public void setIsGlobalNote(boolean mIsGlobalNote) {
            this.mIsGlobalNote = mIsGlobalNote;
        }

        public String getCaseProperty() {
            return mCaseProperty;
        }

        public void setCaseProperty(String caseProperty) {
            mCaseProperty = caseProperty;
        }
    }
}
