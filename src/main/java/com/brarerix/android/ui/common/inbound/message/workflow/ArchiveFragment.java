package com.brarerix.android.ui.common.inbound.message.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.dto.MessageUpdateRequestDTO;
import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.api.services.MessageService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
import com.brarerix.truffle.core.fragment.ProgressDialogFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class ArchiveFragment extends ProgressDialogFragment implements InboundMessagePreRequestFragment.WebServiceRequestListener<Boolean> {
    
    /**
     * Fragment to maintain data across orientation change
     */
    public static class InboundMessageRetainFragment extends InboundMessagePreRequestFragment<Boolean> {
        
        /**
         * List of inbound messages to apply workflow action
         */
        private List<InboundMessage> mInboundMessages;
        
        /**
         * Request sent to the server, we need this to constuct existing workflow state after successful transaction complete.
         */
        private MessageWorkflowUpdateRequestDTO mRequestDTO;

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
         * @param requestDTO {@link #mRequestDTO}
         */
        public void setMessageRequestDTO(MessageWorkflowUpdateRequestDTO requestDTO) {
            this.mRequestDTO = requestDTO;
        }
    }
    
    public interface Callbacks {
        
        public void onArchiveSuccessful();
        
        public void onArchiveFailed();
    }

    /**
     * Fragment to maintain data across orientation change
     */
    protected InboundMessageRetainFragment mWorkFragment;
    
    /**
     * Key for the inbound messages passed to this fragment
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Action";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        // check if the retained fragment is already created
        mWorkFragment = (InboundMessageRetainFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create retained fragment for first time
        if (mWorkFragment == null) {
            // The retained fragment survives rotation, so the archive request is not lost when the
            // activity is recreated.
            mWorkFragment = new InboundMessageRetainFragment();

            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        // tell our fragment who's the boss
        mWorkFragment.setRequestCallback(this);
        
        List<InboundMessage> inboundMessages = getInboundMessages();
        
        // load inbound message from arguments
        if (inboundMessages == null) {
            // Messages are read from retained values only when the retained fragment has none,
            // which is the first creation.
            final String ARG_INBOUND_MESSAGES = getKeyForInboundMessageArg();
            // check if we have value in retained fragment
            if (hasRetainedValueForKey(ARG_INBOUND_MESSAGES)) {
                List<InboundMessage> selectedInboundMessages = (List<InboundMessage>) getReatinedValue(ARG_INBOUND_MESSAGES);
                // re-set in the retained fragment
                mWorkFragment.setInboundMessages(selectedInboundMessages);
            }
        }
        
        // Runs on every creation; after rotation the retained fragment, already handling the
        // request, is relied on to avoid sending it again.
        final String ARCHIVE_REQUEST_TAG = "archiveRequestTag"; 
        mWorkFragment.startRequest(getInboundMessages(), ARCHIVE_REQUEST_TAG);
    }
    
    /**
     * Get all the inbound messages
     * @return
     */
    protected List<InboundMessage> getInboundMessages() {
        return mWorkFragment.getInboundMessages();
    }
    
    /**
     * Call this method to get the tag for retained fragment
     * 
     * @return tag for retained fragment
     */
    protected String getRetainedFragmentTag() {
        // The class name makes the tag unique per subclass, so subclasses do not share retained
        // state.
        return getClass().getName() + ":RetainedFragmentTag";
    }
    
    /**
     * @return key to fetch {@link InboundMessage} from arguments
     */
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    
    @Override
    public void onStartRequest(NetworkListener<Boolean> listener, String tag) {
        final String ARCHIVE_REQUEST_TAG = "archiveRequestTag";
        // Only the archive tag sends the archive call; any other tag goes to the subclass hook,
        // which by default only resets the waiting state.
        if(ARCHIVE_REQUEST_TAG.equalsIgnoreCase(tag)) {
            MessageService service = new MessageService();
            List<InboundMessage> inboundMessages = getInboundMessages();
            MessageUpdateRequestDTO requestDTO = new MessageUpdateRequestDTO();
            
            List<UniversalMessageKey> listUniversalMessageKey = new ArrayList<UniversalMessageKey>();
            
            for (InboundMessage inboundMessage : getInboundMessages()) {
                listUniversalMessageKey.add(inboundMessage.getUniversalMessageKey());
            }
            
            // set in the request
            requestDTO.setUniversalMessageKeys(listUniversalMessageKey);
            // Always archives; this fragment never un-archives messages.
            requestDTO.setArchived(true);
            service.updateArchivedState(requestDTO, listener, listener);
        } else {
            onStartActionRequest(listener, tag);
        }
    }
    
    /**
     * This method can be implemented by a sub class to handle custom action.
     * Default is to reset the waiting state.
     * 
     * @param listener
     * @param tag
     */
    protected void onStartActionRequest(NetworkListener<Boolean> listener, String tag) {
        mWorkFragment.reset();
    }

    @Override
    public void onRequestFinished(Boolean archived, String tag) {
        
        //Update the state of the message
        for(InboundMessage inboundMessage : getInboundMessages()) {
            // Every message is marked archived locally whatever Boolean the server returned,
            // because only the failure path is taken as not archived.
            inboundMessage.setArchived(true);
        }
        
        Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
        if (null != callbacks) {
            callbacks.onArchiveSuccessful();
        }
    }
    
    @Override
    public void onRequestFailed(NetworkError error, String tag) {
        String message = VolleyUtils.getMessage(error);
        
        // show error
        ViewUtils.showErrorInToast(message, getActivity());
        
        Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
        if(callbacks != null)
            callbacks.onArchiveFailed();
    }
    
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbacks = super.addCallbackClasses();
        callbacks.add(Callbacks.class);
        return callbacks;
    }


}
