/*
 * Builds and submits a new dashboard column (a Stream) from a server-supplied column
 * configuration. The screen has one section per ColumnConfigSectionType, and each section turns
 * the selected type definition into ColumnConfigurationItem rows. Clicks on rows either open a
 * list picker or hand off to the host through Callback. Picked values come back through
 * onDialogListSelectionChanged, onAccountSelectionChanged and onDashboardSelectionChanged. All
 * edit state lives in RetainedFragment, which is found by tag or created on first use: the request
 * DTO, the selected options per field key, the last clicked row, the target dashboard id and the
 * workflow properties. Saving fills the DTO with createStreamRequestDTO and then starts the
 * retained fragment's request, with this fragment registered as its request callback.
 */
package com.brarerix.android.ui.dashboard.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.StreamRequestDTO;
import com.brarerix.android.api.services.DashboardService;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.dashboard.ColumnFieldDetails;
import com.brarerix.android.beans.dashboard.ColumnFieldKey;
import com.brarerix.android.beans.dashboard.ColumnFieldType;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.dashboard.ColumnTypeDetails;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.view.item.ColumnConfigurationItem;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.bean.NameValueField;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListNameValueFieldSelectDialogFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own sectioned data source, as the listener for the create-column web request, and as
 * the callback target for the name/value list picker dialog.
 */
public class ColumnConfigDetailFragment extends BaseWorkflowPropertiesFragment implements BaseWorkflowPropertiesFragment
        .SectionedTableItemListDataSource, WebServiceDataListener<Stream>, ListNameValueFieldSelectDialogFragment
        .Callbacks {

    /**
     * Key of the selected column type; it is copied into the retained fragment and used to look up
     * the type definition and type details.
     */
    public static final String ArgSelectedColumnConfig = "ArgSelectedColumnConfig";
    /**
     * Key of the ColumnConfiguration that holds every type definition and type detail the sections
     * are built from.
     */
    public static final String ArgColumnConfiguration = "ArgColumnConfiguration";
    /**
     * Key of the dashboard id to display name map used by the dashboard picker and by
     * onDashboardSelectionChanged.
     */
    public static final String ArgDashBoards = "ArgDashBoards";

    /**
     * Cached reference to the state-holding fragment. Read it only through getRetainedFragment,
     * which fills the cache lazily.
     */
    private RetainedFragment mRetainedFragment;
    /**
     * Dashboard id to name map. It stays null until ArgDashBoards is present, and
     * handleDashboardItemClicked does nothing while it is null or empty.
     */
    private Map<String, String> mDashboardIdVsName;

    /**
     * Section order equals enum ordinal. getSectionCount and both per-section lookups index
     * values() with the section number, so reordering the constants reorders the screen.
     */
    enum ColumnConfigSectionType {
        DASHBOARD(R.string.dashboards) {
            @Override
            public List<ColumnFieldDetails> getColumnFieldDetailsList(ColumnTypeDefinition columnTypeDefinition) {
                // The dashboard section always has exactly one row, whatever the type definition
                // holds.
                EnumSet<ColumnFieldKey> columnFieldKeyEnumSet = EnumSet.of(ColumnFieldKey.NMDB_DASHBOARD);
                List<ColumnFieldDetails> columnFieldDetailsList = createColumnFieldDetailsList(columnFieldKeyEnumSet);
                return columnFieldDetailsList;
            }
        },
        CONFIG_FIELDS(R.string.column_properties) {
            @Override
            public List<ColumnFieldDetails> getColumnFieldDetailsList(ColumnTypeDefinition columnTypeDefinition) {
                //
                // Add basic Fields
                //
                List<ColumnFieldDetails> columnFieldDetailsList;
                // A null definition yields a null list, which getListItemForSection treats the
                // same as an empty one.
                if (columnTypeDefinition == null) {
                    columnFieldDetailsList = null;
                } else {
                    // EnumSet iterates in ColumnFieldKey declaration order rather than the order
                    // written here. The type's own fields are then appended after these two rows,
                    // in the order the server listed them.
                    EnumSet<ColumnFieldKey> columnFieldKeyEnumSet = EnumSet.of(ColumnFieldKey.NMDB_COLUMN_NAME,
                            ColumnFieldKey.NMDB_COLUMN_DESCRIPTION);
                    columnFieldDetailsList = createColumnFieldDetailsList(columnFieldKeyEnumSet);

                    // Only the new ArrayList from createColumnFieldDetailsList grows here; the
                    // server's list is just read. The ColumnFieldDetails objects themselves are
                    // shared.
                    List<ColumnFieldDetails> columnTypeFields = columnTypeDefinition.getFields();
                    if (!CollectionUtils.isEmpty(columnTypeFields)) {
                        columnFieldDetailsList.addAll(columnTypeFields);
                    }
                }
                return columnFieldDetailsList;
            }
        },
        ADDITIONAL_PROPERTIES(R.string.workflow_properties) {
            @Override
            public boolean hasPermissionToShowSection(ColumnTypeDetails columnTypeDetails) {
                // With no type details the section is shown. Otherwise it is shown only when the
                // column type has workflow enabled; a hidden section keeps its header but gets no
                // rows.
                if (columnTypeDetails == null) {
                    return true;
                } else {
                    return columnTypeDetails.isWorkflowEnabled();
                }
            }

            @Override
            public List<ColumnFieldDetails> getColumnFieldDetailsList(ColumnTypeDefinition columnTypeDefinition) {
                EnumSet<ColumnFieldKey> columnFieldKeyEnumSet = EnumSet.of(ColumnFieldKey
                        .NMDB_COLUMN_ADDITIONAL_PROPERTIES);
                List<ColumnFieldDetails> columnFieldDetailsList = createColumnFieldDetailsList(columnFieldKeyEnumSet);
                return columnFieldDetailsList;
            }
        };

        /**
         * String resource id used by getHeaderItemForSection for the section title.
         */
        int sectionTitleRes;

        ColumnConfigSectionType(int sectionTitleRes) {
            this.sectionTitleRes = sectionTitleRes;
        }

        public int getSectionTitleResource() {
            return sectionTitleRes;
        }

        /**
         * Default that shows every section; only ADDITIONAL_PROPERTIES overrides it.
         */
        public boolean hasPermissionToShowSection(ColumnTypeDetails columnTypeDetails) {
            return true;
        }

        /**
         * Default of no fields. Every constant overrides it, so this is reached only by a new
         * constant that does not.
         */
        public List<ColumnFieldDetails> getColumnFieldDetailsList(ColumnTypeDefinition columnTypeDefinition) {
            return null;
        }

        /**
         * Builds a fresh, mutable list with one ColumnFieldDetails per key, so callers may append
         * to it.
         */
        List<ColumnFieldDetails> createColumnFieldDetailsList(EnumSet<ColumnFieldKey> columnFieldKeyEnumSet) {
            List<ColumnFieldDetails> columnFieldDetailsList = new ArrayList<>();
            for (ColumnFieldKey columnFieldKey : columnFieldKeyEnumSet) {
                columnFieldDetailsList.add(ColumnFieldDetails.createInstance(columnFieldKey));
            }
            return columnFieldDetailsList;
        }
    }

    /**
     * Host contract. getCallback(Callback.class) resolves it after addCallbackClasses has added
     * it; every call site skips silently when no callback is found.
     */
    public interface Callback {
        /**
         * selectedNameList carries the current dashboard id as its single entry, even though it is
         * named as a name list.
         */
        void onDashboardItemClicked(Map<String, String> dashboardIdVsNameMap, List<String> selectedNameList, boolean
                multiSelect, boolean requestByUser);

        /**
         * selectedAccountIdList is the raw ACCOUNT entry from the request properties and may be
         * null before any account is chosen.
         */
        void onAccountsItemClicked(ChannelType channelType, ColumnFieldKey columnFieldKey, ColumnTypeDefinition
                columnTypeDefinition, List<String> selectedAccountIdList, boolean multiSelect, boolean requestByUser);

        void onWorkflowPropertiesClicked(ColumnConfiguration columnConfiguration, UniversalWorkflowProperties
                workflowProperties);

        /**
         * Called only after the create request finishes, with the dashboard id the column was
         * created in and the returned stream.
         */
        void onDoneButtonClicked(String dashboardId, Stream stream);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starting in edit mode means the first row tap is handled as a field edit rather than
        // only toggling the mode in onItemClicked.
        super.onActivityCreated(savedInstanceState);
        mIsEditMode = true;
        //
        // Basic Properties
        //
        if (hasRetainedValueForKey(ArgColumnConfiguration)) {
            ColumnConfiguration columnConfiguration = getReatinedValue(ArgColumnConfiguration);
            getRetainedFragment().setColumnConfiguration(columnConfiguration);
        }
        if (hasRetainedValueForKey(ArgSelectedColumnConfig)) {
            String selectedColumnConfig = getReatinedValue(ArgSelectedColumnConfig);
            getRetainedFragment().setSelectedColumnConfig(selectedColumnConfig);
        }
        if (hasRetainedValueForKey(ArgDashBoards)) {
            mDashboardIdVsName = getReatinedValue(ArgDashBoards);
        }
        // Registers this fragment for the request lifecycle before any save can start the request.
        getRetainedFragment().setRequestCallback(this);

        // The data source is set after the retained state is filled, so sections built from it
        // already see the configuration and selected type.
        setListItemDataSource(this);
    }

    @Override
    public int getSectionCount() {
        // Always one section per enum constant, including sections that later produce no rows.
        return ColumnConfigSectionType.values().length;
    }

    @Override
    public TableItem getHeaderItemForSection(int sectionNumber) {
        // The section number is used directly as an enum ordinal; a number outside 0 to
        // values().length-1 throws.
        ColumnConfigSectionType columnConfigSectionType = ColumnConfigSectionType.values()[sectionNumber];
        TableItem headerItem = new TextHeaderItem(columnConfigSectionType.getSectionTitleResource(), null);
        return headerItem;
    }

    @Override
    public List<TableItem> getListItemForSection(int sectionNumber) {
        // Stays empty when there is no type definition, when the section is not permitted, or when
        // it has no fields.
        List<TableItem> items = new ArrayList<>();
        ColumnTypeDefinition columnTypeDefinition = getColumnTypeDefinition();
        if (columnTypeDefinition != null) {
            ColumnConfigSectionType columnConfigSectionType = ColumnConfigSectionType.values()[sectionNumber];
            ColumnTypeDetails columnTypeDetails = getColumnTypeDetail();
            boolean hasPermissionToShowSection = columnConfigSectionType.hasPermissionToShowSection
                    (columnTypeDetails);
            if (hasPermissionToShowSection) {

                List<ColumnFieldDetails> columnFieldDetailsList = columnConfigSectionType
                        .getColumnFieldDetailsList(columnTypeDefinition);
                if (!CollectionUtils.isEmpty(columnFieldDetailsList)) {
                    // Replaces the empty list rather than appending, so a section's rows come only
                    // from its field list.
                    items = createListItemForColumnFieldDetailsList(columnFieldDetailsList);
                }
            }
        }
        return items;
    }

    /**
     * Creates one row per field. A row's selection comes from the last clicked row's live options
     * if the keys match, otherwise from the stored per-key selections, otherwise from the field's
     * default value.
     */
    private List<TableItem> createListItemForColumnFieldDetailsList(List<ColumnFieldDetails> columnFieldDetailsList) {
        List<TableItem> items = new ArrayList<>();
        RetainedFragment retainedFragment = getRetainedFragment();
        ColumnConfigurationItem lastSelectedColumnItem = retainedFragment.getLastSelectedItem();
        Map<ColumnFieldKey, List<String>> columnFieldKeyVsSelectedOptions = retainedFragment
                .getColumnFieldKeyVsSelectedOptions();

        // The last clicked row carries its ColumnFieldDetails as user info; any other kind of user
        // info is ignored here.
        ColumnFieldDetails lastSelectedColumnFieldDetails = null;
        if (lastSelectedColumnItem != null) {
            Object userInfo = lastSelectedColumnItem.getUserInfo();
            if (userInfo instanceof ColumnFieldDetails) {
                lastSelectedColumnFieldDetails = (ColumnFieldDetails) userInfo;
            }
        }

        for (ColumnFieldDetails columnFieldDetails : columnFieldDetailsList) {
            ColumnFieldKey columnFieldKeyEnum = columnFieldDetails.getColumnFieldKeyEnum();
            // Forces QUERY fields to a text area. This changes the shared ColumnFieldDetails, so
            // the change persists across rebuilds.
            if (columnFieldKeyEnum.equals(ColumnFieldKey.QUERY)) {
                columnFieldDetails.setColumnFieldType(ColumnFieldType.TEXTAREA);
            }

            // Rows are created anew on each rebuild, so the last clicked row is matched by field
            // key rather than by identity, and its options are carried into the fresh row.
            if (lastSelectedColumnFieldDetails != null && lastSelectedColumnFieldDetails
                    .getColumnFieldKeyEnum().equals(columnFieldDetails.getColumnFieldKeyEnum())) {
                ColumnConfigurationItem columnConfigurationItem = ColumnConfigurationItem
                        .createListItem(columnFieldDetails);
                columnConfigurationItem.setSelectedOptions(lastSelectedColumnItem.getSelectedOptions());
                items.add(columnConfigurationItem);
            } else {
                ColumnConfigurationItem columnConfigurationItem = ColumnConfigurationItem
                        .createListItem(columnFieldDetails);
                List<String> selectedOptions = columnFieldKeyVsSelectedOptions.get(columnFieldDetails
                        .getColumnFieldKeyEnum());
                // The default is used only when nothing is stored for the key. It is shown as the
                // row's display value and also pushed into the request DTO, so an untouched field
                // is still sent.
                if (CollectionUtils.isEmpty(selectedOptions)) {
                    String defaultValue = columnFieldDetails.getDefaultValue();
                    if (!TextUtils.isEmpty(defaultValue)) {
                        selectedOptions = new ArrayList<>();
                        selectedOptions.add(defaultValue);
                        //update requestDTO
                        updateRequestDTO(columnFieldDetails);
                    }
                }
                columnConfigurationItem.setSelectedOptions(selectedOptions);
                items.add(columnConfigurationItem);
            }
        }
        return items;
    }

    /**
     * Turns a field's default display name into its option value in the request properties. For
     * example, a default of "Descending" with options Descending→DESC gives properties[key] =
     * ["DESC"].
     */
    private void updateRequestDTO(ColumnFieldDetails columnFieldDetails) {
        if (columnFieldDetails != null) {
            RetainedFragment retainedFragment = getRetainedFragment();
            StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
            ColumnFieldKey columnFieldKeyEnum = columnFieldDetails.getColumnFieldKeyEnum();
            Map<ColumnFieldKey, List<String>> properties = requestDTO.getProperties();
            switch (columnFieldKeyEnum) {
                // For the archived filter a default resets archived to null, which
                // handleShowItemClicked shows as "all".
                case SHOW_ONLY_ARCHIVED:
                    requestDTO.setArchived(null);
                    break;
                default:
                    List<NameValueField> options = columnFieldDetails.getOptions();
                    if (!CollectionUtils.isEmpty(options)) {
                        String defaultValue = columnFieldDetails.getDefaultValue();
                        for (NameValueField nameValueField : options) {
                            // Names are compared case-insensitively. Each match replaces the
                            // previous put, so if several options share the name, the last one
                            // wins.
                            if (defaultValue.equalsIgnoreCase(nameValueField.getName())) {
                                // UNKNOWN keys are never written to the request properties.
                                if (columnFieldKeyEnum != ColumnFieldKey.UNKNOWN) {
                                    // A one-element list holding the matching option's value, not
                                    // its display name.
                                    properties.put(columnFieldKeyEnum, new ArrayList<String>() {
                                        {
                                            add(nameValueField.getValue());
                                        }
                                    });
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // Outside edit mode a tap only switches to edit mode and retitles the done menu item; the
        // tapped row is not handled.
        if (!mIsEditMode) {
            mIsEditMode = true;
            mMenuDoneItem.setTitle(R.string.done);
        } else {
            if (clickedItem instanceof ColumnConfigurationItem) {
                ColumnConfigurationItem columnConfigurationItem = (ColumnConfigurationItem) clickedItem;
                RetainedFragment retainedFragment = getRetainedFragment();
                // Recorded before dispatch, because the picker and host callbacks later write
                // their results into this row through getLastSelectedItem.
                retainedFragment.setLastSelectedItem(columnConfigurationItem);
                // Assumes every ColumnConfigurationItem built here carries ColumnFieldDetails as
                // user info; any other user info would fail this cast.
                ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) columnConfigurationItem.getUserInfo();
                ColumnFieldKey columnFieldKeyEnum = columnFieldDetails.getColumnFieldKeyEnum();
                switch (columnFieldKeyEnum) {
                    case SHOW_ONLY_ARCHIVED:
                        handleShowItemClicked();
                        break;
                    case NMDB_DASHBOARD:
                        handleDashboardItemClicked();
                        break;
                    case ACCOUNT:
                        handleAccountsItemClicked(columnFieldDetails, columnFieldKeyEnum);
                        break;
                    case NMDB_COLUMN_ADDITIONAL_PROPERTIES:
                        handleAdditionalPropertiesClicked();
                        break;
                    // Fields with options open the list picker. Fields without options fall back
                    // to the superclass handling for the row.
                    default:
                        List<NameValueField> options = columnFieldDetails.getOptions();
                        if (!CollectionUtils.isEmpty(options)) {
                            handleItemClicked(columnConfigurationItem, columnFieldDetails);
                            // The break sits inside the if; the else branch reaches the end of the
                            // switch anyway.
                            break;
                        } else {
                            super.onItemClicked(clickedItem, position);
                        }
                }
            } else {
                super.onItemClicked(clickedItem, position);
            }
        }
    }

    /**
     * Opens a single-choice picker for the archived filter. The preselection is derived from the
     * DTO: null becomes "all", otherwise "true" or "false".
     */
    private void handleShowItemClicked() {
        RetainedFragment retainedFragment = getRetainedFragment();
        StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
        //
        // calculate selected options
        //
        Boolean archived = requestDTO.getArchived();

        // Reads the row just recorded by onItemClicked to get the prompt text and the option list.
        ColumnConfigurationItem lastSelectedItem = retainedFragment.getLastSelectedItem();
        if (lastSelectedItem != null) {
            Object userInfo = lastSelectedItem.getUserInfo();
            if (userInfo instanceof ColumnFieldDetails) {
                ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) userInfo;
                List<String> selectedValues = new ArrayList<>();
                if (archived == null) {
                    selectedValues.add("all");
                } else {
                    selectedValues.add(String.valueOf(archived));
                }
                List<NameValueField> options = columnFieldDetails.getOptions();
                //
                // show list of options
                //
                showListSelection(lastSelectedItem.getFieldName(), options, selectedValues,
                        false, ColumnFieldKey.SHOW_ONLY_ARCHIVED);
            }
        }
    }

    /**
     * Hands dashboard choice to the host as a single-select request marked as not user-initiated,
     * preselecting the current dashboard id. onDashboardSelectionChanged is the entry that applies
     * a chosen id.
     */
    private void handleDashboardItemClicked() {
        if (!Utilities.isEmpty(mDashboardIdVsName)) {
            Object callback = getCallback(Callback.class);
            if (callback != null) {
                RetainedFragment retainedFragment = getRetainedFragment();
                // Still "-1" when no dashboard has been chosen yet.
                final String selectedDashboardId = retainedFragment.getDashboardId();
                ((Callback) callback).onDashboardItemClicked(mDashboardIdVsName, new ArrayList<String>() {
                    {
                        add(selectedDashboardId);
                    }
                }, false, false);
            }
        }
    }

    /**
     * Opens the generic picker for an option field, preselecting the values already stored for its
     * key in the request properties.
     */
    private void handleItemClicked(ColumnConfigurationItem columnConfigurationItem, ColumnFieldDetails
            columnFieldDetails) {
        ColumnFieldKey columnFieldKeyEnum = columnFieldDetails.getColumnFieldKeyEnum();
        List<NameValueField> options = columnFieldDetails.getOptions();
        if (!CollectionUtils.isEmpty(options)) {
            String fieldName = columnFieldDetails.getColumnFieldName();

            RetainedFragment retainedFragment = getRetainedFragment();
            StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
            Map<ColumnFieldKey, List<String>> properties = requestDTO.getProperties();
            // Holds option values (not display names), because onDialogListSelectionChanged and
            // updateRequestDTO store values here.
            List<String> selectedOptions = properties.get(columnFieldKeyEnum);
            if (selectedOptions == null) {
                selectedOptions = new ArrayList<>();
            }
            // The picker is multi-select only when the row's field type is PICKLIST_MULTISELECT;
            // the field key goes along as dialog user info for routing.
            showListSelection(fieldName, options, selectedOptions,
                    (columnConfigurationItem.getFieldType() == FieldType.PICKLIST_MULTISELECT),
                    columnFieldKeyEnum);
        }
    }

    /**
     * Passes the retained workflow properties object to the host. populateWorkflowProperties later
     * copies from this same object, so whatever it holds at save time is sent.
     */
    private void handleAdditionalPropertiesClicked() {
        RetainedFragment retainedFragment = getRetainedFragment();
        UniversalWorkflowProperties workflowProperties = retainedFragment.getWorkflowProperties();
        ColumnConfiguration columnConfiguration = getRetainedFragment().getColumnConfiguration();

        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onWorkflowPropertiesClicked(columnConfiguration, workflowProperties);
        }
    }

    /**
     * Collects what the host needs for account picking. The column configuration must already be
     * set here, or the type definition lookup fails.
     */
    private void handleAccountsItemClicked(ColumnFieldDetails columnFieldDetails, ColumnFieldKey columnFieldKeyEnum) {
        RetainedFragment retainedFragment = getRetainedFragment();
        StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
        ColumnConfiguration columnConfiguration = retainedFragment.getColumnConfiguration();
        String selectedColumnConfig = retainedFragment.getSelectedColumnConfig();
        ColumnTypeDefinition columnTypeDefinition = columnConfiguration.getTypeDefinition()
                .get(selectedColumnConfig);

        Map<ColumnFieldKey, List<String>> properties = requestDTO.getProperties();
        // May be null if no account has been chosen yet; onAccountSelectionChanged fills this
        // entry as strings.
        List<String> selectedAccountIdList = properties.get(columnFieldKeyEnum);

        // The host receives the column's channel, the field's multi-select flag, and the inverse
        // of the field's required flag as its last argument.
        ChannelType channelType = columnConfiguration.getColumnChannel();
        boolean multiSelect = columnFieldDetails.isMultiSelect();
        boolean isReqired = columnFieldDetails.isRequired();

        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onAccountsItemClicked(channelType, columnFieldKeyEnum, columnTypeDefinition,
                    selectedAccountIdList, multiSelect, !isReqired);
        }
    }

    /**
     * Shows the shared name/value picker under a fixed tag, with this fragment as its callbacks.
     * The userInfo passed here is a ColumnFieldKey in every call site, which
     * onDialogListSelectionChanged relies on.
     */
    private void showListSelection(String promptText, List<NameValueField> nameValueFieldList, List<String>
            selectedOptions, boolean
            multiSelect, Object userInfo) {
        BaseActivity activity = (BaseActivity) getActivity();
        FragmentUtils.showListSelectionWithNAmeValuePairs(activity, promptText,
                nameValueFieldList, selectedOptions, multiSelect, userInfo,
                "listPickerDialogFragmentTag", this);
    }

    @Override
    protected void onCustomFieldListValuesChanged(List<String> oldValues, List<String> newValues, Object userInfo) {
        super.onCustomFieldListValuesChanged(oldValues, newValues, userInfo);
        if (userInfo instanceof ColumnFieldDetails) {
            ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) userInfo;
            getRetainedFragment().setColumnFieldKeyVsSelectedOptions(columnFieldDetails
                    .getColumnFieldKeyEnum(), newValues);
        }
    }

    @Override
    protected void onCustomFieldTextChanged(String oldText, final String newText, Object userInfo) {
        super.onCustomFieldTextChanged(oldText, newText, userInfo);
        if (userInfo instanceof ColumnFieldDetails) {
            ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) userInfo;
            getRetainedFragment().setColumnFieldKeyVsSelectedOptions(columnFieldDetails
                    .getColumnFieldKeyEnum(), new ArrayList<String>() {{
                add(newText);
            }});
        }
    }

    @Override
    public void onDialogListSelectionChanged(ListNameValueFieldSelectDialogFragment dialogFragment, List<NameValueField>
            nameValueFieldList) {
        // Only dialogs opened through showListSelection carry a ColumnFieldKey; results from other
        // dialogs are ignored.
        Object dialogUserInfo = dialogFragment.getUserInfo();
        if (dialogUserInfo instanceof ColumnFieldKey) {
            ColumnConfigurationItem lastSelectedItem = getRetainedFragment().getLastSelectedItem();
            if (lastSelectedItem != null) {
                Object userInfo = lastSelectedItem.getUserInfo();
                if (userInfo instanceof ColumnFieldDetails) {
                    ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) userInfo;
                    List<NameValueField> options = columnFieldDetails.getOptions();

                    RetainedFragment retainedFragment = getRetainedFragment();
                    StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();

                    ColumnFieldKey columnFieldKeyEnum = (ColumnFieldKey) dialogUserInfo;

                    // Display names go into the per-key selection map and the row, while option
                    // values go into the request DTO.
                    List<String> selectedOptions = new ArrayList<>();
                    for (NameValueField nameValueField : nameValueFieldList) {
                        selectedOptions.add(nameValueField.getName());
                    }
                    getRetainedFragment().setColumnFieldKeyVsSelectedOptions(columnFieldKeyEnum,
                            selectedOptions);

                    switch (columnFieldKeyEnum) {
                        case SHOW_ONLY_ARCHIVED:
                            // Empty selection or "all" clears archived to null. Any other value
                            // goes through Boolean.valueOf, which yields true only for "true" in
                            // any case and false for everything else.
                            if (!CollectionUtils.isEmpty(options)) {
                                if (CollectionUtils.isEmpty(nameValueFieldList)) {
                                    requestDTO.setArchived(null);
                                } else {
                                    NameValueField nameValueField = nameValueFieldList.get(0);
                                    String selectedValue = nameValueField.getValue();
                                    if (selectedValue.equals("all")) {
                                        requestDTO.setArchived(null);
                                    } else {
                                        requestDTO.setArchived(Boolean.valueOf(selectedValue));
                                    }
                                    // The row is relabelled only when something was picked; an
                                    // empty pick clears archived but leaves the row text.
                                    lastSelectedItem.setSelectedOptions(selectedOptions);
                                }
                            }
                            break;
                        // The first picked entry's value is taken as the dashboard id; an empty
                        // pick changes nothing.
                        case NMDB_DASHBOARD:
                            if (!CollectionUtils.isEmpty(nameValueFieldList)) {
                                NameValueField nameValueField = nameValueFieldList.get(0);
                                String dashboardId = nameValueField.getValue();
                                retainedFragment.setDashboardId(dashboardId);
                                lastSelectedItem.setSelectedOptions(selectedOptions);
                            }
                            break;
                        default:
                            // An empty pick clears the row's display but leaves any existing
                            // request property for the key in place.
                            if (CollectionUtils.isEmpty(nameValueFieldList)) {
                                lastSelectedItem.setSelectedOptions(new ArrayList<String>());
                            } else {
                                List<String> selectedValues = new ArrayList<>();
                                // Values are written only when the field defines options,
                                // replacing the whole list for the key. For example, picking
                                // "Ascending" with value "ASC" gives properties[SORT_ORDER] =
                                // ["ASC"].
                                if (!CollectionUtils.isEmpty(options)) {
                                    for (NameValueField nameValueField : nameValueFieldList) {
                                        selectedValues.add(nameValueField.getValue());
                                    }
                                    Map<ColumnFieldKey, List<String>> properties = requestDTO
                                            .getProperties();
                                    properties.put(columnFieldKeyEnum, selectedValues);
                                    lastSelectedItem.setSelectedOptions(selectedOptions);
                                }
                            }
                            break;
                    }
                    // Redraws the list so the updated row options show.
                    getListAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void saveWorkflowProperties() {
        createStreamRequestDTO();
        RetainedFragment retainedFragment = getRetainedFragment();
        retainedFragment.startRequest();
    }


    /**
     * Fills the retained DTO in place. Server defaults are merged first and only into absent keys,
     * then option-less row values overwrite their keys. The configuration, selected type and its
     * definition must all be present, or the lookups fail.
     */
    private StreamRequestDTO createStreamRequestDTO() {
        RetainedFragment retainedFragment = getRetainedFragment();
        StreamRequestDTO streamRequestDTO = retainedFragment.getRequestDTO();
        ColumnConfiguration columnConfiguration = retainedFragment.getColumnConfiguration();
        Map<String, ColumnTypeDefinition> typeDefinition = columnConfiguration.getTypeDefinition();
        ColumnTypeDefinition columnTypeDefinition = typeDefinition.get(retainedFragment.getSelectedColumnConfig());

        // channel
        streamRequestDTO.setChannel(columnConfiguration.getColumnChannel());

        //column color
        streamRequestDTO.setColumnColor("#e7e7e7");

        //source type
        streamRequestDTO.setSourceType(columnTypeDefinition.getSourceType());

        //sort field
        streamRequestDTO.setSortField(getSortField(columnTypeDefinition, retainedFragment
                .getColumnFieldKeyVsSelectedOptions()));

        //populate default properties
        Map<String, List<String>> defaultProperties = columnTypeDefinition.getDefaultProperties();
        populateDefaultProperties(defaultProperties, streamRequestDTO);

        //columnConfiguration fields
        populateColumnConfigurationFields(streamRequestDTO);

        //workflow properties
        populateWorkflowProperties();
        return streamRequestDTO;
    }

    /**
     * Starts from the type's default sort field and order. "Scheduled Time" as the first
     * OUTBOUND_SORT_BY selection switches the field to SCHEDULED_TIME, and "Ascending" as the
     * first SORT_ORDER selection switches the order to ASC. Any other selection, for example
     * "Descending", keeps the default.
     */
    private SortField getSortField(ColumnTypeDefinition columnTypeDefinition, Map<ColumnFieldKey, List<String>>
            mColumnFieldKeyVsSelectedOptions) {
        // Returns a fresh SortField on each call, so the definition's default object is never
        // modified.
        SortField sortField = new SortField();
        String fieldName = columnTypeDefinition.getDefaultSortField().getFieldName();
        String order = columnTypeDefinition.getDefaultSortField().getOrder();
        //Outbound sort field
        if (!CollectionUtils.isEmpty(mColumnFieldKeyVsSelectedOptions.get(ColumnFieldKey.OUTBOUND_SORT_BY))
                && mColumnFieldKeyVsSelectedOptions.get(ColumnFieldKey
                .OUTBOUND_SORT_BY).get(0).equals("Scheduled Time")) {
            fieldName = "SCHEDULED_TIME";
        }
        //Outbound sort order
        if (!CollectionUtils.isEmpty(mColumnFieldKeyVsSelectedOptions.get(ColumnFieldKey.SORT_ORDER))
                && mColumnFieldKeyVsSelectedOptions.get(ColumnFieldKey.SORT_ORDER).
                get(0).equals("Ascending")) {
            order = "ASC";
        }

        sortField.setFieldName(fieldName);
        sortField.setOrder(order);
        return sortField;
    }

    /**
     * Copies server defaults into the request properties, keeping entries already present. Keys that
     * are not ColumnFieldKey names are skipped silently, because valueOf throws and the exception
     * is ignored.
     */
    private void populateDefaultProperties(Map<String, List<String>> defaultProperties, StreamRequestDTO
            streamRequestDTO) {
        // A null or empty default map leaves the request properties unchanged.
        if (!Utilities.isEmpty(defaultProperties)) {
            // add default properties if required
            Map<ColumnFieldKey, List<String>> requestDTOProperties = streamRequestDTO.getProperties();

            Set<String> keySet = defaultProperties.keySet();
            for (String key : keySet) {
                ColumnFieldKey columnFieldKey = null;
                try {
                    columnFieldKey = ColumnFieldKey.valueOf(key);
                } catch (Exception e) {

                }
                // A key that is already present blocks its default even when its list is null or
                // empty.
                if (columnFieldKey != null && !requestDTOProperties.containsKey(columnFieldKey)) {
                    requestDTOProperties.put(columnFieldKey, defaultProperties.get(key));
                }
            }
        }
    }

    /**
     * Only the default population exists; this is the single entry point used by
     * createStreamRequestDTO.
     */
    private void populateColumnConfigurationFields(StreamRequestDTO streamRequestDTO) {
        populateDefaultColumnConfigurationFields(streamRequestDTO);
    }

    /**
     * Reads the adapter's current rows, so only sections that produced rows contribute. It sets
     * the request type to the selected type key and copies option-less row values into the
     * properties.
     */
    private void populateDefaultColumnConfigurationFields(StreamRequestDTO streamRequestDTO) {
        //
        // Map -- request
        // key -- ColumnField
        // value -- List<properties>
        List<TableItem> items = getListAdapter().getItems();
        // With no rows, neither the type nor the properties are touched.
        if (!CollectionUtils.isEmpty(items)) {
            String type = getRetainedFragment().getSelectedColumnConfig();
            streamRequestDTO.setType(type);

            Map<ColumnFieldKey, List<String>> properties = streamRequestDTO.getProperties();
            // A missing map is replaced by a new one, which setProperties stores back at the end.
            if (properties == null) {
                properties = new HashMap<>();
            }

            for (TableItem item : items) {
                if (item instanceof ColumnConfigurationItem) {
                    ColumnConfigurationItem columnConfigurationItem = (ColumnConfigurationItem) item;
                    Object userInfo = columnConfigurationItem.getUserInfo();
                    if (userInfo instanceof ColumnFieldDetails) {
                        ColumnFieldDetails columnFieldDetails = (ColumnFieldDetails) userInfo;
                        ColumnFieldKey columnFieldKey = columnFieldDetails.getColumnFieldKeyEnum();
                        // UNKNOWN fields are skipped like unsupported keys.
                        if (columnFieldKey != ColumnFieldKey.UNKNOWN) {
                            List<String> selectedOptions = columnConfigurationItem.getSelectedOptions();
                            List<String> options = columnConfigurationItem.getSelectedOptions();
                            List<NameValueField> nameValueFieldList = columnFieldDetails.getOptions();
                            if (columnFieldKey != null) {
                                switch (columnFieldKey) {
                                    // Dashboard and account are skipped here; the dashboard id is
                                    // sent separately and accounts are written by
                                    // onAccountSelectionChanged. Category is skipped as well.
                                    case NMDB_DASHBOARD:
                                    case ACCOUNT:
                                    case CATEGORY:
                                        break;
                                    case NMDB_COLUMN_NAME:
                                        // Like description, the name is set only when the row has
                                        // a selection.
                                        if (!CollectionUtils.isEmpty(options)) {
                                            streamRequestDTO.setName(options.get(0));
                                        }
                                        break;
                                    case NMDB_COLUMN_DESCRIPTION:
                                        if (!CollectionUtils.isEmpty(options)) {
                                            streamRequestDTO.setDescription(options.get(0));
                                        }
                                        break;
                                    default:
                                        // Only option-less fields are copied from the row. For
                                        // option fields the row holds display names while the DTO
                                        // already holds values written by the picker handling or
                                        // by updateRequestDTO.
                                        if (CollectionUtils.isEmpty(nameValueFieldList)) {
                                            properties.put(columnFieldKey, selectedOptions);
                                        }
                                        break;
                                }
                            } else {
                                // A null key ends the whole method, so later rows are skipped and
                                // setProperties is not called.
                                return;
                            }
                        }
                    }
                }
            }
            streamRequestDTO.setProperties(properties);
        }
    }

    /**
     * Copies every workflow property field from the retained object into the DTO, including null
     * fields, which overwrite earlier values.
     */
    private void populateWorkflowProperties() {
        RetainedFragment retainedFragment = getRetainedFragment();
        UniversalWorkflowProperties workflowProperties = retainedFragment.getWorkflowProperties();
        StreamRequestDTO streamRequestDTO = retainedFragment.getRequestDTO();
        //populate client custom properties if any
        streamRequestDTO.setClientCustomProperties(workflowProperties.getClientCustomProperties());

        //populate partner custom properties if any
        streamRequestDTO.setPartnerCustomProperties(workflowProperties.getPartnerCustomProperties());

        //populate priority if any
        streamRequestDTO.setPriority(workflowProperties.getPriority());

        //populate assign to user if any
        streamRequestDTO.setAssignedToUserId(workflowProperties.getAssignedToUserId());

        //populate tags if any
        streamRequestDTO.setTags(workflowProperties.getTags());

        //populate sentiment if any
        streamRequestDTO.setSentiment(workflowProperties.getSentiment());

        //populate spam if any
        streamRequestDTO.setSpam(workflowProperties.getSpam());

        //populate status if any
        streamRequestDTO.setStatus(workflowProperties.getStatus());
    }

    /**
     * Applies the host's account choice. It stores the ids as strings under ACCOUNT and shows
     * screen names in the last clicked row, which must be set, so this belongs after an account
     * row tap. A null list clears both; [12, 40] gives ACCOUNT = ["12", "40"].
     */
    public void onAccountSelectionChanged(List<Long> selectedAccountsId) {
        RetainedFragment retainedFragment = getRetainedFragment();

        ColumnConfigurationItem lastSelectedItem = retainedFragment.getLastSelectedItem();
        StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
        Map<ColumnFieldKey, List<String>> properties = requestDTO.getProperties();


        selectedAccountsId = selectedAccountsId == null ? new ArrayList<Long>() : selectedAccountsId;
        List<String> selectedAccountIds = new ArrayList<>();
        List<String> selectedAccountNames = new ArrayList<>();
        for (Long accountId : selectedAccountsId) {
            // Each id is resolved through BootstrapUtil so the row can show a screen name instead
            // of the raw id.
            Account selectedAccount = BootstrapUtil.getAccount(accountId);
            selectedAccountNames.add(selectedAccount.getScreenName());
            selectedAccountIds.add(String.valueOf(accountId));
        }
        properties.put(ColumnFieldKey.ACCOUNT, selectedAccountIds);
        lastSelectedItem.setSelectedOptions(selectedAccountNames);
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Applies the host's dashboard choice, using only the first id; a null or empty list changes
     * nothing.
     */
    public void onDashboardSelectionChanged(List<String> selectedDashboardIds) {
        RetainedFragment retainedFragment = getRetainedFragment();

        ColumnConfigurationItem lastSelectedItem = retainedFragment.getLastSelectedItem();
        if (!CollectionUtils.isEmpty(selectedDashboardIds)) {
            String selectedDashboardId = selectedDashboardIds.get(0);
            List<String> selectedDashboardName = new ArrayList<>();
            // Scans the keys for the chosen id. An id missing from the map still becomes the
            // target dashboard, but the row then shows no name.
            Set<String> dashboardIds = mDashboardIdVsName.keySet();
            for (String dashboardId : dashboardIds) {
                if (dashboardId.equals(selectedDashboardId)) {
                    selectedDashboardName.add(mDashboardIdVsName.get(dashboardId));
                }
            }
            lastSelectedItem.setSelectedOptions(selectedDashboardName);
            retainedFragment.setDashboardId(selectedDashboardId);

            getListAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Returns the cached state holder, else the one registered under the tag, else a new one that
     * is added. commit runs later, so the cached field is what keeps this instance from adding a
     * second copy before the transaction executes.
     */
    private RetainedFragment getRetainedFragment() {
        if (mRetainedFragment != null) {
            return mRetainedFragment;
        } else {
            FragmentManager fm = getFragmentManager();
            mRetainedFragment = (RetainedFragment) fm.findFragmentByTag("RETAINED_FRAGMENT_TAG");
            if (mRetainedFragment != null) {
                return mRetainedFragment;
            } else {
                mRetainedFragment = new RetainedFragment();
                fm.beginTransaction().add(mRetainedFragment, "RETAINED_FRAGMENT_TAG").commit();
            }
        }
        return mRetainedFragment;
    }

    @Override
    public void onStartRequest(NetworkListener<Stream> networkListener, int requestCode, String requestTag) {
        RetainedFragment retainedFragment = getRetainedFragment();
        StreamRequestDTO requestDTO = retainedFragment.getRequestDTO();
        String dashboardId = retainedFragment.getDashboardId();
        new DashboardService().createNewColumn(dashboardId, requestDTO, networkListener);
    }

    @Override
    public void onRequestFinished(int requestCode, String requestTag) {
        // Reads the created stream held by the retained fragment and forwards it, with the
        // dashboard id, to the host.
        Stream data = getRetainedFragment().getData();
        RetainedFragment retainedFragment = getRetainedFragment();
        String dashboardId = retainedFragment.getDashboardId();

        Object callback = getCallback(Callback.class);
        if (callback != null) {
            ((Callback) callback).onDoneButtonClicked(dashboardId, data);
        }
    }

    @Override
    public void onRequestFailed(NetworkError networkError, int requestCode, String requestTag) {
        // Shows the creation-failed message; the retained DTO and selections are kept, so a later
        // save resends them.
        ViewUtils.showError(R.string.column_creation_failed, getActivity());
    }

    /**
     * Holds the state that the screen keeps across its own recreation: the configuration, the
     * selected type, the request DTO and workflow properties, the last clicked row, per-key
     * selections and the target dashboard. It also runs the create request.
     */
    public static class RetainedFragment extends BaseWebServiceFragment<Stream> {
        private ColumnConfiguration mColumnConfiguration;
        private String mSelectedColumnConfig;
        /**
         * Created eagerly so getters return a usable DTO before any edit, unless a setter is given
         * null.
         */
        private StreamRequestDTO mRequestDTO = new StreamRequestDTO();
        private UniversalWorkflowProperties mWorkflowProperties = new UniversalWorkflowProperties();
        /**
         * Null until the first row tap; several handlers return early or depend on it being set.
         */
        private ColumnConfigurationItem mLastSelectedItem = null;
        /**
         * Field key to selected display names, fed by text edits, list edits and picker results,
         * and read when rows are rebuilt and when the sort field is built.
         */
        private Map<ColumnFieldKey, List<String>> mColumnFieldKeyVsSelectedOptions = new HashMap<>();
        /**
         * "-1" until a dashboard is picked.
         */
        private String mDashboardId = "-1";

        @Override
        protected boolean shouldAutoInitiateRequest() {
            return false;
        }

        public ColumnConfiguration getColumnConfiguration() {
            return mColumnConfiguration;
        }

        public void setColumnConfiguration(ColumnConfiguration columnConfiguration) {
            mColumnConfiguration = columnConfiguration;
        }

        public String getSelectedColumnConfig() {
            return mSelectedColumnConfig;
        }

        public void setSelectedColumnConfig(String selectedColumnConfig) {
            mSelectedColumnConfig = selectedColumnConfig;
        }

        public StreamRequestDTO getRequestDTO() {
            return mRequestDTO;
        }

        public void setRequestDTO(StreamRequestDTO requestDTO) {
            mRequestDTO = requestDTO;
        }

        public UniversalWorkflowProperties getWorkflowProperties() {
            return mWorkflowProperties;
        }

        public void setWorkflowProperties(UniversalWorkflowProperties workflowProperties) {
            mWorkflowProperties = workflowProperties;
        }

        public String getDashboardId() {
            return mDashboardId;
        }

        public void setDashboardId(String dashboardId) {
            mDashboardId = dashboardId;
        }

        public ColumnConfigurationItem getLastSelectedItem() {
            return mLastSelectedItem;
        }

        public void setLastSelectedItem(ColumnConfigurationItem lastSelectedItem) {
            mLastSelectedItem = lastSelectedItem;
        }

        public Map<ColumnFieldKey, List<String>> getColumnFieldKeyVsSelectedOptions() {
            return mColumnFieldKeyVsSelectedOptions;
        }

        /**
         * Replaces the whole list for the key. The list itself is stored, not copied, so later
         * changes to the passed list show through.
         */
        public void setColumnFieldKeyVsSelectedOptions(ColumnFieldKey columnFieldKey, List<String> selectedOptions) {
            mColumnFieldKeyVsSelectedOptions.put(columnFieldKey, selectedOptions);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }

    /**
     * Finds the type details whose column type equals the selected type key, by linear search. It
     * returns null when nothing matches. getListItemForSection calls it only after a type
     * definition was found, which means the configuration is non-null.
     */
    private ColumnTypeDetails getColumnTypeDetail() {
        RetainedFragment retainedFragment = getRetainedFragment();  // holds the selected column config type
        if (retainedFragment == null) {
            return null;
        }
        String selectedColumnConfig = retainedFragment.getSelectedColumnConfig();
        ColumnConfiguration columnConfiguration = retainedFragment.getColumnConfiguration();

        List<ColumnTypeDetails> columnTypeDetailsList = columnConfiguration.getTypes();
        if (!CollectionUtils.isEmpty(columnTypeDetailsList)) {
            for (ColumnTypeDetails columnTypeDetails : columnTypeDetailsList) {
                String columnType = columnTypeDetails.getColumnType();
                if (columnType.equals(selectedColumnConfig)) {
                    return columnTypeDetails;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe lookup of the selected type's definition. It returns null when no type is
     * selected, no configuration is set, or the definition map is empty, and getListItemForSection
     * then shows no rows.
     */
    private ColumnTypeDefinition getColumnTypeDefinition() {
        ColumnTypeDefinition columnTypeDefinition = null;
        RetainedFragment retainedFragment = getRetainedFragment();  // holds the selected column config type
        if (retainedFragment != null) {
            String selectedColumnConfig = retainedFragment.getSelectedColumnConfig();
            ColumnConfiguration columnConfiguration = retainedFragment.getColumnConfiguration();
            if (!TextUtils.isEmpty(selectedColumnConfig) && columnConfiguration != null) {
                Map<String, ColumnTypeDefinition> typeDefinitionMap = columnConfiguration.getTypeDefinition();
                if (!Utilities.isEmpty(typeDefinitionMap)) {
                    columnTypeDefinition = typeDefinitionMap.get(selectedColumnConfig);
                }
            }
        }
        return columnTypeDefinition;
    }

}
