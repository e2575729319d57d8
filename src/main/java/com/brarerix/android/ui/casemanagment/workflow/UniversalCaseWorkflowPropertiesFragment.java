/*
 * Edits a case's custom properties and saves them to the server as a sync-selected-properties
 * update. On activity creation it finds or adds a retained work fragment under a fixed tag and
 * registers itself as that fragment's request callback. If the work fragment holds no case, the
 * case is restored from a retained value. Saving calls startRequest on the work fragment, and the
 * onStartRequest callback then builds the update DTO and sends it through UniversalCaseService on
 * a new thread. The DTO is kept on the work fragment, so on success its synced values are copied
 * into the case's workflow before the host is told through Callbacks. The tags field can instead
 * be edited in an external picker, whose result comes back through onTagsListSelectionChanged.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWorkflow;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.casemanagment.UniversalCasePreRequestFragment;
import com.brarerix.android.ui.casemanagment.UniversalCaseService;
import com.brarerix.android.ui.common.inbound.message.workflow.UniversalCaseDefaultProperty;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UniversalCaseWorkflowPropertiesFragment extends CustomWorkflowPropertiesFragment implements UniversalCasePreRequestFragment.WebServiceRequestListener<ActionResponse> {

    /**
     * Tags item last opened in the external picker; onTagsListSelectionChanged writes the picker's
     * result into it.
     */
    private CustomFieldItem mTagsItem;
    /**
     * Holds the case and the last request DTO across configuration changes; every case lookup in
     * this class goes through it.
     */
    protected RetainedFragment mWorkFragment;
    /**
     * Argument key whose value the host sets to a shared-memory id for the case.
     */
    public static final String ArgUniversalCase = "SMID:argUniversalCase:Case:Workflow:Properties";

    /**
     * Retained work fragment carrying the case and the DTO of the last save, so the success
     * handler applies exactly the values that were sent.
     */
    public static class RetainedFragment extends UniversalCasePreRequestFragment<ActionResponse> {
        private UniversalCase mUniversalCase;

        public UniversalCase getUniversalCase() {
            return mUniversalCase;
        }

        public void setUniversalCase(UniversalCase universalCase) {
            this.mUniversalCase = universalCase;
        }

        /**
         * Set on the request thread in onStartRequest and read in onWorkflowUpdateRequestFinished.
         */
        private UniversalCaseUpdateDTO mRequestDTO;

        public UniversalCaseUpdateDTO getMessageRequestDTO() {
            return mRequestDTO;
        }

        public void setMessageRequestDTO(UniversalCaseUpdateDTO dto) {
            this.mRequestDTO = dto;
        }
    }
    /**
     * Contract the hosting activity implements; addCallbackClasses registers it, and each call
     * site skips the call when getCallback returns null.
     */
    public interface Callbacks {
        void onMessageWorkflowPropertiesUpdated(UniversalCaseWorkflow universalCaseWorkflowProperties);
        void onDismissMessageWorkflowProperties();
        void onShowSuggestedMessageTags(List<String> selectedTags);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }
        // Registered on every creation, including when an existing work fragment was found, so
        // request results reach the current fragment instance.
        mWorkFragment.setRequestCallback(this);
        UniversalCase universalCase = getUniversalCase();
        // restore the case from the retained value when the work fragment has none
        if ((universalCase == null) && (hasRetainedValueForKey(ArgUniversalCase))) {
            UniversalCase retainedUniversalCase = (UniversalCase) getReatinedValue(ArgUniversalCase);
            mWorkFragment.setUniversalCase(retainedUniversalCase);
        }

        // The list starts hidden; onRequestFailed is the only place in this class that shows it
        // again.
        setListShown(false);
    }

    /**
     * A subclass can override this to supply its own RetainedFragment subtype.
     */
    protected RetainedFragment createRetainedFragment(){
        return new RetainedFragment();
    }

    protected String getRetainedFragmentTag() {
        return "messageWorkflowPropertySelectionRetainedFragment";
    }

    @Override
    protected List<CustomField> getCustomFields() {
        return ClientResourceUtil.getCaseCustomFields();
    }

    @Override
    public int getSectionCount() {
        // One section, and every index maps to COMMON fields.
        return 1;
    }

    @Override
    protected PropertyFieldType getPropertyFieldType(int index) {
        return PropertyFieldType.COMMON;
    }

    @Override
    protected Map<String, List<String>> getCustomPropertyValues() {
        UniversalCase universalCase = getUniversalCase();
        // This assumes the case is non-null; a case without a workflow gets an empty one, with an
        // empty property map.
        UniversalCaseWorkflow workflowProperties = universalCase.getUniversalCaseWorkflow();
        return workflowProperties.getCustomProperties();
    }

    /** The case's properties are the partner's, which the save (updatePartnerCustomProperties) starts from. */
    @Override
    protected Map<String, List<String>> getPartnerPropertyValues() {
        return getCustomPropertyValues();
    }

    @Override
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem item, int position) {
        String fieldName = item.getFieldName();
        // getFieldName must be non-null here, since equals is called on it.
        if(fieldName.equals(UniversalCaseDefaultProperty.Tags.getFieldName())
                && BootstrapUtil.shouldEnableFixedCustomMessageTags()) {
            // The tags field opens the external tag picker only when fixed custom message tags are
            // enabled; otherwise it is edited inline like any other field. The item is kept for the
            // picker's result.
            mTagsItem = (CustomFieldItem) item;
            showSuggestedTags(item.getSelectedOptions());
        } else{
            super.onCustomFieldItemClicked(item, position);
        }
    }

    private void showSuggestedTags(List<String> selectedMessageTags) {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onShowSuggestedMessageTags(selectedMessageTags);
        }
    }

    @Override
    protected void saveWorkflowProperties() {
        // Only starts the request; the DTO is built and sent in onStartRequest.
        mWorkFragment.startRequest();
    }

    @Override
    public void onStartRequest(NetworkListener<ActionResponse> listener, String tag) {
        // The DTO is built off the main thread, and the same listener is passed to the service
        // twice, once for each callback parameter.
        new Thread(() -> {
            UniversalCaseUpdateDTO requestDTO = createMessageWorkflowUpdateRequestDTO();
            // Stored before sending, so the success handler can read what was synced.
            mWorkFragment.setMessageRequestDTO(requestDTO);
            UniversalCaseService service = new UniversalCaseService();
            service.updateUniversalAction(requestDTO, listener, listener);
        }).start();
    }

    private UniversalCaseUpdateDTO createMessageWorkflowUpdateRequestDTO() {
        UniversalCaseUpdateDTO requestDTO = new UniversalCaseUpdateDTO();
        UniversalCase universalCase = getUniversalCase();
        // A single-element id list: each save updates exactly this one case.
        List<String> caseId = new ArrayList<>();
        caseId.add(universalCase.getId());
        requestDTO.setCaseIds(caseId);

        UniversalCaseWorkflow workflowProperties = universalCase.getUniversalCaseWorkflow();
        // The assignee is sent only when the case has a workflow with assignment details;
        // otherwise assignedTo stays unset in the DTO.
        if (workflowProperties != null && workflowProperties.getUserAssignmentDetails() != null) {
            requestDTO.setAssignedTo(workflowProperties.getUserAssignmentDetails().getAssignedToUserId());
        }

        Map<String, List<String>> partnerCustomPropertyValues = updatePartnerCustomProperties();
        requestDTO.setSyncedSelectedCustomProperties(partnerCustomPropertyValues);
        // SYNC_SELECTED_PROPERTIES is the only action listed in the update.
        requestDTO.setUpdateActions(Collections.singletonList(UniversalCaseUpdateAction.SYNC_SELECTED_PROPERTIES));

        return requestDTO;
    }

    @Override
    public void onRequestFinished(ActionResponse actionResponse, String tag) {
        UniversalCase universalCase = getUniversalCase();

        // A workflow is ensured first, so the host always receives a non-null workflow. The host
        // is notified whether or not the response reports success.
        if(universalCase.getUniversalCaseWorkflow() == null) {
            universalCase.setUniversalCaseWorkflow(new UniversalCaseWorkflow());
        }

        onWorkflowUpdateRequestFinished(actionResponse.isSuccess());

        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onMessageWorkflowPropertiesUpdated(getUniversalCase().getUniversalCaseWorkflow());
        }
    }

    /**
     * On success, merges the sent values into the case's workflow; on failure, nothing changes.
     * For example, sent {Priority:[High]} over existing {Priority:[Low], Tags:[a]} gives
     * {Priority:[High], Tags:[a]}, because keys that were not sent are kept.
     */
    protected void onWorkflowUpdateRequestFinished(Boolean success) {
        if(success){
            UniversalCaseUpdateDTO requestDTO = getRetainedFragment().getMessageRequestDTO();

            UniversalCaseWorkflow properties = getWorkflow();
            if(properties == null) {
                properties = new UniversalCaseWorkflow();
                UniversalCase universalCase = getUniversalCase();
                universalCase.setUniversalCaseWorkflow(properties);
            }
            Map<String, List<String>> updatedValues = requestDTO.getSyncedSelectedCustomProperties();
            Set<Map.Entry<String, List<String>>> keys = updatedValues.entrySet();
            for(Map.Entry<String, List<String>> key: keys){
                properties.getCustomProperties().put(key.getKey(), key.getValue());
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, String tag) {
        // A failure re-enables the done item and shows the list again, so the user can retry the
        // save.
        String message = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(message, getActivity());

        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the parent's list with Callbacks so getCallback can resolve it.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    @Override
    protected void dismissMessageProperties() {
        Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onDismissMessageWorkflowProperties();
        }
    }

    public void onTagsListSelectionChanged(List<String> tags) {
        // Marks the form dirty for any result, including an unchanged one. A null or empty list
        // clears the selection to null rather than to an empty list.
        mIsDirty = true;
        if(tags == null || tags.size() == 0) {
            mTagsItem.setSelectedOptions(null);
        } else{
            mTagsItem.setSelectedOptions(tags);
        }
        getListAdapter().notifyDataSetChanged();
    }

    protected UniversalCase getUniversalCase() {
        // Every case read goes through the work fragment, which returns null until a case is set.
        return mWorkFragment.getUniversalCase();
    }

    protected UniversalCaseWorkflow getWorkflow() {
        UniversalCase c = getUniversalCase();

        // Returns null when the case has no workflow, so callers must check.
        return c.getUniversalCaseWorkflow();
    }

    private RetainedFragment getRetainedFragment() {
        return mWorkFragment;
    }
}
