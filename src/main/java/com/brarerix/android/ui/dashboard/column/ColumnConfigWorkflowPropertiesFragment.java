/*
 * Lets the user view and edit a column's workflow settings (assignee, priority, sentiment, status,
 * spam and custom partner or client properties), held in a non-UI RetainedFragment that all reads
 * and writes go through. onActivityCreated finds or adds that holder and loads into it any column
 * configuration and earlier workflow properties passed in as retained values. The list rows are
 * built from the holder's properties. Clicking the Assign row opens a name/value selection dialog,
 * and its result is written back to the holder and to the clicked row. saveWorkflowProperties
 * copies every row back into the properties, then tells the host through
 * Callback.onDoneButtonClicked.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.beans.User;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.properties.MessageDefaultProperty;
import com.brarerix.android.ui.common.properties.MessageSentiment;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.bean.NameValueField;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListNameValueFieldSelectDialogFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Workflow Properties Fragment for the column config Activity
 */
public class ColumnConfigWorkflowPropertiesFragment extends CustomWorkflowPropertiesFragment
        implements ListNameValueFieldSelectDialogFragment.Callbacks {
    // Argument keys
    public static final String ArgColumnConfiguration = "ArgColumnConfiguration";
    /**
     * Both keys are read in onActivityCreated through hasRetainedValueForKey and getReatinedValue;
     * the second one carries an existing UniversalWorkflowProperties to start editing from.
     */
    public static final String ArgUniversalWorkflowProperties = "ArgUniversalWorkflowProperties";

    //Instance fragment
    private RetainedFragment mRetainedFragment;

    // Last selected item
    private ListCustomFieldTableItem mLastSelectedItem;

    /**
     * Runs before any list getter reads the holder, so the column configuration and properties
     * loaded here decide which rows appear.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager fm = getFragmentManager();
        // Check to see if we have retained the worker fragment.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("RETAINED_FRAGMENT_TAG");

        // If not retained (or first time running), we need to create it.
        if (mRetainedFragment == null) {
            mRetainedFragment = new RetainedFragment();
            // commit only schedules the add, so the new holder is kept in mRetainedFragment and
            // used from there at once, not looked up by tag.
            fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }

        // Save the column configuration data.
        if (hasRetainedValueForKey(ArgColumnConfiguration)) {
            ColumnConfiguration columnConfiguration = (ColumnConfiguration) getReatinedValue(ArgColumnConfiguration);
            getRetainedFragment().setColumnConfiguration(columnConfiguration);
        }

        // Save the earlier configuration
        if (hasRetainedValueForKey(ArgUniversalWorkflowProperties)) {
            UniversalWorkflowProperties universalWorkflowProperties = (UniversalWorkflowProperties) getReatinedValue(
                    ArgUniversalWorkflowProperties);
            getRetainedFragment().setWorkflowProperties(universalWorkflowProperties);
        }
    }

    /**
     * OUTBOUND columns get the outbound message fields and every other channel gets the inbound
     * ones; a missing configuration or channel returns null.
     */
    @Override
    protected List<CustomField> getCustomFields() {
        List<CustomField> customFields = null;

        ColumnConfiguration columnConfiguration = getRetainedFragment().getColumnConfiguration();
        if (columnConfiguration != null) {
            ChannelType columnChannel = columnConfiguration.getColumnChannel();

            if (columnChannel != null) {
                switch (columnChannel) {
                case OUTBOUND:
                    customFields = BootstrapUtil.getOutboundMessageCustomFields();
                    break;
                default:
                    customFields = BootstrapUtil.getInboundMessageCustomFields();
                    break;
                }
            }
        }
        return customFields;
    }

    /**
     * The holder starts with an empty properties object, so this returns null only if a null was
     * set into it.
     */
    @Override
    protected Map<String, List<String>> getPartnerPropertyValues() {
        UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();

        return workflowProperties != null ? workflowProperties.getPartnerCustomProperties() : null;
    }

    @Override
    protected Map<String, List<String>> getClientPropertyValues() {
        UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();

        return workflowProperties != null ? workflowProperties.getClientCustomProperties() : null;
    }

    /**
     * Builds rows for every MessageDefaultProperty except Tags; in view mode getItems drops
     * properties that have no values, while in edit mode each of them gets a row.
     */
    @Override
    protected List<ListCustomFieldTableItem> getDefaultPropertyItems(boolean editMode) {
        List<ListCustomFieldTableItem> defaultItems = new ArrayList<>();

        defaultItems.addAll(getItems(EnumSet.complementOf(EnumSet.of(MessageDefaultProperty.Tags)), editMode));

        return defaultItems;
    }

    /**
     * A null item is ignored; only the Assign property is handled here, and every other row,
     * including rows whose userInfo is not a MessageDefaultProperty, goes to the base class.
     */
    @Override
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem clickedItem, int position) {
        if (clickedItem != null) {
            // Stored before dispatching so that onDialogListSelectionChanged knows which row's
            // subtitle to update when the dialog answers.
            mLastSelectedItem = clickedItem;

            // Check to see if you have the item user info
            Object userInfo = clickedItem.getUserInfo();

            if (userInfo instanceof MessageDefaultProperty) {
                MessageDefaultProperty messageDefaultProperty = (MessageDefaultProperty) userInfo;
                switch (messageDefaultProperty) {
                case Assign:
                    handleAssignedToItemClicked(messageDefaultProperty);
                    break;
                default:
                    super.onCustomFieldItemClicked(clickedItem, position);
                    break;
                }

            } else {
                super.onCustomFieldItemClicked(clickedItem, position);
            }
        }
    }

    /**
     * Handles the click on the Assign default message property.
     * Shows the assignable users with the currently assigned ones selected.
     * @param messageDefaultProperty
     */
    private void handleAssignedToItemClicked(MessageDefaultProperty messageDefaultProperty) {
        List<NameValueField> nameValueFieldList = new ArrayList<>();

        // Each assignable user becomes one NameValueField, with "First Last" as the name and the
        // id as a decimal string as the value; for example, id 42 gives the value "42". With no
        // assignable users no dialog is shown.
        List<Long> assignmentUserIds = BootstrapUtil.getAssignmentUserIds();
        if (!CollectionUtils.isEmpty(assignmentUserIds)) {
            for (Long _userId : assignmentUserIds) {
                User user = BootstrapUtil.getUser(_userId);
                String name = user.getFirstName() + " " + user.getLastName();
                NameValueField nameValueField = new NameValueField(name, String.valueOf(_userId));
                nameValueFieldList.add(nameValueField);
            }

            UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();
            List<Long> assignedToUserIds = workflowProperties.getAssignedToUserId();

            // The current assignee ids are turned into strings in the same form as the field
            // values above, so the dialog can show them as preselected.
            List<String> assignedToUserIdInString = new ArrayList<>();
            if (!CollectionUtils.isEmpty(assignedToUserIds)) {
                for (Long _userId : assignedToUserIds) {
                    assignedToUserIdInString.add(String.valueOf(_userId));
                }
            }

            // Asks the dialog for a single choice; the result handler still accepts a list.
            boolean multiSelect = false;
            // The property is passed as userInfo and read back from the dialog in
            // onDialogListSelectionChanged to tell which setting changed.
            showListSelection(MessageDefaultProperty.Assign.getFieldName(), nameValueFieldList,
                    assignedToUserIdInString, multiSelect, messageDefaultProperty);
        }
    }

    /**
     * To show the list selection
     * @param fieldName
     * @param nameValueFieldList
     * @param selectedValues
     * @param multiSelect
     * @param userInfo
     */
    private void showListSelection(String fieldName, List<NameValueField> nameValueFieldList,
            List<String> selectedValues, boolean multiSelect, Object userInfo) {
        final BaseActivity baseActivity = (BaseActivity) getActivity();

        // This fragment is passed as the receiver of the dialog's Callbacks, which is why it
        // implements ListNameValueFieldSelectDialogFragment.Callbacks.
        FragmentUtils.showListSelectionWithNAmeValuePairs(baseActivity, fieldName, nameValueFieldList,
                selectedValues, multiSelect, userInfo, "listPickerDialogFragmentTag", this);
    }

    /**
     * With no rows in the adapter nothing is written and the callback is not called.
     */
    @Override
    protected void saveWorkflowProperties() {

        /**
         * Updating {@link UniversalWorkflowProperties} from the items and
         * notifying the callback.
         */
        List<TableItem> items = getListAdapter().getItems();

        if (!CollectionUtils.isEmpty(items)) {
            for (TableItem item : items) {

                if (item instanceof ListCustomFieldTableItem) {
                    ListCustomFieldTableItem listCustomFieldTableItem = (ListCustomFieldTableItem) item;

                    Object userInfo = listCustomFieldTableItem.getUserInfo();

                    // Only default-property rows are written here; custom-field rows are collected
                    // by updatePartnerCustomProperties and updateClientCustomProperties below,
                    // which replace both maps as a whole.
                    if (userInfo != null && userInfo instanceof MessageDefaultProperty) {
                        MessageDefaultProperty messageDefaultProperty = (MessageDefaultProperty) userInfo;
                        updateWorkflowForMessageDefaultProperty(messageDefaultProperty, listCustomFieldTableItem);
                    }
                }
            }

            UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();
            workflowProperties.setPartnerCustomProperties(updatePartnerCustomProperties());
            workflowProperties.setClientCustomProperties(updateClientCustomProperties());

            // Resolvable because addCallbackClasses registers Callback; null when the host does
            // not provide one.
            Object callback = getCallback(Callback.class);

            if (callback != null) {
                ((Callback) callback).onDoneButtonClicked();
            }
        }
    }

    // Callback methods for the list selection.
    @Override
    public void onDialogListSelectionChanged(ListNameValueFieldSelectDialogFragment dialogFragment,
            List<NameValueField> nameValueFieldList) {
        // userInfo is the property that showListSelection passed to the dialog.
        Object userInfo = dialogFragment.getUserInfo();

        if (userInfo instanceof MessageDefaultProperty) {
            MessageDefaultProperty messageDefaultProperty = (MessageDefaultProperty) userInfo;

            UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();

            // Stays empty for an empty selection or any other property, which clears the options
            // shown on the row.
            List<String> subtitleValues = new ArrayList<String>();

            switch (messageDefaultProperty) {
            case Assign:
                // An empty selection stores an empty list, not null, so reading the assignees back
                // later still gets a list.
                if (CollectionUtils.isEmpty(nameValueFieldList)) {
                    workflowProperties.setAssignedToUserId(new ArrayList<Long>());
                } else {
                    List<Long> assignedToUserIds = new ArrayList<Long>();

                    for (NameValueField nameValueField : nameValueFieldList) {
                        subtitleValues.add(nameValueField.getName());
                        // Values are the id strings built in handleAssignedToItemClicked, parsed
                        // back, so "42" becomes 42L; the names become the row subtitle.
                        assignedToUserIds.add(Long.valueOf(nameValueField.getValue()));
                    }
                    workflowProperties.setAssignedToUserId(assignedToUserIds);
                }
                break;
            default:
                break;
            }

            // Updates the row saved in onCustomFieldItemClicked, then redraws the list so the new
            // subtitle shows.
            mLastSelectedItem.setSelectedOptions(subtitleValues);

            getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Updates the workflow properties for the default messages.
     * @param message
     *            {@link MessageDefaultProperty}
     * @param listItem
     *            {@link ListCustomFieldTableItem}
     */
    private void updateWorkflowForMessageDefaultProperty(MessageDefaultProperty message,
            ListCustomFieldTableItem listItem) {
        // Writes one row's selected option strings into the matching field of the holder's
        // properties; properties not listed in the switch are left unchanged.
        UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();
        List<String> selectedOptions = listItem.getSelectedOptions();

        // A cleared row holds no selection (null), which clears the stored value like an empty
        // selection.
        if (selectedOptions == null) {
            selectedOptions = new ArrayList<String>();
        }
        switch (message) {
        // Priority, status and tags keep the option strings exactly as selected.
        case Priority:
            workflowProperties.setPriority(selectedOptions);
            break;
        case Sentiment:
            // Each option is mapped through MessageSentiment.IntValue, and options with no mapping
            // (null) are dropped, so two options of which only one maps give a one-element list.
            List<Integer> values = new ArrayList<>();
            for (String selectedOption : selectedOptions) {
                Integer sentimentIntegerValue = MessageSentiment.IntValue(selectedOption);
                if (sentimentIntegerValue != null) {
                    values.add(sentimentIntegerValue);
                }
            }
            workflowProperties.setSentiment(values);
            break;
        case Status:
            workflowProperties.setStatus(selectedOptions);
            break;
        case Tags:
            workflowProperties.setTags(selectedOptions);
            break;
        case Spam:
            // Spam takes only the first option; Boolean.valueOf gives true only for "true" in
            // any letter case, and false for anything else. No option clears it.
            if (selectedOptions.isEmpty()) {
                workflowProperties.setSpam(null);
            } else {
                String isSpam = selectedOptions.get(0);
                workflowProperties.setSpam(Boolean.valueOf(isSpam));
            }
            break;
        default:
            break;
        }
    }

    /**
     * To get the custom fields Items.
     * @param messageDefaultProperties
     * @param editMode
     */
    private List<CustomFieldItem> getItems(EnumSet<MessageDefaultProperty> messageDefaultProperties, boolean editMode) {
        // EnumSet iterates in enum declaration order, so the rows follow the order of
        // MessageDefaultProperty.
        List<CustomFieldItem> customFieldItemList = new ArrayList<>();
        UniversalWorkflowProperties workflowProperties = getRetainedFragment().getWorkflowProperties();

        for (MessageDefaultProperty messageDefaultProperty : messageDefaultProperties) {
            CustomFieldItem customFieldItem = getItem(messageDefaultProperty, workflowProperties, editMode);
            if (customFieldItem != null) {
                customFieldItemList.add(customFieldItem);
            }
        }

        return customFieldItemList;
    }

    /**
     * Generate Items from custom fields
     * @param messageDefaultProperty
     * @param workflowProperties
     * @param editMode
     */
    private CustomFieldItem getItem(MessageDefaultProperty messageDefaultProperty,
            UniversalWorkflowProperties workflowProperties, boolean editMode) {
        CustomFieldItem customFieldItem = null;

        List<String> values = messageDefaultProperty.getValues(workflowProperties);

        // A row is made when the property has values or when editing; otherwise null is returned
        // and getItems leaves it out.
        if (!CollectionUtils.isEmpty(values) || editMode) {
            customFieldItem = new CustomFieldItem(messageDefaultProperty, values);
        }

        return customFieldItem;
    }

    /**
     * Falls back to adding a fresh holder under the same tag, which starts with no column
     * configuration and an empty UniversalWorkflowProperties.
     */
    private RetainedFragment getRetainedFragment() {
        RetainedFragment retainedFragment = null;

        if (mRetainedFragment != null) {
            retainedFragment = mRetainedFragment;
        } else {
            final FragmentManager fm = getFragmentManager();

            mRetainedFragment = new RetainedFragment();

            fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();

            retainedFragment = mRetainedFragment;
        }
        return retainedFragment;
    }

    /**
     * Adds Callback to the base class's list so that getCallback(Callback.class) in
     * saveWorkflowProperties can find the host.
     */
    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);

        return callbackClasses;
    }

    // Callback if the all default and custom items are configured
    public interface Callback {
        /**
         * Called after saveWorkflowProperties has written every row into the workflow properties.
         */
        void onDoneButtonClicked();
    }

    /**
     * The Retained Fragment for the Column configuration
     */
    public static class RetainedFragment extends BaseNonUiFragment {
        private ColumnConfiguration mColumnConfiguration;
        private UniversalWorkflowProperties mWorkflowProperties;

        /**
         * Creating an empty properties object up front lets the rows and the Assign flow read it
         * before any value is set.
         */
        public RetainedFragment() {
            mWorkflowProperties = new UniversalWorkflowProperties();
        }

        public ColumnConfiguration getColumnConfiguration() {
            return mColumnConfiguration;
        }

        public void setColumnConfiguration(ColumnConfiguration columnConfiguration) {
            this.mColumnConfiguration = columnConfiguration;
        }

        public UniversalWorkflowProperties getWorkflowProperties() {
            return mWorkflowProperties;
        }

        public void setWorkflowProperties(UniversalWorkflowProperties workflowProperties) {
            this.mWorkflowProperties = workflowProperties;
        }
    }
}
