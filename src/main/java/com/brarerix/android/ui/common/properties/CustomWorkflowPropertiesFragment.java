/*
 * Builds a sectioned, editable list of workflow properties from custom fields supplied by subclass
 * hooks, and keeps dependent fields in step with the fields that control them. After
 * super.onCreate the fragment registers itself as its own section data source, so the base class
 * pulls headers and rows through getSectionCount, getHeaderItemForSection and
 * getListItemForSection. Building the client and partner sections fills the
 * controlling-id-to-dependents map, and later value changes are resolved against that map. When a
 * controlling field's values change, updateDependencies re-checks each dependent with
 * canShowProperty and then narrows its options, inserts its row, or removes it. Removed rows have
 * their positions and names kept in shared maps so they can be restored later.
 */
package com.brarerix.android.ui.common.properties;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brarerix.android.R;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.CustomFieldController;
import com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.BaseWorkflowPropertiesFragment.SectionedTableItemListDataSource;
import com.brarerix.android.ui.common.view.item.CustomFieldItem;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.android.ui.common.view.item.ListValuesFormatter;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link CustomWorkflowPropertiesFragment} responsible for handling client and partner workflow
 */
public class CustomWorkflowPropertiesFragment extends BaseWorkflowPropertiesFragment implements SectionedTableItemListDataSource {

    // cacheing dependency map for custom fields
    private Map<String, List<CustomField>> mFieldIdvsDependencyMap = new HashMap<>();
    // caching the controlling field id vs the controlling custom field
    private Map<String, CustomField> mControlledFieldIdMap = new HashMap<>();
    // maintaining positions of each added field before hiding
    private Map<String, Integer> mCustomFieldVsPositionMap = new HashMap<>();
    // names of the hidden custom fields
    private Set<String> mHiddenCustomFieldName = new HashSet<>();

    protected boolean isMergedAllEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here makes the base fragment ask this class for every section header and row
        // list.
        setListItemDataSource(this);
    }

    @Override
    public int getSectionCount() {
        // There are four constants, so this yields 3 sections, mapped by ordinal to DEFAULT,
        // CLIENT and PARTNER; COMMON, the last constant, never gets a section of its own.
        return PropertyFieldType.values().length - 1;
    }

    @Override
    public TableItem getHeaderItemForSection(int section) {
        // The section index maps straight to the enum ordinal, so section 1 gives CLIENT and its
        // header title resource.
        PropertyFieldType propertyFieldType = getPropertyFieldType(section);
        return new TextHeaderItem(propertyFieldType.getSectionTitleResource(), null);
    }

    @Override
    public List<TableItem> getListItemForSection(int section) {
        PropertyFieldType propertyFieldType = getPropertyFieldType(section);
        List<ListCustomFieldTableItem> items = constructPropertyItems(propertyFieldType);
        // The DEFAULT hook returns null unless a subclass overrides it, so null becomes an empty
        // list and the base class always receives a list.
        if (items == null) items = new ArrayList<>();
        // The copy widens the element type from ListCustomFieldTableItem to TableItem for the data
        // source contract.
        return new ArrayList<TableItem>(items);
    }

    @Override
    protected final void onItemClicked(TableItem clickedItem, int position) {
        // Custom field rows go to an overridable hook; every other row type keeps the base class
        // handling.
        if (clickedItem instanceof ListCustomFieldTableItem) {
            onCustomFieldItemClicked((ListCustomFieldTableItem) clickedItem, position);
        } else {
            super.onItemClicked(clickedItem, position);
        }
    }

    /**
     * By default this does what the base class does; subclasses override it to react to custom
     * field taps.
     */
    protected void onCustomFieldItemClicked(ListCustomFieldTableItem clickedItem, int position) {
        super.onItemClicked(clickedItem, position);
    }

    /**
     * DEFAULT rows come from the subclass hook and depend on edit mode, while the other three
     * types share the custom field path. The result can be null for DEFAULT.
     */
    private List<ListCustomFieldTableItem> constructPropertyItems(PropertyFieldType propertyFieldType) {
        List<ListCustomFieldTableItem> items = null;
        switch (propertyFieldType) {
            case DEFAULT:
                items = getDefaultPropertyItems(mIsEditMode);
                break;
            case CLIENT:
            case PARTNER:
            case COMMON:
                items = constructClientOrPartnerPropertyItems(propertyFieldType);
                break;
        }
        return items;
    }

    /**
     * Constructs custom properties items
     *
     * @param propertyFieldType property field type
     * @return list of {@link ListCustomFieldTableItem}
     */
    private List<ListCustomFieldTableItem> constructClientOrPartnerPropertyItems(PropertyFieldType propertyFieldType) {
        List<ListCustomFieldTableItem> propertyItems = new ArrayList<>();
        // getPropertiesWithValues gives null for DEFAULT and for any hook left unimplemented, so
        // an empty map stands in and every lookup below just yields null.
        Map<String, List<String>> customPropertyValues = getPropertiesWithValues(propertyFieldType);
        if (customPropertyValues == null) customPropertyValues = new HashMap<>();
        List<CustomField> customFields = getCustomFields();
        if (!CollectionUtils.isEmpty(customFields)) {
            // generateDependencyMap runs once for each section built, and putAll replaces any list
            // already stored under the same controlling id. It also refills mControlledFieldIdMap
            // as a side effect.
            mFieldIdvsDependencyMap.putAll(generateDependencyMap(customFields));
            for (CustomField customField : customFields) {
                if (customField == null) {
                    continue;
                }
                // Skip custom properties not applicable according to the PropertyFieldType. ( Skip partner properties
                // while creating Client or custom properties and vice versa )

                if (!propertyFieldType.isValidCustomField(customField)
                        || customField.isHidden()
                        || customField.isSystem()
                        || customField.isHiddenFromMonitoring()) {
                    // A field rejected here is recorded as hidden even if it appears in another
                    // section. For example, a non-global field is shown under CLIENT but is added
                    // to this set while the PARTNER section is built.
                    mHiddenCustomFieldName.add(customField.getFieldName());
                    continue;
                }
                String fieldName = customField.getFieldName();
                List<String> values = customPropertyValues.get(fieldName);
                // Stored values win unless they are missing or blank. For example, no stored value
                // and a default of "High" gives ["High"].
                values = getSelectedValues(customField, values);
                // Passing null makes canShowProperty read every controlling field's values from
                // the stored property values instead of from a live change.
                if (canShowProperty(customField, propertyFieldType, null)) {
                    // In view mode a field with no value yields no row at all.
                    ListCustomFieldTableItem item = getItem(customField, values);
                    if (item != null) {
                        propertyItems.add(item);
                    }
                } else {
                    mHiddenCustomFieldName.add(customField.getFieldName());
                }

            }
        }
        return propertyItems;
    }

    /**
     * Contains check if component to show or not
     *
     * @param customField                  CustomeField
     * @param propertyFieldType            PropertyFieldType
     * @param selectedValueVsCustomFeilds value of fields
     * @return boolean flag
     */
    private boolean canShowProperty(CustomField customField, PropertyFieldType propertyFieldType, Map<String, List<String>> selectedValueVsCustomFeilds) {
        // Starts true and is ANDed with each controller's verdict, so the field is hidden as soon
        // as any one controller rejects it. For example, with controllers A and B, the result is
        // visible(A) && visible(B).
        boolean canShowProperty = true;
        // updating options from the fetch values
        Map<String, CustomFieldController> customFieldControllerMap = customField.getCustomFieldControllerById();
        // Resets the controlled options to the full option list on every check, so options set by
        // an earlier pass do not carry over into this one.
        customField.setControlledOptions(customField.getOptions());
        if (!CollectionUtils.isEmpty(customFieldControllerMap)) {
            Set<String> controllingFieldIds = customFieldControllerMap.keySet();
            if (!CollectionUtils.isEmpty(controllingFieldIds)) {
                for (String controllingCustomFiledId : controllingFieldIds) {
                    CustomFieldController controller = customFieldControllerMap.get(controllingCustomFiledId);
                    // This key refers to the selected campaign rather than to a custom field. Its
                    // values come from the campaign hooks, with the list preferred over the single
                    // id, and an empty set is used when neither gives anything.
                    if ("__CAMPAIGN_ID".equals(controllingCustomFiledId)) {
                        List<String> selectedCampaign = null;
                        if (!CollectionUtils.isEmpty(getSelectedCampaignIdList())) {
                            selectedCampaign = getSelectedCampaignIdList();
                        } else if (!TextUtils.isEmpty(getSelectedCampaignId())) {
                            selectedCampaign = new ArrayList<>();
                            selectedCampaign.add(getSelectedCampaignId());
                        }
                        Set<String> controllingFieldSelectedValues;
                        if (CollectionUtils.isEmpty(selectedCampaign)) {
                            controllingFieldSelectedValues = new HashSet<>();
                        } else {
                            controllingFieldSelectedValues = new HashSet<>(selectedCampaign);
                        }
                        canShowProperty &= PublishingHelper.canPropertyBeVisible(customField, controller, controllingFieldSelectedValues);
                        continue;
                    }
                    // Controller ids that match no known field are skipped, so they place no limit
                    // on visibility.
                    CustomField controllingCustomField = getCustomFieldById(controllingCustomFiledId);
                    if (controllingCustomField != null) {
                        Set<String> controllingFiledSelectedValues = null;

                        // Values from a live change take precedence for that controller. A key
                        // that is present with a null or empty list counts as an empty selection.
                        if (!CollectionUtils.isEmpty(selectedValueVsCustomFeilds)
                                && selectedValueVsCustomFeilds.containsKey(controllingCustomFiledId)) {
                            List<String> selectedValeuList = selectedValueVsCustomFeilds.get(controllingCustomFiledId);
                            if (CollectionUtils.isEmpty(selectedValeuList)) {
                                controllingFiledSelectedValues = new HashSet<>();
                            } else {
                                controllingFiledSelectedValues = new HashSet<>(selectedValeuList);
                            }
                        } else {
                            // In case of pre selected fields it would filter out dependency
                            Map<String, List<String>> propertiesWithValues = getPropertiesWithValues(propertyFieldType);
                            if (!CollectionUtils.isEmpty(propertiesWithValues)) {
                                // Defaults are applied to the controlling field too, so a
                                // controller that only has a default value still counts as having
                                // that value selected.
                                List<String> selectedValues = getSelectedValues(controllingCustomField,
                                        getPropertiesWithValues(propertyFieldType).get(controllingCustomField.getFieldName()));
                                if (CollectionUtils.isEmpty(selectedValues)) {
                                    controllingFiledSelectedValues = new HashSet<>();
                                } else {
                                    controllingFiledSelectedValues = new HashSet<>(selectedValues);
                                }
                            }
                        }
                        canShowProperty &= PublishingHelper.canPropertyBeVisible(customField, controller, controllingFiledSelectedValues);
                    }
                }
            }
        }
        return canShowProperty;
    }

    /**
     * Linear scan of the subclass's fields by id; the first match wins and null means no such
     * field.
     */
    private CustomField getCustomFieldById(String customFieldId) {
        List<CustomField> customFields = getCustomFields();
        for (CustomField field : customFields) {
            if (field.getId().equals(customFieldId)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Hook for a single campaign id. Null or empty means no campaign selection reaches the
     * campaign-controlled check.
     */
    protected String getSelectedCampaignId() {
        return null;
    }

    /**
     * Hook for several campaign ids. When non-empty it takes precedence over
     * getSelectedCampaignId.
     */
    protected List<String> getSelectedCampaignIdList() {
        return null;
    }

    /**
     * returns the value of the custom properties associated with that particular PropertyType
     *
     * @param propertyFieldType property field type
     * @return map containing custom field vs values
     */
    private Map<String, List<String>> getPropertiesWithValues(PropertyFieldType propertyFieldType) {
        // DEFAULT has no case, so it returns null.
        Map<String, List<String>> customPropertyValues = null;
        switch (propertyFieldType) {
            case CLIENT:
                customPropertyValues = getClientPropertyValues();
                break;
            case PARTNER:
                customPropertyValues = getPartnerPropertyValues();
                break;
            case COMMON:
                customPropertyValues = getCustomPropertyValues();
                break;
        }
        return customPropertyValues;
    }

    /**
     * Iterates through the entire list of custom fields associated with that property type and returns the list of values associated with each field
     *
     * @param propertyFieldType property field type
     * @return map containing custom field vs values
     */
    private Map<String, List<String>> updateCustomProperties(PropertyFieldType propertyFieldType) {
        // Starts from the stored non-empty values for CLIENT or PARTNER, then overwrites them with
        // the current selection of each shown row of that type. For example, stored {Region:[EU],
        // Tier:[]} with a Region row set to [US] gives {Region:[US]}. Any other type takes values
        // from the rows only.
        Map<String, List<String>> customPropertyValues = new HashMap<>();
        List<TableItem> allItems = getListAdapter().getItems();

        if (propertyFieldType == PropertyFieldType.CLIENT) {
            Map<String, List<String>> clientProperties = getClientPropertyValues();
            mapCustomProperties(clientProperties, customPropertyValues);
        } else if (propertyFieldType == PropertyFieldType.PARTNER) {
            Map<String, List<String>> partnerProperties = getPartnerPropertyValues();
            mapCustomProperties(partnerProperties, customPropertyValues);
        }

        for (TableItem tableItem : allItems) {
            CustomField customField = getCustomField(tableItem);
            if (customField != null && propertyFieldType.isValidCustomField(customField)) {
                // getCustomField is non-null only for CustomFieldItem rows, so the cast holds
                // here.
                customPropertyValues.put(customField.getFieldName(), ((CustomFieldItem) tableItem).getSelectedOptions());
            }
        }
        return customPropertyValues;
    }

    private void mapCustomProperties(Map<String, List<String>> properties, Map<String, List<String>> customPropertyValuesMap) {
        for (String partnerCustomPropertyFieldName : properties.keySet()) {
            // Entries with null or empty value lists are dropped, so a stored field with no value
            // is left out of the result unless a shown row supplies one.
            if (!CollectionUtils.isEmpty(properties.get(partnerCustomPropertyFieldName))) {
                customPropertyValuesMap.put(partnerCustomPropertyFieldName, properties.get(partnerCustomPropertyFieldName));
            }
        }
    }

    /**
     * Collects client values for subclasses, merging stored values with what is currently selected
     * in the list.
     */
    protected Map<String, List<String>> updateClientCustomProperties() {
        return updateCustomProperties(PropertyFieldType.CLIENT);
    }

    /**
     * Same as updateClientCustomProperties but for global-asset (partner) fields.
     */
    protected Map<String, List<String>> updatePartnerCustomProperties() {
        return updateCustomProperties(PropertyFieldType.PARTNER);
    }

    /**
     * Subclass hook for the full field list; the dependency and lookup methods above all iterate
     * over it.
     */
    protected List<CustomField> getCustomFields() {
        return null;
    }

    /**
     * Subclass hook for stored client values keyed by field name.
     */
    protected Map<String, List<String>> getClientPropertyValues() {
        return null;
    }

    /**
     * Subclass hook for stored partner values keyed by field name.
     */
    protected Map<String, List<String>> getPartnerPropertyValues() {
        return null;
    }

    /**
     * Subclass hook for stored values used by the COMMON type.
     */
    protected Map<String, List<String>> getCustomPropertyValues() {
        return null;
    }

    /**
     * Subclass hook for the DEFAULT section's rows, built for the given edit mode.
     */
    protected List<ListCustomFieldTableItem> getDefaultPropertyItems(boolean isEditMode) {
        return null;
    }

    @Override
    protected void onCustomFieldListValuesChanged(List<String> oldValues, List<String> newValues, Object userInfo) {
        // The row's user info carries the CustomField whose values changed; changes from rows
        // without one are ignored.
        if (userInfo instanceof CustomField) {
            CustomField customField = (CustomField) userInfo;
            updateDependencies(customField, newValues);
        }
    }

    private ListCustomFieldTableItem getItem(CustomField customField, List<String> values) {
        // In view mode a field with no value, or a blank first value, gets no row. In edit mode a
        // row is always built so the user can fill it in, and the formatter shows only the first
        // value.
        return (!mIsEditMode && (CollectionUtils.isEmpty(values) || TextUtils.isEmpty(values.get(0)))) ? null : new CustomFieldItem(customField, customField.isRequired(),
                values, ListValuesFormatter.FIRST_VALUE_ONLY);
    }

    /**
     * Gets the values based on the following constraints:
     * 1. If the value list contains nothing, and there is a non empty default value, that would be given
     * 2. if the value present is null or empty, no values would be set
     * 3. else the values would set as whatever comes from the data
     *
     * @param customField field
     * @param values      provided values
     * @return list of selected values
     */
    @Nullable
    private List<String> getSelectedValues(CustomField customField, List<String> values) {
        if (customField == null) {
            return null;
        }
        boolean defaultValuePresent = customField.getDefaultValue() != null && !TextUtils.isEmpty(customField.getDefaultValue());
        // Only the first element is checked. For example, ["", "x"] counts as empty and is
        // replaced by the default, or by null when there is no default.
        boolean shouldApplyDefaultValue = CollectionUtils.isEmpty(values) || (!CollectionUtils.isEmpty(values) && TextUtils.isEmpty(values.get(0)));
        if (shouldApplyDefaultValue) {
            values = null;
        }
        if (shouldApplyDefaultValue && defaultValuePresent) {
            values = new ArrayList<>();
            values.add(customField.getDefaultValue());
        }
        return values;
    }

    /**
     * Returns the first shown row whose field id matches, or null when that field has no row, for
     * example because it is hidden.
     */
    protected CustomFieldItem getItem(String customFieldId) {
        for (TableItem tableItem : getListAdapter().getItems()) {
            CustomField customField = getCustomField(tableItem);
            if (customField != null && customField.getId().equals(customFieldId)) {
                return (CustomFieldItem) tableItem;
            }
        }
        return null;
    }

    /**
     * Returns the position of the CustomField as in the list of items added in the adapters
     *
     * @param customField CustomField
     * @return index of that field
     */
    protected int getListItemPosition(CustomField customField) {
        // The index is taken from the adapter's current items, so it shifts as dependent rows are
        // inserted or removed; -1 means no row.
        List<TableItem> tableItems = getListAdapter().getItems();
        for (int i = 0; i < tableItems.size(); i++) {
            CustomField data = getCustomField(tableItems.get(i));
            if (data != null && data.getId().equals(customField.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the custom field if it is a {@link CustomFieldItem}
     *
     * @param tableItem tableitem
     * @return custom field
     */
    private CustomField getCustomField(TableItem tableItem) {
        // Yields null for non-custom rows and for custom rows whose user info is not a
        // CustomField.
        CustomField customField = null;
        if (tableItem instanceof CustomFieldItem) {
            Object userInfo = ((CustomFieldItem) tableItem).getUserInfo();
            customField = (userInfo instanceof CustomField) ? (CustomField) userInfo : null;
        }
        return customField;
    }

    /**
     * Caches the controlling field id vs list of dependent fields
     *
     * @param customFields list of all the fields
     * @return map of the above cached data
     */
    protected Map<String, List<CustomField>> generateDependencyMap(List<CustomField> customFields) {
        // Inverts each field's controller map into controlling id to dependents. For example, B
        // controlled by A and C, and D controlled by A, gives {A:[B,D], C:[B]}.
        Map<String, List<CustomField>> dependencyMap = new HashMap<>();
        for (CustomField customField : customFields) {
            Map<String, CustomFieldController> customFieldControllerMap = customField.getCustomFieldControllerById();
            if (!CollectionUtils.isEmpty(customFieldControllerMap)) {
                Set<Map.Entry<String, CustomFieldController>> controlledCustomFieldEntrySet = customFieldControllerMap
                        .entrySet();
                for (Map.Entry<String, CustomFieldController> entry : controlledCustomFieldEntrySet) {
                    // Get-or-create the dependents list for this controlling id.
                    List<CustomField> controlledCustomFieldList = dependencyMap.get(entry.getKey());
                    if (controlledCustomFieldList == null) {
                        controlledCustomFieldList = new ArrayList<>();
                    }
                    controlledCustomFieldList.add(customField);
                    dependencyMap.put(entry.getKey(), controlledCustomFieldList);
                    // The stored controlling field is null for ids with no matching field, such as
                    // the campaign key.
                    mControlledFieldIdMap.put(entry.getKey(), getCustomFieldById(entry.getKey(), customFields));
                }
            }
        }
        return dependencyMap;
    }

    /**
     * Gets the custom field instance by id
     *
     * @param key         key
     * @param customField custom field list
     * @return custom field
     */
    private CustomField getCustomFieldById(String key, List<CustomField> customField) {
        // Same lookup as the one-argument version, but over the list being processed rather than a
        // fresh getCustomFields call.
        for (CustomField field : customField) {
            if (field.getId().equals(key)) {
                return field;
            }
        }
        return null;
    }

    private void updateDependencies(CustomField customField, List<String> values) {
        // Nothing happens until the client or partner sections have been built and the dependency
        // map has been filled.
        if (!CollectionUtils.isEmpty(mFieldIdvsDependencyMap)) {
            String customFieldId = customField.getId();
            // Only fields that named this field as a controller are re-checked.
            List<CustomField> dependencies = this.mFieldIdvsDependencyMap.get(customFieldId);
            if (!CollectionUtils.isEmpty(dependencies)) {
                Iterator<CustomField> iterator = dependencies.iterator();
                while (iterator.hasNext()) {
                    CustomField dependency = iterator.next();
                    // -1 means the dependent currently has no row, because it was hidden or never
                    // shown.
                    int pos = getListItemPosition(dependency);
                    // Create dummy map with custom field and selected values
                    Map<String, List<String>> selectedValueVsCustomFeild = new HashMap<>();
                    selectedValueVsCustomFeild.put(customFieldId, values);
                    // The type is taken from the field itself and is used only for stored-value
                    // lookups.
                    boolean canShowProperty = canShowProperty(dependency, getPropertyFieldType(dependency), selectedValueVsCustomFeild);
                    if (canShowProperty) {
                        // A dependent that becomes visible is no longer reported as hidden.
                        mHiddenCustomFieldName.remove(dependency.getFieldName());
                        Map<String, CustomFieldController> map = dependency.getCustomFieldControllerById();
                        // Get the controller based on the field id
                        CustomFieldController customFieldController = map.get(customFieldId);

                        Set<String> selectedValuesSet;
                        if (CollectionUtils.isEmpty(values)) {
                            selectedValuesSet = new HashSet<>();
                        } else {
                            selectedValuesSet = new HashSet<>(values);
                        }
                        // A null or empty new value becomes an empty set before the dependent's
                        // options are recomputed; the result is then read back through
                        // getControlledOptions.
                        PublishingHelper.updateOptions(dependency, customFieldController, selectedValuesSet);

                        CustomFieldItem tableItem;
                        // An existing row gets the recomputed options, and any selection no longer
                        // among them is dropped.
                        if (pos != -1) {
                            tableItem = (CustomFieldItem) getListAdapter().getItem(pos);
                            tableItem.setOptions(dependency.getControlledOptions());
                            updateSelectedValues(tableItem);
                        } else {
                            // A new row goes back to the position it had when last removed;
                            // otherwise it goes directly after the controlling field's row.
                            int dependentPos = getDependentPos(customField, dependency);
                            // An empty list makes getSelectedValues fall back to the dependent's
                            // default value, or null when there is none.
                            List<String> selectedValues = getSelectedValues(dependency, new ArrayList<String>());
                            ListCustomFieldTableItem item = getItem(dependency, selectedValues);
                            tableItem = (CustomFieldItem) item;
                            updateSelectedValues(tableItem);
                            getListAdapter().addItemAtPosition(dependentPos, item);
                        }
                    } else {
                        // Only a row that is currently shown is removed, and its index is saved so
                        // that re-showing it puts it back in the same place.
                        if (pos >= 0) {
                            CustomFieldItem customFieldItem = (CustomFieldItem) getListAdapter().getItem(pos);
                            mCustomFieldVsPositionMap.put(dependency.getId(), pos);
                            mHiddenCustomFieldName.add(dependency.getFieldName());
                            getListAdapter().remove(customFieldItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the intersection of the selection and the options, in selection order. For example,
     * selected [A, B] with options [B, C] gives [B]; an empty selection or empty options clears
     * it.
     */
    private void updateSelectedValues(CustomFieldItem tableItem) {
        // Keep only the selected values that are still among the options
        List<String> newSelectedOptions = new ArrayList<>();
        List<String> selectedOptions = tableItem.getSelectedOptions();
        if (!CollectionUtils.isEmpty(selectedOptions) && !CollectionUtils.isEmpty(tableItem.getOptions())) {
            for (String selectedOption : selectedOptions) {
                if (tableItem.getOptions().contains(selectedOption)) {
                    newSelectedOptions.add(selectedOption);
                }
            }
        }
        tableItem.setSelectedOptions(newSelectedOptions);
    }

    /**
     * CLIENT accepts non-global fields and PARTNER accepts global ones, so one of them always
     * matches and COMMON and DEFAULT are never returned.
     */
    PropertyFieldType getPropertyFieldType(CustomField customField) {
        return PropertyFieldType.CLIENT.isValidCustomField(customField) ? PropertyFieldType.CLIENT :
                PropertyFieldType.PARTNER.isValidCustomField(customField) ? PropertyFieldType.PARTNER :
                        PropertyFieldType.COMMON.isValidCustomField(customField) ? PropertyFieldType.COMMON :
                                PropertyFieldType.DEFAULT;

    }

    /**
     * remove consumes the saved position so it is used only once. The saved index is capped at the
     * list size, so a saved 7 in a 5-item list inserts at 5, the end.
     */
    private int getDependentPos(CustomField customField, CustomField dependency) {
        Integer prevPosition = this.mCustomFieldVsPositionMap.remove(dependency.getId());
        return (prevPosition == null) ? getListItemPosition(customField) + 1
                : Math.min(prevPosition, getListAdapter().getItems().size());
    }

    /**
     * Section index equals ordinal, so the enum's declaration order is the section order.
     */
    protected PropertyFieldType getPropertyFieldType(int section) {
        return PropertyFieldType.values()[section];
    }

    /**
     * Returns the live set, so changes made by a caller also change what the fragment tracks.
     */
    protected Set<String> getHiddenCustomFiled() {
        return mHiddenCustomFieldName;
    }

    /**
     * Declaration order sets the section order and the ordinal lookup. The base isValidCustomField
     * returns false, so DEFAULT accepts no custom field.
     */
    public enum PropertyFieldType {
        DEFAULT(R.string.default_properties),
        CLIENT(R.string.client_properties) {
            @Override
            public boolean isValidCustomField(CustomField customField) {
                return !customField.isGlobalAsset();
            }
        },
        PARTNER(R.string.partner_properties) {
            @Override
            public boolean isValidCustomField(CustomField customField) {
                return customField.isGlobalAsset();
            }
        },
        COMMON(R.string.custom_properties) {
            @Override
            public boolean isValidCustomField(CustomField customField) {
                return true;
            }
        };

        /**
         * String resource id used as the section header title.
         */
        int sectionTitleRes;


        PropertyFieldType(int sectionTitleRes) {
            this.sectionTitleRes = sectionTitleRes;
        }

        public int getSectionTitleResource() {
            return this.sectionTitleRes;
        }

        public boolean isValidCustomField(CustomField customField) {
            return false;
        }
    }

}
