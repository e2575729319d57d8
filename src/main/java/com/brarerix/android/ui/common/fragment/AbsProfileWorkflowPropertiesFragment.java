/*
 * Edits the tags and custom properties of a profile's workflow properties and saves them to the
 * server. A RetainedFragment found by tag keeps the data, the audience profile and the last update
 * request across recreation, and it calls back into this fragment to run the request. On save,
 * onStartRequest builds the request on a new thread and stores it in the retained fragment before
 * sending it. On success onWorkflowUpdateRequestFinished copies the stored request into the
 * properties and the host is notified through Callbacks; a failure shows a toast and re-enables
 * editing. Properties come from the inbound profile when one exists, else from the audience
 * profile.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.api.dto.ProfileWorkflowUpdateRequestDTO;
import com.brarerix.android.api.services.ProfileWorkflowService;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.SocialProfile;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.common.inbound.message.InboundMessagePreRequestFragment;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.properties.ProfileDefaultProperty;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class AbsProfileWorkflowPropertiesFragment<T> extends CustomWorkflowPropertiesFragment implements InboundMessagePreRequestFragment.WebServiceRequestListener<Boolean> {

    public static final String ArgInboundMessage = "SMID:argInboundMessage:Profile:Workflow:PropertiesFragment";
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Workflow:PropertiesFragment";
    private static final Logger LOGGER = Truffle.getLogger(AbsProfileWorkflowPropertiesFragment.class);
    /**
     * Set in onActivityCreated; getData and getAudienceProfile dereference it, so they may only be
     * called after that.
     */
    protected RetainedFragment<T> mWorkFragment;
    /**
     * Built by getDefaultPropertyItems and null when the tags row is left out; its selection
     * supplies the tags for the update request.
     */
    private CustomFieldItem mTagsItem;

    /**
     * Implemented by the host and looked up with getCallback, which can resolve it because
     * addCallbackClasses registers this type.
     */
    public interface Callbacks {
        void onProfileWorkflowPropertiesUpdated(ProfileWorkflowProperties updatedProperties);

        void onDismissProfileWorkflowProperties();

        void onShowSuggestedMessageTags(List<String> selectedTags);
    }

    /**
     * Holds the state that must survive recreation of the visible fragment; the stored request DTO
     * is what a successful save copies into the properties.
     */
    public static class RetainedFragment<T> extends InboundMessagePreRequestFragment<Boolean> {
        private T mData;
        private AudienceProfile mAudienceProfile;
        private ProfileWorkflowUpdateRequestDTO mRequestDTO;

        public T getData() {
            return mData;
        }

        public void setData(T data) {
            this.mData = data;
        }

        public AudienceProfile getAudienceProfile() {
            return mAudienceProfile;
        }

        public void setAudienceProfile(AudienceProfile audienceProfile) {
            this.mAudienceProfile = audienceProfile;
        }

        public ProfileWorkflowUpdateRequestDTO getProfileWorkflowUpdateRequestDTO() {
            return this.mRequestDTO;
        }

        public void setProfileWorkflowUpdateRequestDTO(ProfileWorkflowUpdateRequestDTO requestDTO) {
            this.mRequestDTO = requestDTO;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        // Looking up by tag reuses the retained fragment from an earlier instance, so its data and
        // any running request are kept; a new one is added only on first creation.
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if (mWorkFragment == null) {
            mWorkFragment = createRetainedFragment();
            fm.beginTransaction().add(mWorkFragment, getRetainedFragmentTag()).commit();
        }

        // The callback is set again each time because a recreated fragment is a new object that
        // the retained one must call.
        mWorkFragment.setRequestCallback(this);

        T retainedInboundMessage = getData();
        // Shared-memory arguments seed the retained fragment only when it holds nothing yet, so
        // retained values win after recreation.
        if (retainedInboundMessage == null && hasRetainedValueForKey(ArgInboundMessage)) {
            retainedInboundMessage = (T) getReatinedValue(ArgInboundMessage);
            mWorkFragment.setData(retainedInboundMessage);
        }

        AudienceProfile retainedAudienceProfile = getAudienceProfile();
        if (retainedAudienceProfile == null && hasRetainedValueForKey(ArgAudienceProfile)) {
            retainedAudienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);
            mWorkFragment.setAudienceProfile(retainedAudienceProfile);
        }

        setListShown(false);
    }

    /**
     * Subclasses can supply a different RetainedFragment together with their own tag from
     * getRetainedFragmentTag.
     */
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment<T>();
    }

    protected String getRetainedFragmentTag() {
        return "profileWorkflowPropertySelectionRetainedFragment";
    }

    @Override
    protected List<ListCustomFieldTableItem> getDefaultPropertyItems(boolean editMode) {
        List<ListCustomFieldTableItem> defaultItems = new ArrayList<>();

        ProfileWorkflowProperties workflowProperties = getProfileWorkflowProperties();

        mTagsItem = getItem(ProfileDefaultProperty.Tags, workflowProperties, editMode);
        if (mTagsItem != null) {
            defaultItems.add(mTagsItem);
        }

        return defaultItems;
    }

    private CustomFieldItem getItem(ProfileDefaultProperty profileDeafultProperty, ProfileWorkflowProperties workflowProperties, boolean editMode) {
        List<String> values = profileDeafultProperty.getValues(workflowProperties);
        // An item without values is dropped only outside edit mode. No tags with editMode false
        // gives null, while editMode true gives an empty item so tags can be added.
        return (CollectionUtils.isEmpty(values) && !editMode) ? null : new CustomFieldItem(profileDeafultProperty, values);
    }

    @Override
    protected List<CustomField> getCustomFields() {
        List<CustomField> inboundProfileCustomFields;
        try {
            inboundProfileCustomFields = BootstrapUtil.getInboundProfileCustomFields();
        } catch (Exception e) {
            LOGGER.LOGE("Failed to get inbound profile custom fields", e);
            inboundProfileCustomFields = null;
        }

        return inboundProfileCustomFields;
    }

    @Override
    public Map<String, List<String>> getClientPropertyValues() {
        Map<String, List<String>> clientPropertyValues = null;

        ProfileWorkflowProperties workflowProperties = getProfileWorkflowProperties();
        if (workflowProperties != null) {
            clientPropertyValues = workflowProperties.getClientCustomProperties();
        }

        return clientPropertyValues;
    }

    @Override
    protected void saveWorkflowProperties() {
        // The retained fragment runs the request and calls back onStartRequest, with "Default" as
        // the request tag.
        mWorkFragment.startRequest("Default");
    }

    @Override
    public Map<String, List<String>> getPartnerPropertyValues() {
        Map<String, List<String>> partnerPropertyValues = null;

        ProfileWorkflowProperties workflowProperties = getProfileWorkflowProperties();
        if (workflowProperties != null) {
            partnerPropertyValues = workflowProperties.getPartnerCustomProperties();
        }
        return partnerPropertyValues;
    }

    @Override
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem selectedItem, int position) {
        String fieldName = selectedItem.getFieldName();
        boolean fixedTags = BootstrapUtil.shouldEnableFixedCustomProfileTags();

        // When fixed tags are enabled, the tags row opens the host's suggested-tags picker with
        // the current selection; other rows, and tags when fixed tags are off, use the superclass
        // handling.
        if (fieldName.equals(ProfileDefaultProperty.Tags.getFieldName()) && fixedTags) {
            showSuggestedTags(selectedItem.getSelectedOptions());
        } else {
            super.onCustomFieldItemClicked(selectedItem, position);
        }
    }

    private void showSuggestedTags(List<String> selectedTags) {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onShowSuggestedMessageTags(selectedTags);
        }
    }

    @Override
    public void onStartRequest(NetworkListener<Boolean> listener, String requestTag) {

        // The request is built and sent on a new thread. Storing the DTO in the retained fragment
        // first lets onWorkflowUpdateRequestFinished read it when the response arrives.
        Thread requestThread = new Thread(() -> {
            ProfileWorkflowUpdateRequestDTO requestDTO = createProfileWorkflowUpdateRequestDTO();
            mWorkFragment.setProfileWorkflowUpdateRequestDTO(requestDTO);
            new ProfileWorkflowService().updateProperties(requestDTO, listener, listener);
        });
        requestThread.start();
    }

    protected ProfileWorkflowUpdateRequestDTO createProfileWorkflowUpdateRequestDTO() {
        ProfileWorkflowUpdateRequestDTO requestDTO = new ProfileWorkflowUpdateRequestDTO();
        AudienceProfile audienceProfile = getAudienceProfile();
        // Without an audience profile the request is returned empty, with no profile key.
        if (audienceProfile != null) {
            InboundProfile profile = getInboundProfile();
            if (profile != null) {
                // An inbound profile's key takes precedence; otherwise the first social profile of
                // the audience profile supplies the key.
                requestDTO.setUniversalProfileKeyList(Arrays.asList(profile.getUniversalProfileKey()));
            } else {
                requestDTO.setUniversalProfileKeyList(Arrays.asList(audienceProfile.getSocialProfiles().get(0).getUniversalProfileKey()));
            }
            if (mTagsItem != null && !CollectionUtils.isEmpty(mTagsItem.getSelectedOptions())) {
                List<String> updatedTagList = new ArrayList<>();
                List<String> tags = mTagsItem.getSelectedOptions();

                if (tags == null || tags.isEmpty()) {
                    return requestDTO;
                }
                // Each selected entry may hold several comma-separated tags. For example, ["a,,b",
                // "c "] splits into a, an empty part that is skipped, b and "c ", and trimming
                // gives [a, b, c].
                for (String s : tags) {
                    String[] splitTags = s.split(",");
                    for (String splitTag : splitTags) {
                        if (!TextUtils.isEmpty(splitTag)) {
                            updatedTagList.add(splitTag.trim());
                        }
                    }
                }

                if (updatedTagList.isEmpty()) {
                    return requestDTO;
                }
                requestDTO.setClientTags(updatedTagList);
            }

            Map<String, List<String>> clientCustomPropertyValues = updateClientCustomProperties();
            Map<String, List<String>> partnerCustomPropertyValues = updatePartnerCustomProperties();

            requestDTO.setClientCustomProperties(clientCustomPropertyValues);
            requestDTO.setPartnerCustomProperties(partnerCustomPropertyValues);
        }
        return requestDTO;
    }

    @Override
    public void onRequestFinished(Boolean response, String requestTag) {
        AudienceProfile audienceProfile = getAudienceProfile();

        // With no audience profile the response is ignored and the host gets no callback.
        // Otherwise the host is notified whether or not the update succeeded.
        if (audienceProfile != null) {
            // The success handler runs first, so properties that it creates for an audience
            // profile that had none are the ones passed to the callback.
            onWorkflowUpdateRequestFinished(response);
            ProfileWorkflowProperties profileWorkflowProperties = getProfileWorkflowProperties();
            // This fallback object is only passed to the callback, when there are still no
            // properties.
            if (profileWorkflowProperties == null) {
                profileWorkflowProperties = new ProfileWorkflowProperties();
            }
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onProfileWorkflowPropertiesUpdated(profileWorkflowProperties);
            }
        }
    }

    /**
     * Only a successful update changes anything. The request's client and partner properties,
     * profile lists and client tags replace those on the profile's workflow properties, which are
     * created and attached to the audience profile when missing.
     */
    protected void onWorkflowUpdateRequestFinished(Boolean success) {
        if (success) {
            ProfileWorkflowUpdateRequestDTO requestDTO = getRetainedFragment().getProfileWorkflowUpdateRequestDTO();
            ProfileWorkflowProperties profileWorkflowProperties = getProfileWorkflowProperties();
            if (profileWorkflowProperties == null) {
                profileWorkflowProperties = new ProfileWorkflowProperties();
                getAudienceProfile().setProfileWorkflowProperties(profileWorkflowProperties);
            }
            profileWorkflowProperties.setClientCustomProperties(requestDTO.getClientCustomProperties());
            profileWorkflowProperties.setPartnerCustomProperties(requestDTO.getPartnerCustomProperties());
            profileWorkflowProperties.setClientProfileLists(requestDTO.getClientProfileLists());
            profileWorkflowProperties.setPartnerProfileLists(requestDTO.getPartnerProfileLists());
            profileWorkflowProperties.setClientTags(requestDTO.getClientTags());
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, String requestTag) {
        // The error text is shown as a toast, and the done item and the list are made available
        // again so the save can be retried.
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());

        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the types the superclass collects, keeping those it already lists.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Requires mTagsItem to have been built by getDefaultPropertyItems. The form is marked dirty
     * on every call, and an empty or null selection is stored as null, so later code sees no tags
     * either way.
     */
    public void onTagsListSelectionChanged(List<String> selectedValues) {
        mIsDirty = true;
        if (selectedValues != null && selectedValues.size() != 0) {
            mTagsItem.setSelectedOptions(selectedValues);
        } else {
            mTagsItem.setSelectedOptions(null);
        }
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void dismissMessageProperties() {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onDismissProfileWorkflowProperties();
        }
    }

    protected T getData() {
        return mWorkFragment.getData();
    }

    protected abstract InboundProfile getInboundProfile();

    /**
     * The inbound profile is preferred; the audience profile's properties are used only when there
     * is no inbound profile, and null comes back when neither yields any.
     */
    protected ProfileWorkflowProperties getProfileWorkflowProperties() {
        ProfileWorkflowProperties profileWorkflowProperties = null;

        InboundProfile profile = getInboundProfile();
        if (profile != null) {
            profileWorkflowProperties = profile.getProfileWorkflowProperties();
        } else {
            AudienceProfile audienceProfile = getAudienceProfile();
            if (audienceProfile != null) {
                profileWorkflowProperties = audienceProfile.getProfileWorkflowProperties();
            }
        }
        return profileWorkflowProperties;
    }

    protected AudienceProfile getAudienceProfile() {
        return mWorkFragment.getAudienceProfile();
    }

    private RetainedFragment getRetainedFragment() {
        return mWorkFragment;
    }
}
