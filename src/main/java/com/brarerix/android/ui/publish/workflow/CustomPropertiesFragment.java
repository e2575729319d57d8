/*
 * Edits client and partner custom property values for a publishing workflow on top of
 * CustomWorkflowPropertiesFragment, supplying its inputs and reporting its output.
 * onActivityCreated finds or adds a view-less RetainedFragment under a class-based tag and copies
 * each argument that is present into it. The overridden getters then serve the base class from
 * that one holder. When the base class saves, saveWorkflowProperties collects the updated maps and
 * hidden field names and hands them to the host through Callbacks. The getters dereference
 * mRetainedFragment, so they rely on onActivityCreated having run first.
 */
package com.brarerix.android.ui.publish.workflow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomPropertiesFragment extends CustomWorkflowPropertiesFragment {

    // args
    public static final String ArgReadOnlyMode = "SMID:readOnlyMode:Publishing:Workflow";
    /**
     * Argument names under which CustomPropertiesActivity stores shared-memory keys.
     * ArgReadOnlyMode above belongs with them.
     */
    public static final String ArgClientProperties = "SMID:argClientProperties:Publishing:CustomProperties";
    public static final String ArgPartnerProperties = "SMID:argPartnerProperties:Publishing:CustomProperties";
    public static final String ArgCustomFields = "SMID:Publishing:CustomProperties";
    public static final String ArgCampaignId = "SMID:CampaignId:Publishing:Workflow";
    public static final String ArgCampaignIdList = "SMID:CampaignIdList:Publishing:Workflow";

    /**
     * Set in onActivityCreated, either to an existing holder found by tag or to a new one. It is
     * null before that.
     */
    private RetainedFragment mRetainedFragment;

    /**
     * View-less holder for the six inputs. Each field is null until its setter is called, and the
     * setters store references without copying.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private Map<String, List<String>> clientProperties;
        private Map<String, List<String>> partnerProperties;
        private List<CustomField> customFields;
        /**
         * A Boolean object so that null can mean "not supplied", as distinct from false.
         */
        private Boolean readOnlyMode;
        private String mCampaignId;
        private List<String> mCampaignIdList;

        public Map<String, List<String>> getClientProperties() {
            return clientProperties;
        }

        public void setClientProperties(final Map<String, List<String>> clientProperties) {
            this.clientProperties = clientProperties;
        }

        public Map<String, List<String>> getPartnerProperties() {
            return partnerProperties;
        }

        public void setPartnerProperties(final Map<String, List<String>> partnerProperties) {
            this.partnerProperties = partnerProperties;
        }

        public List<CustomField> getCustomFields() {
            return customFields;
        }

        public void setCustomFields(final List<CustomField> customFields) {
            this.customFields = customFields;
        }

        public void setReadOnlyMode(Boolean readOnlyMode) {
            this.readOnlyMode = readOnlyMode;
        }

        public Boolean isReadOnlyMode() {
            return readOnlyMode;
        }

        public void setCampaignId(String campaignId) {
            mCampaignId = campaignId;
        }

        public String getCampaignId() {
            return mCampaignId;
        }

        public void setCampaignIdList(List<String> campaignIdList) {
            mCampaignIdList = campaignIdList;
        }

        public List<String> getCampaignIdList() {
            return mCampaignIdList;
        }
    }

    /**
     * Implemented by the host activity. getCallback can resolve it only because addCallbackClasses
     * registers it.
     */
    public interface Callbacks {

        void onCustompropertiesUpdated(final Map<String, List<String>> clientProperties, final Map<String, List<String>> partnerProperties, final Set<String> hiddenCustomField);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base view is built first. The edit flag is then set to true, and supportsEditMode
        // separately decides whether editing is offered.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // default value
        mIsEditMode = true;

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looking the holder up by tag first reuses one already attached under the same tag
        // instead of adding a second.
        FragmentManager fm = getFragmentManager();
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // create the retained fragment if it does not exist yet
        if (mRetainedFragment == null) {
            // commit only schedules the add. The local reference is used at once, so the setters
            // below work whether or not the transaction has run yet.
            mRetainedFragment = new RetainedFragment();

            // add the fragment without any view
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }

        // read client properties and add to retained fragment.
        if (hasRetainedValueForKey(ArgClientProperties)) {
            // Every argument present overwrites the holder's field each time this runs. An absent
            // argument leaves the current value in place.
            final Map<String, List<String>> initialClientProperties = (Map<String, List<String>>) getReatinedValue(ArgClientProperties);
            mRetainedFragment.setClientProperties(initialClientProperties);
        }
        // read Partner properties and add to retained fragment.
        if (hasRetainedValueForKey(ArgPartnerProperties)) {
            final Map<String, List<String>> initialPartnerProperties = (Map<String, List<String>>) getReatinedValue(ArgPartnerProperties);
            mRetainedFragment.setPartnerProperties(initialPartnerProperties);
        }
        // read Custom fields array and add to retained fragment.
        if (hasRetainedValueForKey(ArgCustomFields)) {
            final List<CustomField> customFields = (List<CustomField>) getReatinedValue(ArgCustomFields);
            mRetainedFragment.setCustomFields(customFields);
        }
        // read readOnlyMode property and add to retained fragment.
        if (hasRetainedValueForKey(ArgReadOnlyMode)) {
            final Boolean readOnlyMode = (Boolean) getReatinedValue(ArgReadOnlyMode);
            mRetainedFragment.setReadOnlyMode(readOnlyMode);
        }
        // read Campaign property and add to retained fragment.
        if (hasRetainedValueForKey(ArgCampaignId)) {
            final String campaignId = (String) getReatinedValue(ArgCampaignId);
            mRetainedFragment.setCampaignId(campaignId);
        }

        // read Campaign List property and add to retained fragment.
        if (hasRetainedValueForKey(ArgCampaignIdList)) {
            final List<String> campaignIdList = (List<String>) getReatinedValue(ArgCampaignIdList);
            mRetainedFragment.setCampaignIdList(campaignIdList);
        }
    }

    @Override
    protected boolean supportsEditMode() {
        // Only an explicit TRUE turns editing off. For example, null gives true, FALSE gives true,
        // and TRUE gives false.
        final Boolean isReadOnlyMode = mRetainedFragment.isReadOnlyMode();

        return (isReadOnlyMode == null || !isReadOnlyMode);
    }

    @Override
    protected String getSelectedCampaignId() {
        return mRetainedFragment.getCampaignId();
    }

    @Override
    protected List<String> getSelectedCampaignIdList() {
        return mRetainedFragment.getCampaignIdList();
    }

    @Override
    protected List<CustomField> getCustomFields() {
        // When no custom fields were supplied, or the list counts as empty by
        // CollectionUtils.isEmpty, the app-wide outbound message custom fields are used instead.
        List<CustomField> customFields = mRetainedFragment.getCustomFields();
        if (CollectionUtils.isEmpty(customFields)) {
            customFields = BootstrapUtil.getOutboundMessageCustomFields();
        }
        return customFields;
    }

    @Override
    public Map<String, List<String>> getClientPropertyValues() {
        // Returns the holder's map as is. This is null when the activity passed no client
        // properties, and likewise for partner properties below.
        return mRetainedFragment.getClientProperties();
    }

    @Override
    public Map<String, List<String>> getPartnerPropertyValues() {
        return mRetainedFragment.getPartnerProperties();
    }

    @Override
    protected void saveWorkflowProperties() {

        // The updated maps and hidden field names come from base-class methods, gathered before
        // the host is notified.
        Map<String, List<String>> clientCustomProperties = updateClientCustomProperties();
        Map<String, List<String>> partnerCustomProperties = updatePartnerCustomProperties();
        Set<String> hiddenCustomField = getHiddenCustomFiled();

        // If the host does not implement Callbacks, nothing is sent, and the activity's result is
        // not set.
        Object callback = getCallback(Callbacks.class);
        if (callback != null) {
            ((Callbacks) callback).onCustompropertiesUpdated(clientCustomProperties, partnerCustomProperties, hiddenCustomField);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Appends Callbacks to the base list so that getCallback in saveWorkflowProperties can
        // find the host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);

        return callbackClasses;
    }

    private String getRetainedFragmentTag() {
        // The tag is built from the runtime class name, so each fragment class gets its own holder
        // tag.
        return getClass().getName() + ":nonRetainedFragmentTag";
    }
}
