/*
 * Shows and edits an inbound message's default workflow properties (every one except status and
 * assignment) along with client and partner custom fields, then saves them to the server. The
 * message and the last request DTO sit in a RetainedFragment that onActivityCreated finds or adds
 * under a fixed tag, so getInboundMessage and getWorkflowProperties work only after that step.
 * Saving hands the message to that work fragment; onStartRequest, the listener hook this fragment
 * registers for, builds a MessageWorkflowUpdateRequestDTO from the message and the list items on a
 * background thread and sends it through MessageWorkflowService. On success onRequestFinished
 * copies the DTO back into the message and notifies the host through Callbacks, while
 * onRequestFailed restores the UI.
 */
package com.brarerix.android.ui.common.properties;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.dto.MessageWorkflowUpdateRequestDTO;
import com.brarerix.android.api.dto.UniversalMessageWorkflowKey;
import com.brarerix.android.api.services.MessageWorkflowService;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class MessageWorkflowPropertiesFragment extends
        CustomWorkflowPropertiesFragment implements
        InboundMessagePreRequestFragment.WebServiceRequestListener<Boolean> {
    /**
     * Key under which a message can sit in the inherited retained-value store; onActivityCreated
     * reads it only when the work fragment has no message yet.
     */
    public static final String ArgInboundMessage = "SMID:argInboundMessage:Message:Workflow:Properties";

    /**
     * Holds the message being edited and the DTO last sent; every accessor in this class goes
     * through it, so it must be set before any of them is called.
     */
    protected RetainedFragment mWorkFragment;
    /**
     * Remembered when the Tags item is built in getItem, so that onTagsListSelectionChanged can
     * update it in place.
     */
    private CustomFieldItem mTagsItem;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // The lookup by tag lets a later onActivityCreated reuse the fragment already registered
        // under that tag instead of adding a second one.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create the fragment and data the first time
        if (mWorkFragment == null) {
            // add the fragment
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // Registered again each time, so request results reach the current instance of this
        // fragment.
        mWorkFragment.setRequestCallback(this);
        InboundMessage retainedInboundMessage = getInboundMessage();
        // The message is copied from the retained-value store only when the work fragment lacks
        // one; a message it already holds takes precedence.
        if (retainedInboundMessage == null && hasRetainedValueForKey(ArgInboundMessage)) {
            retainedInboundMessage = (InboundMessage) getReatinedValue(ArgInboundMessage);
            mWorkFragment.setInboundMessage(retainedInboundMessage);
        }

        // The list starts hidden; onRequestFailed shows it again.
        setListShown(false);
    }

    /**
     * Overridable hook; a subclass can supply its own RetainedFragment subtype.
     */
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    /**
     * A subclass returning a different tag gets a separate work fragment from this one.
     */
    protected String getRetainedFragmentTag() {
        return "messageWorkflowPropertySelectionRetainedFragment";
    }

    @Override
    protected List<ListCustomFieldTableItem> getDefaultPropertyItems(boolean editMode) {
        List<ListCustomFieldTableItem> defaultItems = new ArrayList<>();

        // All MessageDefaultProperty constants except Status and Assign, visited in enum
        // declaration order, which becomes the order of the rows.
        EnumSet<MessageDefaultProperty> messageDefaultProperties = EnumSet
                .complementOf(EnumSet.of(MessageDefaultProperty.Status,
                        MessageDefaultProperty.Assign));

        defaultItems.addAll(getItems(messageDefaultProperties, editMode));

        return defaultItems;
    }

    /**
     * Builds one item per property and drops the ones getItem returns null for.
     */
    private List<CustomFieldItem> getItems(EnumSet<MessageDefaultProperty> messageDefaultProperties,
                                           boolean editMode) {
        List<CustomFieldItem> customFieldItemList = new ArrayList<>();
        WorkflowProperties workflowProperties = getWorkflowProperties();
        for (MessageDefaultProperty messageDefaultProperty : messageDefaultProperties) {
            CustomFieldItem customFieldItem = getItem(messageDefaultProperty, workflowProperties,
                    editMode);
            if (customFieldItem != null) {
                customFieldItemList.add(customFieldItem);
            }
        }
        return customFieldItemList;
    }

    private CustomFieldItem getItem(MessageDefaultProperty messageDefaultProperty,
                                    WorkflowProperties workflowProperties,
                                    boolean editMode) {
        List<String> values = messageDefaultProperty.getValues(workflowProperties);
        CustomFieldItem customFieldItem;
        // In view mode a property with no values gets no row; in edit mode it always gets one, so
        // the user can fill an empty property.
        if (CollectionUtils.isEmpty(values) && !editMode) {
            customFieldItem = null;
        } else {
            customFieldItem = new CustomFieldItem(messageDefaultProperty, values);
            if (messageDefaultProperty.equals(MessageDefaultProperty.Tags)) {
                mTagsItem = customFieldItem;
            }
        }
        return customFieldItem;
    }

    @Override
    protected List<CustomField> getCustomFields() {
        return BootstrapUtil.getInboundMessageCustomFields();
    }

    @Override
    public Map<String, List<String>> getClientPropertyValues() {
        // Returns null when the message has no workflow properties yet; the partner variant below
        // does the same.
        InboundMessage inboundMessage = getInboundMessage();
        WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();
        return workflowProperties != null ? workflowProperties.getClientCustomProperties() : null;
    }

    @Override
    public Map<String, List<String>> getPartnerPropertyValues() {
        InboundMessage inboundMessage = getInboundMessage();
        WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();
        return workflowProperties != null ? workflowProperties.getPartnerCustomProperties() : null;
    }

    @Override
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem selectedItem,
                                            int position) {
        String fieldName = selectedItem.getFieldName();
        // Tags opens the host's suggested-tags picker only when fixed custom tags are enabled in
        // the bootstrap settings; every other field, and Tags otherwise, uses the base class's
        // editor.
        if (fieldName.equals(MessageDefaultProperty.Tags.getFieldName())
                && BootstrapUtil.shouldEnableFixedCustomMessageTags()) {
            showSuggestedTags(selectedItem.getSelectedOptions());
        } else {
            super.onCustomFieldItemClicked(selectedItem, position);
        }
    }

    private void showSuggestedTags(List<String> selectedTags) {
        // When no Callbacks host is found, the click does nothing.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onShowSuggestedMessageTags(selectedTags);
        }
    }

    @Override
    protected void saveWorkflowProperties() {
        InboundMessage inboundMessage = getInboundMessage();
        // The single message is wrapped in a list for the work fragment, which drives the request
        // for it.
        mWorkFragment.startRequest(Arrays.asList(inboundMessage));
    }

    @Override
    public void onStartRequest(final NetworkListener<Boolean> listener, String requestTag) {
        // Building the DTO and sending it run on a new thread. The DTO is stored in the work
        // fragment before sending so that onWorkflowUpdateRequestFinished can copy its values back
        // later. The same listener serves as both the success and the error listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageWorkflowUpdateRequestDTO requestDTO = createMessageWorkflowUpdateRequestDTO();
                mWorkFragment.setMessageRequestDTO(requestDTO);
                MessageWorkflowService service = new MessageWorkflowService();
                service.updateProperties(requestDTO, listener, listener);
            }
        }).start();
    }

    /**
     * Copies the archive and delete flags, wraps the single workflow key in a list, and carries
     * over status and assignee from the current properties; then adds values from the list items
     * and the custom-property maps from the base class.
     */
    private MessageWorkflowUpdateRequestDTO createMessageWorkflowUpdateRequestDTO() {
        MessageWorkflowUpdateRequestDTO requestDTO = new MessageWorkflowUpdateRequestDTO();

        InboundMessage inboundMessage = getInboundMessage();
        requestDTO.setArchive(inboundMessage.isArchived());
        requestDTO.setDelete(inboundMessage.isDeleted());
        requestDTO.setUniversalMessageWorkflowKey(Arrays.asList(inboundMessage.getWorkflowKey()));

        WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();
        if (workflowProperties != null) {
            UserAssignmentDetails details = workflowProperties.getUserAssignmentDetails();
            if (details != null) {
                requestDTO.setAssignedToUserId(details.getAssignedToUserId());
            }
            requestDTO.setStatus(workflowProperties.getStatus());
        }

        if (workflowProperties != null && workflowProperties.getUserAssignmentDetails() != null) {
            requestDTO.setAssignedToUserId(workflowProperties.getUserAssignmentDetails()
                    .getAssignedToUserId());
        }

        // Must come after the fields copied from the message, because it overlays values the user
        // picked in the list.
        updateDTOWithMessageDefaultProperties(requestDTO);

        Map<String, List<String>> clientCustomPropertyValues = updateClientCustomProperties();
        Map<String, List<String>> partnerCustomPropertyValues = updatePartnerCustomProperties();

        requestDTO.setClientCustomProperties(clientCustomPropertyValues);
        requestDTO.setPartnerCustomProperties(partnerCustomPropertyValues);

        return requestDTO;
    }

    /**
     * Only CustomFieldItem rows with at least one selected option whose user info is a
     * MessageDefaultProperty contribute; the switch has no case for any other constant, so those
     * are skipped.
     */
    private void updateDTOWithMessageDefaultProperties(MessageWorkflowUpdateRequestDTO requestDTO) {
        List<TableItem> items = getListAdapter().getItems();
        for (TableItem tableItem : items) {
            if (tableItem instanceof CustomFieldItem) {
                CustomFieldItem customFieldItem = (CustomFieldItem) tableItem;
                if (CollectionUtils.isEmpty(customFieldItem.getSelectedOptions())) {
                    continue;
                }

                Object userInfo = customFieldItem.getUserInfo();
                if (!(userInfo instanceof MessageDefaultProperty)) {
                    continue;
                }

                MessageDefaultProperty messageDefaultProperty = (MessageDefaultProperty) userInfo;
                switch (messageDefaultProperty) {
                    case Priority:
                        // Single-choice fields use only the first selected option.
                        requestDTO.setPriority(customFieldItem.getSelectedOptions().get(0));
                        break;
                    case Sentiment:
                        // When MessageSentiment.IntValue gives null, the sentiment in the DTO is
                        // left unset.
                        Integer sentiment = MessageSentiment.IntValue(customFieldItem.getSelectedOptions().get(0));
                        if (sentiment != null) {
                            requestDTO.setSentiment(sentiment);
                        }
                        break;
                    case Spam:
                        boolean isSpam = MessageDefaultProperty.isSpam(customFieldItem.getSelectedOptions().get(0));
                        requestDTO.setSpam(isSpam);
                        break;
                    case Tags:
                        List<String> updatedTagList = new ArrayList<>();
                        List<String> tags = customFieldItem.getSelectedOptions();
                        if (tags != null && !tags.isEmpty()) {
                            // each selected entry may hold several comma-separated tags
                            for (String s : tags) {
                                // Example: selected entries "a, b" and "c" split into "a", " b"
                                // and "c", which are trimmed to the list [a, b, c].
                                String[] splitTags = s.split(",");
                                for (String splitTag : splitTags) {
                                    if (!TextUtils.isEmpty(splitTag)) {
                                        updatedTagList.add(splitTag.trim());
                                    }
                                }
                                updatedTagList.addAll(Arrays.asList(new String[0]));
                            }
                            // Tags are set only when at least one entry is selected.
                            requestDTO.setTags(updatedTagList);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestFinished(Boolean response, String requestTag) {
        InboundMessage inboundMessage = getInboundMessage();
        // Makes sure the host callback below receives a non-null properties object.
        if (inboundMessage.getWorkflowProperties() == null) {
            inboundMessage.setWorkflowProperties(new WorkflowProperties());
        }
        // Applies the sent DTO to the message before the host is told about the update.
        onWorkflowUpdateRequestFinished(response);

        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onMessageWorkflowPropertiesUpdated(getInboundMessage().getWorkflowProperties());
        }
    }

    /**
     * On success the custom-property maps and status are always overwritten, even with null;
     * sentiment, priority, spam, description and tags are replaced only when the DTO holds a
     * non-null value.
     */
    protected void onWorkflowUpdateRequestFinished(Boolean success) {
        if (success) {
            // This is the DTO stored by onStartRequest, so it reflects what was actually sent.
            MessageWorkflowUpdateRequestDTO requestDTO = getRetainedFragment().getMessageRequestDTO();
            WorkflowProperties workflowProperties = getWorkflowProperties();
            if (workflowProperties == null) {
                workflowProperties = new WorkflowProperties();
                getInboundMessage().setWorkflowProperties(workflowProperties);
            }
            workflowProperties.setClientCustomProperties(requestDTO.getClientCustomProperties());
            workflowProperties.setPartnerCustomProperties(requestDTO.getPartnerCustomProperties());
            workflowProperties.setStatus(requestDTO.getStatus());
            Integer sentiment = requestDTO.getSentiment();
            if (sentiment != null) {
                workflowProperties.setSentiment(sentiment);
            }
            if (requestDTO.getPriority() != null) {
                workflowProperties.setPriority(requestDTO.getPriority());
            }
            Boolean isSpam = requestDTO.isSpam();
            if (isSpam != null) {
                workflowProperties.setIsSpam(isSpam);
            }
            if (requestDTO.getDescription() != null) {
                workflowProperties.setDescription(requestDTO.getDescription());
            }
            if (requestDTO.getTags() != null) {
                workflowProperties.setTags(requestDTO.getTags());
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, String requestTag) {
        // Shows the error and re-enables the done item and the list so the user can try the save
        // again.
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());
        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adding Callbacks to the base list is what lets getCallback(Callbacks.class) resolve the
        // host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    protected void dismissMessageProperties() {
        // Like the other callbacks, dismissal does nothing when no Callbacks host is found.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onDismissMessageWorkflowProperties();
        }
    }

    public void onTagsListSelectionChanged(List<String> selectedValues) {
        // Marked dirty so the change counts as an edit; an empty selection is stored as null so
        // that no tags has a single form.
        mIsDirty = true;
        if (selectedValues == null || selectedValues.size() == 0) {
            mTagsItem.setSelectedOptions(null);
        } else {
            mTagsItem.setSelectedOptions(selectedValues);
        }
        // Redraws the list so the Tags row shows the new selection.
        getListAdapter().notifyDataSetChanged();
    }

    //<editor-fold desc="Retained Fragment">

    public static class RetainedFragment extends InboundMessagePreRequestFragment<Boolean> {
        /**
         * The message shared with the outer fragment through getInboundMessage.
         */
        private InboundMessage mInboundMessage;
        /**
         * Set by onStartRequest and read by onWorkflowUpdateRequestFinished.
         */
        private MessageWorkflowUpdateRequestDTO mRequestDTO;

        public InboundMessage getInboundMessage() {
            return mInboundMessage;
        }

        public void setInboundMessage(InboundMessage inboundMessage) {
            mInboundMessage = inboundMessage;
        }

        public MessageWorkflowUpdateRequestDTO getMessageRequestDTO() {
            return mRequestDTO;
        }

        public void setMessageRequestDTO(MessageWorkflowUpdateRequestDTO requestDTO) {
            mRequestDTO = requestDTO;
        }
    }

    //</editor-fold>

    protected InboundMessage getInboundMessage() {
        // Depends on mWorkFragment, so it is valid only after onActivityCreated.
        return mWorkFragment.getInboundMessage();
    }

    protected WorkflowProperties getWorkflowProperties() {
        // Returns null when the message has no workflow properties; getItems passes that on to
        // MessageDefaultProperty.getValues.
        return getInboundMessage().getWorkflowProperties();
    }

    //<editor-fold desc="Callback Interfaces">
    public static interface Callbacks {
        /**
         * Receives the current Tags selection; the host is expected to report changes back through
         * onTagsListSelectionChanged.
         */
        public void onShowSuggestedMessageTags(List<String> selectedTags);

        /**
         * Called after every finished request, whether it succeeded or not, with the message's
         * properties, which are never null at that point.
         */
        public void onMessageWorkflowPropertiesUpdated(WorkflowProperties workflowProperties);

        public void onDismissMessageWorkflowProperties();
    }

    //</editor-fold>

    private RetainedFragment getRetainedFragment() {
        // Same instance as mWorkFragment.
        return mWorkFragment;
    }
}
