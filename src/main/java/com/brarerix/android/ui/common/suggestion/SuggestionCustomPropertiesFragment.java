/*
 * Edits a suggestion's client and partner custom-property values, reusing the workflow properties
 * screen of the parent class. The suggestion is held in a non-UI fragment that is found again by a
 * fixed tag after activity restarts. onCreate finds or adds that holder, and onActivityCreated
 * fills it from the ArgSuggestion value. The parent class calls the overridden getters for field
 * definitions and current values. On save, the list items are read back, split by whether each
 * field is a global asset, written into the suggestion, and reported to the host through Callback.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomPropertyItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.view.items.TableItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionCustomPropertiesFragment extends CustomWorkflowPropertiesFragment {

    public static final String ArgSuggestion = "argSuggestion";
    private RetainedFragment mRetainedFragment;

    /**
     * Non-UI holder for the Suggestion being edited, so every getter and saveWorkflowProperties
     * read one shared instance.
     */
    public static class RetainedFragment extends BaseNonUiFragment {

        private Suggestion mSuggestion;

        public Suggestion getSuggestion() {
            return mSuggestion;
        }

        public void setSuggestion(Suggestion mSuggestion) {
            this.mSuggestion = mSuggestion;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // find the retained fragment on activity restarts
        mRetainedFragment = (RetainedFragment) fm
                .findFragmentByTag("retainedFragmentTagCustomPropertiesFragment");
        // create the fragment and data the first time
        if (mRetainedFragment == null) {
            // add the fragment
            mRetainedFragment = new RetainedFragment();
            // commit() runs later, but mRetainedFragment is already assigned, so the code below
            // uses the instance directly instead of looking it up by tag.
            fm.beginTransaction().add(mRetainedFragment, "retainedFragmentTagCustomPropertiesFragment")
                    .commit();
        }
    }

    @Override
    protected String getSelectedCampaignId() {
        // Returns null when the holder has no suggestion yet, for example before onActivityCreated
        // has filled it.
        Suggestion suggestion = mRetainedFragment.getSuggestion();
        if(suggestion != null) {
            return suggestion.getCampaignId();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The held suggestion is replaced only when the argument key resolves to a retained value;
        // otherwise whatever the holder already contains is kept.
        if (hasRetainedValueForKey(ArgSuggestion)) {
            Suggestion suggestion = (Suggestion) getReatinedValue(ArgSuggestion);
            mRetainedFragment.setSuggestion(suggestion);
        }
    }

    @Override
    protected List<CustomField> getCustomFields() {
        // Field definitions come from the bootstrap outbound-message custom fields, not from the
        // suggestion itself.
        return BootstrapUtil.getOutboundMessageCustomFields();
    }

    @Override
    protected Map<String, List<String>> getClientPropertyValues() {
        Suggestion suggestion = mRetainedFragment.getSuggestion();
        return suggestion.getClientCustomProperties();
    }

    @Override
    protected Map<String, List<String>> getPartnerPropertyValues() {
        Suggestion suggestion = mRetainedFragment.getSuggestion();
        return suggestion.getPartnerCustomProperties();
    }

    @Override
    protected void saveWorkflowProperties() {
        Suggestion suggestion = mRetainedFragment.getSuggestion();
        Map<String, List<String>> clientCustomFieldValues = new HashMap<String, List<String>>();
        Map<String, List<String>> partnercustomFieldValues = new HashMap<String, List<String>>();

        // Rebuilds both maps from the items currently in the adapter rather than updating the
        // existing maps.
        List<TableItem> allItems = getListAdapter().getItems();
        for (TableItem tableItem : allItems) {
            CustomField customField = null;
            List<String> selectedValues = null;
            // Two item kinds carry a field: a ListCustomPropertyItem exposes its field directly,
            // while a CustomFieldItem counts only when its user info is a CustomField. Every other
            // item is skipped.
            if (tableItem instanceof ListCustomPropertyItem) {
                ListCustomPropertyItem item = (ListCustomPropertyItem)tableItem;
                customField = item.getCustomField();
                selectedValues = item.getValues();
            } else if (tableItem instanceof CustomFieldItem) {
                CustomFieldItem item = (CustomFieldItem)tableItem;
                Object object = item.getUserInfo();
                if (object instanceof CustomField) {
                    customField = (CustomField)object;
                    selectedValues = item.getSelectedOptions();
                }
            }
            if (customField != null) {
                // Routing by isGlobalAsset: a global-asset field goes to the partner map and any
                // other field to the client map, each keyed by getFieldName. When two items share
                // a field name in the same map, the later item's values win.
                if (customField.isGlobalAsset()) {
                    partnercustomFieldValues.put(customField.getFieldName(), selectedValues);
                } else {
                    clientCustomFieldValues.put(customField.getFieldName(), selectedValues);
                }
            }
        }
        // Both maps replace the suggestion's previous values wholesale, so any field absent from
        // the list disappears from the suggestion.
        suggestion.setClientCustomProperties(clientCustomFieldValues);
        suggestion.setPartnerCustomProperties(partnercustomFieldValues);
        // When no host implements Callback, the values are still saved but nothing signals
        // completion.
        Callback callback = getCallback(Callback.class);
        if (callback != null) {
            callback.onActionItemDoneClicked();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callback to the list of callback types built by the parent class, which
        // getCallback(Callback.class) later draws on.
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callback.class);
        return classes;
    }

    public interface Callback {
        void onActionItemDoneClicked();
    }
}
