/*
 * Lists an outbound message's default and custom workflow properties and saves changes to them.
 * The message and module live in a nested RetainedFragment, found or added by tag, which also runs
 * the save request; that request starts only from saveWorkflowProperties. onStartRequest builds a
 * new Taxonomy on a background thread, keeps it on the worker and sends it for a Post together
 * with its id and version. On a 200 or 204 response, onRequestFinished copies the tags and custom
 * properties into the message, bumps the post version and informs the host. Edit mode depends on
 * module, planner permission, account groups, message type and status.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;

import com.android.volley.NetworkResponse;
import com.brarerix.android.R;
import com.brarerix.android.api.services.OutboundMessageService;
import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.properties.MessageDefaultProperty;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;
import com.brarerix.truffle.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageWorkflowPropertiesFragment extends CustomWorkflowPropertiesFragment implements WebServiceDataListener<NetworkResponse> {

    /**
     * Key for the message in the parent's retained values; ArgModule has the same text as the
     * activity's ModuleSharedMemId.
     */
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:Workflow:Properties";

    public static final String ArgModule = "SMID:argModule:Module:Activity";

    private CustomFieldItem mTagsItem;

    /**
     * Holds the message, module and request taxonomy, and runs the save request.
     */
    private RetainedFragment mWorkFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        mWorkFragment = (RetainedFragment) fm.findFragmentByTag("outboundMessageWorkflowPropertySelectionRetainedFragment");

        if (mWorkFragment == null) {
            mWorkFragment = new RetainedFragment();
            fm.beginTransaction().add(mWorkFragment, "outboundMessageWorkflowPropertySelectionRetainedFragment").commit();
        }

        // Rebound on every creation so that responses reach this instance.
        mWorkFragment.setRequestCallback(this);

        BaseOutboundMessage retainedOutboundMessage = getOutboundMessage();
        // The parent's retained value is copied to the worker only when the worker has no message
        // yet, so a message already on the worker is never replaced.
        if (retainedOutboundMessage == null && hasRetainedValueForKey(ArgOutboundMessage)) {
            BaseOutboundMessage savedOutboundMessage = (BaseOutboundMessage) getReatinedValue(ArgOutboundMessage);
            mWorkFragment.setOutboundMessage(savedOutboundMessage);
        }

        Module module = getModule();
        if (module == null && hasRetainedValueForKey(ArgModule)) {
            Module savedModule = (Module) getReatinedValue(ArgModule);
            mWorkFragment.setModule(savedModule);
        }

        // The list starts hidden; onRequestFailed shows it again.
        setListShown(false);
    }

    @Override
    protected boolean supportsEditMode() {
        boolean supportsEditMode = false;

        if (mWorkFragment != null) {
            // Only posts without account groups can be edited
            Module module = getModule();
            // Passes when there is no module, the module is not PLANNER, or the user has planner
            // EDIT permission. For example, PLANNER without EDIT keeps the result false.
            if (module == null || module != Module.PLANNER || PermissionUtil.hasPermission(PermissionBasedEntity.PLANNER, PermissionType
                    .EDIT)) {
                BaseOutboundMessage outboundMessage = mWorkFragment.getOutboundMessage();

                // Only a Post without account groups whose status is SENT, SCHEDULED or APPROVAL
                // can be edited, and then only with publishing permission for all of its accounts;
                // every other status stays false.
                if (!MessageUtil.hasAccountGroups(outboundMessage) && outboundMessage instanceof Post) {
                    BaseOutboundMessage.OutboundMessageStatus messageStatus = outboundMessage.getMessageStatus();
                    switch (messageStatus) {
                        case SENT:
                        case SCHEDULED:
                        case APPROVAL:
                            supportsEditMode = MessageUtil.hasPublishingPermissionForAllAccounts(outboundMessage);
                            break;
                    }
                }
            }
        }

        return supportsEditMode;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In read-only mode the parent's done item is relabelled Done.
        if (!supportsEditMode()) {
            // showing done item
            mMenuDoneItem.setTitle(R.string.done);
        }
    }

    @Override
    protected List<ListCustomFieldTableItem> getDefaultPropertyItems(boolean editMode) {
        List<ListCustomFieldTableItem> defaultItems = new ArrayList<ListCustomFieldTableItem>();

        Taxonomy taxonomy;
        // The tags row is built only when bootstrap enables tagging; otherwise no default rows are
        // returned and mTagsItem is left as it was.
        boolean enableTags = BootstrapUtil.shouldEnableTaggingInQuickPost();
        if (enableTags) {
            taxonomy = getOutboundMessage().getTaxonomy();
            List<String> tags = taxonomy.getTags();

            // getItem may return null, in which case the row is left out and mTagsItem is null.
            mTagsItem = getItem(MessageDefaultProperty.Tags, tags, editMode);
            if (mTagsItem != null) {
                defaultItems.add(mTagsItem);
            }
        }

        return defaultItems;
    }

    private CustomFieldItem getItem(MessageDefaultProperty messageDeafultProperty, List<String> tags, boolean editMode) {
        List<String> values = tags;
        // Example: empty tags with editMode false gives null (no row); with editMode true it gives
        // an item with the empty values, so tags can be added.
        return CollectionUtils.isEmpty(values) && !editMode ? null : new CustomFieldItem(messageDeafultProperty, values);
    }

    @Override
    protected List<CustomField> getCustomFields() {
        return BootstrapUtil.getOutboundMessageCustomFields();
    }

    @Override
    public Map<String, List<String>> getClientPropertyValues() {
        Taxonomy taxonomy = getOutboundMessage().getTaxonomy();
        // Returns null when the message has no taxonomy.
        return taxonomy != null ? taxonomy.getClientCustomProperties() : null;
    }

    @Override
    public Map<String, List<String>> getPartnerPropertyValues() {
        Taxonomy taxonomy = getOutboundMessage().getTaxonomy();
        return taxonomy != null ? taxonomy.getPartnerCustomProperties() : null;
    }

    @Override
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem selectedItem, int position) {
        String fieldName = selectedItem.getFieldName();
        // The tags row opens the tag picker through the host; every other row is handled by the
        // parent.
        if (fieldName.equals(MessageDefaultProperty.Tags.getFieldName())) {
            showSuggestedTags(selectedItem.getSelectedOptions());
        } else {
            super.onCustomFieldItemClicked(selectedItem, position);
        }
    }

    @Override
    protected String getSelectedCampaignId() {
        BaseOutboundMessage baseOutboundMessage = getOutboundMessage();
        if (baseOutboundMessage != null) {
            Taxonomy taxonomy = baseOutboundMessage.getTaxonomy();
            if (taxonomy != null) {
                return taxonomy.getCampaignId();
            }
        }

        return null;
    }

    private void showSuggestedTags(List<String> selectedTags) {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onShowSuggestedMessageTags(selectedTags);
        }
    }

    public void onTagsListSelectionChanged(List<String> selectedValues) {
        // Sets the parent's dirty flag. A null or empty selection is stored as null, so a later
        // save sends no tags.
        mIsDirty = true;
        if (selectedValues == null || selectedValues.size() == 0) {
            mTagsItem.setSelectedOptions(null);
        } else {
            mTagsItem.setSelectedOptions(selectedValues);
        }
        // Redraws the list so the row shows the new tags.
        getListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void saveWorkflowProperties() {
        // The worker never starts on its own (shouldAutoInitiateRequest is false), so this is
        // where the save request begins.
        mWorkFragment.startRequest();
    }

    @Override
    public void onStartRequest(final NetworkListener<NetworkResponse> callbackListener, int requestCode, String requestTag) {
        // The current taxonomy is captured before the thread starts; the campaign id and shortener
        // domain are copied from it unchanged.
        final Taxonomy taxonomy = getOutboundMessage().getTaxonomy();
        // The taxonomy is built and the service is called on a new thread; the listener passed in
        // receives the response.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Taxonomy newTaxonomy = new Taxonomy();
                newTaxonomy.setCampaignId(taxonomy.getCampaignId());
                newTaxonomy.setUrlShortnerDomain(taxonomy.getUrlShortnerDomain());

                // Tags are set only for a non-empty selection; otherwise the new taxonomy's tags
                // are left unset.
                if (mTagsItem != null && !CollectionUtils.isEmpty(mTagsItem.getSelectedOptions())) {
                    newTaxonomy.setTags(mTagsItem.getSelectedOptions());
                }

                Map<String, List<String>> clientCustomPropertyValues = updateClientCustomProperties();
                Map<String, List<String>> partnerCustomPropertyValues = updatePartnerCustomProperties();

                newTaxonomy.setClientCustomProperties(clientCustomPropertyValues);
                newTaxonomy.setPartnerCustomProperties(partnerCustomPropertyValues);

                // Kept on the worker so that onRequestFinished can copy the sent values into the
                // message once the response arrives.
                mWorkFragment.setRequestTaxonomy(newTaxonomy);

                BaseOutboundMessage outboundMessage = getOutboundMessage();
                if (outboundMessage instanceof Post) {
                    Post post = (Post) outboundMessage;
                    (new OutboundMessageService()).updateProperties(post.getPostId(), post.getVersion(), newTaxonomy, callbackListener,
                            callbackListener);
                } else if (outboundMessage instanceof Message) {
                }
            }
        });
        thread.start();
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // The response is read from the worker, which stored it.
        NetworkResponse response = mWorkFragment.getData();

        // Only 200 or 204 count as success; any other code leaves the message unchanged and calls
        // no callback.
        if (response.statusCode == 200 || response.statusCode == 204) {
            BaseOutboundMessage message = getOutboundMessage();
            Taxonomy taxonomy = message.getTaxonomy();
            Taxonomy requestTaxonomy = mWorkFragment.getRequestTaxonomy();

            taxonomy.setTags(requestTaxonomy.getTags());
            taxonomy.setClientCustomProperties(requestTaxonomy.getClientCustomProperties());
            taxonomy.setPartnerCustomProperties(requestTaxonomy.getPartnerCustomProperties());

            if (message instanceof Post) {
                Post post = (Post) message;
                // Increments the local version, e.g. 3 to 4, so the next update sends the bumped
                // value.
                post.setVersion(post.getVersion() + 1);
            }

            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                // The host activity returns RESULT_OK and finishes.
                callback.onMessageWorkflowPropertiesUpdated(taxonomy);
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, int requestCode, String requestTag) {
        String errorMessage = VolleyUtils.getMessage(error);
        ViewUtils.showErrorInToast(errorMessage, getActivity());

        // Re-enables done and shows the list so the save can be tried again.
        mMenuDoneItem.setEnabled(true);
        setListShown(true);
    }

    @Override
    protected void dismissMessageProperties() {
        Callbacks callback = getCallback(Callbacks.class);
        if (callback != null) {
            callback.onDissmissMessageWorkflowProperties(this);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Registers Callbacks so that getCallback(Callbacks.class) can resolve the host.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }


    private BaseOutboundMessage getOutboundMessage() {
        // Returns null until the worker has been given a message, either by the holder path or
        // from a retained value.
        return mWorkFragment.getOutboundMessage();
    }

    private Module getModule() {
        return mWorkFragment.getModule();
    }

    /**
     * Headless worker that holds the NetworkResponse along with the module, the message and the
     * taxonomy of the last save request.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<NetworkResponse> {

        @Override
        protected boolean shouldAutoInitiateRequest() {
            // Off, so the request waits for saveWorkflowProperties.
            return false;
        }

        private Module mModule;
        public Module getModule() {
            return mModule;
        }

        public void setModule(Module module) {
            mModule = module;
        }

        private BaseOutboundMessage mOutboundMessage;
        public BaseOutboundMessage getOutboundMessage() {
            return mOutboundMessage;
        }

        public void setOutboundMessage(BaseOutboundMessage outboundMessage) {
            mOutboundMessage = outboundMessage;
        }

        /**
         * Taxonomy sent by the most recent save, read back in onRequestFinished.
         */
        private Taxonomy mTaxonomy;
        public Taxonomy getRequestTaxonomy() {
            return mTaxonomy;
        }

        public void setRequestTaxonomy(Taxonomy taxonomy) {
            mTaxonomy = taxonomy;
        }

    }

    /**
     * Implemented by MessageWorkflowPropertiesActivity, which finishes on an update or a dismiss
     * and opens the tags screen on request.
     */
    public interface Callbacks {

        public void onMessageWorkflowPropertiesUpdated(Taxonomy taxonomy);

        public void onShowSuggestedMessageTags(List<String> selectedTags);

        public void onDissmissMessageWorkflowProperties(MessageWorkflowPropertiesFragment fragment);

    }


}
