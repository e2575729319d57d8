package com.brarerix.android.ui.common.inbound.message.workflow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.UniversalMessageWorkflowKey;
import com.brarerix.android.beans.configuration.UniversalMessageStatus;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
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
 * This class manages, initiates and handles the network callbacks for 
 * the common workflow actions.
 * 
 * @param <T> Type of response
 */
public abstract class AbstractWorkflowListFragment<T> extends BaseItemSelectionFragment implements InboundMessagePreRequestFragment.WebServiceRequestListener<T> {
    
    /**
     * Use this Constant for storing and retrieving the action mode, {@link WorkflowActionActivity.WorkflowActionMode}
     */
    public static final String ArgWorkflowActionMode = "SMID:WorkflowActionMode";
    
    /**
     * Fragment to maintain data across orientation change
     * @param <T>
     */
    public static class InboundMessageWorkflowRetainFragment<T> extends InboundMessagePreRequestFragment<T> {
        
        /**
         * List of inbound messages to apply workflow action
         */
        private List<InboundMessage> mInboundMessages;
        
        /**
         * Request sent to the server, we need this to constuct existing workflow state after successful transaction complete.
         */
        private MessageWorkflowUpdateRequestDTO mRequestDTO;

        /**
         * Workflow action mode, single or bulk
         */
        private WorkflowActionActivity.WorkflowActionMode mWorkflowActionMode;
        
        /**
         * User entered note to be sent along with the request
         */
        private String mNote;

        /**
         * A flag signifying whether the entered note is a global note
         */
        private boolean mIsGlobalNote;
        
        /**
         * Status of the messages.
         */
        private UniversalMessageStatus mMessageStatus;
        
        
        /**
         * @return {@link #mWorkflowActionMode}
         */
        public WorkflowActionActivity.WorkflowActionMode getWorkflowActionMode() {
            return mWorkflowActionMode;
        }
        
        /**
         * @param workflowActionMode {@link #mWorkflowActionMode}
         */
        public void setWorkflowActionMode(WorkflowActionActivity.WorkflowActionMode workflowActionMode) {
            this.mWorkflowActionMode = workflowActionMode;
        }

        /**
         * @return {@link #mInboundMessages}
         */
        public List<InboundMessage> getInboundMessages() {
            return mInboundMessages;
        }

        /**
         * @param inboundMessages {@link #mInboundMessages}
         */
        public void setInboundMessages(List<InboundMessage> inboundMessages) {
            this.mInboundMessages = inboundMessages;
        }

        /**
         * @return {@link #mRequestDTO}
         */
        public MessageWorkflowUpdateRequestDTO getMessageRequestDTO() {
            return mRequestDTO;
        }

        /**
         * @param mRequestDTO {@link #mRequestDTO}
         */
        public void setMessageRequestDTO(MessageWorkflowUpdateRequestDTO mRequestDTO) {
            this.mRequestDTO = mRequestDTO;
        }

        /**
         * @return {@link #mNote}
         */
        public String getNote() {
            return mNote;
        }

        /**
         * @param mNote {@link #mNote}
         */
        public void setNote(String mNote) {
            this.mNote = mNote;
        }

        /**
         * @return {@link #mIsGlobalNote}
         */
        public boolean isIsGlobalNote() {
            return mIsGlobalNote;
        }

        /**
         * @param mIsGlobalNote {@link #mIsGlobalNote}
         */
        public void setIsGlobalNote(boolean mIsGlobalNote) {
            this.mIsGlobalNote = mIsGlobalNote;
        }

        /**
         * @return {@link #mMessageStatus}
         */
        public UniversalMessageStatus getMessageStatus() {
            return mMessageStatus;
        }

        /**
         * @param messageStatus {@link #mMessageStatus}
         */
        public void setMessageStatus(UniversalMessageStatus messageStatus) {
            this.mMessageStatus = messageStatus;
        }
    }
    
    /**
     * Fragment to maintain data across orientation change
     */
    protected InboundMessageWorkflowRetainFragment<T> mWorkFragment;
    
    /**
     * Menu item to indicate done.
     */
    private MenuItem mMenuDoneItem;
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        // check if the retained fragment is already created
        mWorkFragment = (InboundMessageWorkflowRetainFragment<T>) fm.findFragmentByTag(getRetainedFragmentTag());

        // create retained fragment for first time
        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();

            // The retained fragment is added without a view and looked up by tag on the next
            // creation, so it survives rotation and keeps the in-flight request and its state.
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        // tell our fragment who's the boss
        mWorkFragment.setRequestCallback(this);
        
        List<InboundMessage> inboundMessages = getInboundMessages();
        
        // load inbound message from arguments
        if (inboundMessages == null) {
            // Only reached when the retained fragment has no messages yet, which is the first
            // creation; after rotation the retained list is reused and arguments are not read
            // again.
            final String ARG_INBOUND_MESSAGES = getKeyForInboundMessageArg();
            // check if we have value in retained fragment
            if (hasRetainedValueForKey(ARG_INBOUND_MESSAGES)) {
                List<InboundMessage> selectedInboundMessages = (List<InboundMessage>) getReatinedValue(ARG_INBOUND_MESSAGES);
                // re-set in the retained fragment
                mWorkFragment.setInboundMessages(selectedInboundMessages);
            }
        }
        
        // load from state
        WorkflowActionActivity.WorkflowActionMode workflowActionMode = mWorkFragment.getWorkflowActionMode();
        // A mode already held by the retained fragment wins over the retained value, so a mode set
        // during this session is not overwritten after rotation.
        if (workflowActionMode == null) {
            // load from retained fragment
            if (hasRetainedValueForKey(ArgWorkflowActionMode)) {
                workflowActionMode = (WorkflowActionActivity.WorkflowActionMode) getReatinedValue(ArgWorkflowActionMode);
                // re-set in the retained fragment
                mWorkFragment.setWorkflowActionMode(workflowActionMode);
            }
        }
        
        // hide list until items are loaded
        setListShown(false);
    }
    
    
    @Override
    public void onResume() {
        
        super.onResume();        
        
        // Set in onResume rather than at creation so the title is restored whenever this fragment
        // comes back to the front, for example after returning from the note screen.
        int titleRes = getWorkflowAction().getTitle();
        
        Activity activity = getActivity();
        
        // update title
        if(activity instanceof BaseActivity) {
            ((BaseActivity)activity).setActivityTitle(titleRes);
        }
    }

    /**
     * Call this method to create a fragment to retain the data across rotation, override to use specific retained fragment class.
     * 
     * @return Retain fragment instance
     */
    protected InboundMessageWorkflowRetainFragment<T> createRetainedFragment() {
        return new InboundMessageWorkflowRetainFragment<T>();
    }
    
    /**
     * Call this method to get the tag for retained fragment
     * 
     * @return tag for retained fragment
     */
    protected String getRetainedFragmentTag() {
        // All subclasses using this default share one tag, so only one workflow list fragment
        // relying on it can hold retained state in the same fragment manager at a time.
        return "queueSelectionRetainedFragment";
    }
    
    /**
     * @return key to fetch {@link InboundMessage} from arguments
     */
    protected abstract String getKeyForInboundMessageArg();

    /**
     * @return type of workflow action for the message
     */
    protected abstract InboundMessageWorkflowAction getWorkflowAction();

    @Override
    protected String getEmptyText() {
        return getResources().getString(R.string.no_results_message);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // store the done menu item object
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        
        // In bulk mode the button leads to the note screen, so it reads "next" rather than "done".
        if (shouldDisplayNoteScreen()) {
            // next instead of done
            mMenuDoneItem.setTitle(R.string.next);
        }
        
        mMenuDoneItem.setVisible(true);

    }
    
    @Override
    public void onActionBarItemDoneClicked() {
        
        List<SelectableItem> selectedItems = getSelectedItems();
        
        // perform basic validation, if zero selection is not allowed
        if (CollectionUtils.isEmpty(selectedItems) && !this.isZeroSelectionAllowed()) {
            // show warning
            ViewUtils.showErrorInToast(R.string.error_empty_selection_not_allowed, getActivity());
        } else {
            // no basic validation errors, and show note input screen
            WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
            if (callbacks != null) {
                // Only moves to the next screen; the request itself starts later through
                // startRequest once the note has been entered.
                callbacks.onNextButtonPressed(getWorkflowAction(), mWorkFragment.getWorkflowActionMode());
            }
        }
    }
    
    /**
     * This method is called when an update request is made to the server
     * 
     * @param note
     * @param isGlobal
     */
    public void startRequest(String note, boolean isGlobal) {
        
        // update in the retain fragment. we dont need it now, but required for orientation change
        mWorkFragment.setNote(note);
        // Note and scope are kept on the retained fragment because onStartRequest reads them back
        // from there, possibly on a new instance after rotation.
        mWorkFragment.setIsGlobalNote(isGlobal);
        
        // do the request
        if(FragmentUtils.isFragmentVisible(this)) {            
            // show progress bar
            showProgressDialogFragment(R.string.updating_messages);
        }
        
        // disable menu item
        mMenuDoneItem.setEnabled(false);
        
        // update on the server
        List<InboundMessage> messages = getInboundMessages();
        // The retained fragment calls back onStartRequest, which builds and sends the request.
        mWorkFragment.startRequest(messages);
        
    }
    
    /**
     * it created a MessageWorkflowUpdateRequestDTO and populates universalMessageWorkflowKey
     * @return MessageWorkflowUpdateRequestDTO <MessageWorkflowUpdateRequestDTO>
     */

    private MessageWorkflowUpdateRequestDTO createMessagekWorkflowUpdateRequestDTO() {
    
    // One workflow key per inbound message, in list order; a null message list throws
    // NullPointerException here.
    MessageWorkflowUpdateRequestDTO requestDTO = new MessageWorkflowUpdateRequestDTO();
        
    List<UniversalMessageWorkflowKey> listUniversalMessageWorkflowKey = new ArrayList<UniversalMessageWorkflowKey>();
    
    for (InboundMessage inboundMessage : getInboundMessages()) {
    listUniversalMessageWorkflowKey.add(inboundMessage.getWorkflowKey());
    }
    
    // set in the request
    requestDTO.setUniversalMessageWorkflowKey(listUniversalMessageWorkflowKey);
    
    return requestDTO;
    }
    
    /**
     * This method takes along selected items. It creates a workflow update request
     * and sends it to the network layer for processing. To populate the WorkflowUpdateRequestDTO
     * object use {@link #updateMessageWorkflowUpdateRequestDTO(List, MessageWorkflowUpdateRequestDTO)}
     * @param listener listener for the request result
     * @param tag request tag
     */
    public void onStartRequest(NetworkListener<T> listener, String tag) {
        // get selected/active items 
        List<SelectableItem> selectedItems = getSelectedItems();
        
        // The base DTO holds only the message keys; the subclass then adds its own action-specific
        // fields.
        MessageWorkflowUpdateRequestDTO requestDTO = createMessagekWorkflowUpdateRequestDTO();
        
        // update request
        requestDTO = updateMessageWorkflowUpdateRequestDTO(selectedItems, requestDTO);
        
        // get note
        String note = mWorkFragment.getNote();
        boolean isGlobalNote = mWorkFragment.isIsGlobalNote();
        
        // set in the workflow
        if(note != null) {
            requestDTO.setNote(note);
            requestDTO.setPartnerNote(isGlobalNote);
        }
        
        // keep this in fragment. we need it to create workflow after successful update
        mWorkFragment.setMessageRequestDTO(requestDTO);

        // make the request
        sendRequest(requestDTO, listener, listener);
    }
    
    /**
     * Update workflow request dto object with the user updates
     * @param selectedItems
     * @param request
     * @return
     */
    protected abstract MessageWorkflowUpdateRequestDTO updateMessageWorkflowUpdateRequestDTO(List<SelectableItem> selectedItems, MessageWorkflowUpdateRequestDTO request);
    
    /**
     * Send the request over the network. The intent of this method to the sub classes is to pass 
     * the arguments to the required service and they should return the statue in 
     * {@link #onWorkflowUpdateRequestFinished}
     * @param request
     * @param listener
     * @param errorListener
     */
    protected abstract void sendRequest(MessageWorkflowUpdateRequestDTO request, SuccessListener<T> listener, ErrorListener errorListener);
    
    
    @Override
    public void onRequestFinished(T newState, String tag) {
        // make sure every message has workflow properties before they are updated
        for (InboundMessage inboundMessage : getInboundMessages()) {
            if (inboundMessage.getWorkflowProperties() == null) {
                inboundMessage.setWorkflowProperties(new WorkflowProperties());
            }    
        }
        
        // let the sub-classes take care of the update
        onWorkflowUpdateRequestFinished(newState);
        
        // inform callbacks, on success
        WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
        if (callbacks != null) {
            InboundMessageWorkflowAction action = getWorkflowAction();
            callbacks.onWorkflowActionSuccess(action, getInboundMessages());
        }
    }

    /**
     * Update the messages workflow states
     * @param newState
     */
    protected abstract void onWorkflowUpdateRequestFinished(T newState);
    
    /**
     * Inform the callbacks when there is an error
     */
    protected void handleWorkflowActionFailure() {
        // inform callbacks, on failure
        WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
        if (callbacks != null) {
            InboundMessageWorkflowAction action = getWorkflowAction();
            callbacks.onWorkflowActionFailed(action);
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, String tag) {
        // The error is shown to the user and the button re-enabled so the action can be tried
        // again.
        String message = VolleyUtils.getMessage(error);
        
        // show error
        ViewUtils.showErrorInToast(message, getActivity());
        
        WorkflowActionCallbacks callbacks = getCallback(WorkflowActionCallbacks.class);
        if (callbacks != null) {
            callbacks.onRequestFailed();
        }
        
        // enable menu item
        mMenuDoneItem.setEnabled(true);
        
        // hide progress bar
        dismissProgressDialogFragment();
    }
    
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbacks = super.addCallbackClasses();
        callbacks.add(WorkflowActionCallbacks.class);
        return callbacks;
    }
    
    /**
     * Should display the "Add / Update global-only notes" information
     * 
     * @return true if it should display the information
     */
    protected boolean shouldDisplayNoteScreen() {
        // check current workflow mode
        if (mWorkFragment != null) {
            // check we have retain fragment
            WorkflowActionActivity.WorkflowActionMode mode = mWorkFragment.getWorkflowActionMode();
            // Only bulk mode asks for a note; a null mode, before one is restored, counts as not
            // bulk.
            if (mode != null && mode.equals(WorkflowActionActivity.WorkflowActionMode.BULK_ACTION_MODE)) {
                // it is bulk action based on selection model. show "Add / Update global-only note"
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get all the inbound messages
     * @return
     */
    protected List<InboundMessage> getInboundMessages() {
        return mWorkFragment.getInboundMessages();
    }
    
    /**
     * Get the first message, this is the message used by single action mode.
     * 
     * @return
     */
    protected InboundMessage getFirstInboundMessage() {
        List<InboundMessage> inboundMessageList = getInboundMessages();
        // Returns null for a null or empty list, so single-mode callers must check before use.
        return CollectionUtils.isEmpty(inboundMessageList) ? null : inboundMessageList.get(0);
    }
    
    @Override
    public boolean isZeroSelectionAllowed() {
        return true;
    }

}
