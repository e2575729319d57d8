package com.brarerix.android.ui.common.properties;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.ui.common.view.item.ListBasePropertyItem;
import com.brarerix.android.ui.common.view.item.ListCustomPropertyItem;
import com.brarerix.android.ui.common.view.item.ListMessageDefaultPropertyItem;
import com.brarerix.android.ui.common.view.item.ListProfileDefaultPropertyItem;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DatePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.TextComposerDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseWorkflowPropertiesFragment
 * purpose: list of all properties for workflow view
 * description: base workflow properties fragments that has shared functionality between message and profile properties
 */
public class BaseWorkflowPropertiesFragment extends BaseItemListSearchFragment implements DatePickerDialogFragment.Callbacks, ListSelectDialogFragment.Callbacks, TextComposerDialogFragment.Callbacks {

    /**
     * indicates that the fragment is in edit mode and that done button should be used to update list
     */
    protected boolean mIsEditMode;

    /**
     * reference to menu item for done button
     */
    protected MenuItem mMenuDoneItem;

    /**
     * assume that the user made some changes that should be confirmed
     */
    protected boolean mIsDirty;

    private Map<String, List<CustomField>> mFieldIdvsDependencyMap;

    /**
     * called when the done item is clicked and edit mode is not supported
     */
    protected void dismissMessageProperties() {
        //override-able
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores edit and dirty state across recreation. These keys must match the ones written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            //check edit mode
            mIsEditMode = savedInstanceState.getBoolean("editMode", false);
            //is dirty
            mIsDirty = savedInstanceState.getBoolean("isDirty", false);
        } else {
            //not in edit mode
            mIsEditMode = false;
            //is dirty
            mIsDirty = false;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //update menu item
        mMenuDoneItem = menu.findItem(R.id.menu_done);
        if (mIsEditMode) {
            //done
            mMenuDoneItem.setTitle(R.string.done);
        } else {
            //edit, will allow user to set properties
            mMenuDoneItem.setTitle(R.string.edit);
        }
        mMenuDoneItem.setVisible(true);
    }

    @Override
    public void onActionBarItemDoneClicked() {
        // When edit mode is not supported, the Done button only dismisses the view.
        if (!supportsEditMode()) {
            //dismiss message properties
            dismissMessageProperties();
        } else {
            //hide the list while processing
            setListShown(false);
            if (!mIsEditMode) {
                //render properties
                mIsEditMode = true;
                // mMenuDoneItem is set in onCreateOptionsMenu, so this assumes the options menu
                // has already been created.
                mMenuDoneItem.setTitle(R.string.done);
                renderProperties();
            } else {
                //check if there are unpopulated mandatory fields
                if (!hasMandatoryFieldsPopulated()) {
                    ViewUtils.showErrorInToast("All mandatory properties are to be populated!", getActivity());
                    //show the list again
                    setListShown(true);
                } else {
                    // Returns null when every value is valid. Otherwise it returns an error
                    // message.
                    String errorMessage = hasValidValues();
                    if(errorMessage!=null){
                        ViewUtils.showErrorInToast(errorMessage, getActivity());
                        setListShown(true);
                    }else {
                        //disable action bar menu item
                        mMenuDoneItem.setEnabled(false);
                        //save properties
                        saveWorkflowProperties();
                    }
                }
            }
        }
    }

    /**
     * refresh the loader
     */
    private void renderProperties() {
        refreshLoader();
    }

    private Map<String, List<CustomField>> getDependencyMap() {
        // The map is built once, on first use, from getCustomFields() and then cached. If the
        // subclass later returns a different field list, the map is not rebuilt.
        if (mFieldIdvsDependencyMap == null) {
            mFieldIdvsDependencyMap = generateDependencyMap(getCustomFields());
        }
        return mFieldIdvsDependencyMap;
    }

    @Override
    public List<TableItem> loadListItemsInBackground() {
        //build property table items
        List<TableItem> allItems = new ArrayList<>();
        // Rows are ordered as default properties, then client properties, then partner properties.
        // Each group has its own header and is added only when it is non-empty.
        List<TableItem> defaultPropertyItems = getDefaultPropertyItems(mIsEditMode);
        //default properties section available
        if (!CollectionUtils.isEmpty(defaultPropertyItems)) {
            //header text
            TextHeaderItem headerItem = new TextHeaderItem(R.string.default_properties, null);
            allItems.add(headerItem);

            //add all default items
            allItems.addAll(defaultPropertyItems);
        }

        // logic used to get custom field items
        List<CustomField> customFields = getCustomFields();
        if (!CollectionUtils.isEmpty(customFields)) {
            List<TableItem> clientPropertyItems = new ArrayList<>();
            List<TableItem> partnerPropertyItems = new ArrayList<>();

            // values may not be available yet
            Map<String, List<String>> clientPropertiesWithValues = getClientPropertyValues();
            // The values may not be loaded yet, so a null map is replaced with an empty one. Every
            // field then counts as having no value.
            if(clientPropertiesWithValues == null){
                clientPropertiesWithValues = new HashMap<>();
            }
            Map<String, List<String>> partnerPropertiesWithValues = getPartnerPropertyValues();
            if(partnerPropertiesWithValues == null){
                partnerPropertiesWithValues = new HashMap<>();
            }

            for (CustomField field : customFields) {
                String fieldName = field.getFieldName();
                // Global asset fields take their values from the partner map and are listed under
                // partner properties. All other fields use the client map.
                if (field.isGlobalAsset()) {
                    List<String> values = partnerPropertiesWithValues.get(fieldName);
                    ListCustomPropertyItem item = getItem(field, values, field.isRequired());
                    if(item!= null) {
                        partnerPropertyItems.add(item);
                    }
                } else {
                    List<String> values = clientPropertiesWithValues.get(fieldName);
                    ListCustomPropertyItem item = getItem(field, values, field.isRequired());
                    if(item!= null) {
                        clientPropertyItems.add(item);
                    }
                }
            }

            if (!CollectionUtils.isEmpty(clientPropertyItems)) {
                //header text
                TextHeaderItem headerItem = new TextHeaderItem(R.string.client_properties, null);
                allItems.add(headerItem);

                //add all client items
                allItems.addAll(clientPropertyItems);
            }
            if (!CollectionUtils.isEmpty(partnerPropertyItems)) {
                //header text
                TextHeaderItem headerItem = new TextHeaderItem(R.string.partner_properties, null);
                allItems.add(headerItem);

                //add all partner items
                allItems.addAll(partnerPropertyItems);
            }
        }
        return allItems;
    }

    private ListCustomPropertyItem getItem(CustomField customField, List<String> values, boolean isMandatory) {
        // In Edit Mode, always show the Custom Fields (Mandatory and Non Mandatory)
        if (!mIsEditMode) {
            // if there is no value, don't show anything
            if (CollectionUtils.isEmpty(values)) {
                return null;
            }
            if (TextUtils.isEmpty(values.get(0))) {
                return null;
            }

        } else {
            // In edit mode, a missing value and a blank first value are treated alike: both fall
            // back to the field's default value, if it has one.
            boolean showDefault = CollectionUtils.isEmpty(values) || (!CollectionUtils.isEmpty(values) && TextUtils.isEmpty(values.get(0)));
            // if prop value is empty, show Default Value instead
            if (showDefault) {
                values = null;
            }
            boolean hasDefaultValue = !(customField.getDefaultValue() == null || TextUtils.isEmpty(customField.getDefaultValue()));
            if (showDefault && hasDefaultValue) {
                values = new ArrayList<>();
                values.add(customField.getDefaultValue());
            }
        }
        return ListCustomPropertyItem.getItem(customField.getDisplayLabel(), values, isMandatory, customField);
    }

    /**
     * subclass can implement to provide the default property items
     *
     * @param editMode indicates that the fragment's edit mode is set
     */
    protected List<TableItem> getDefaultPropertyItems(boolean editMode) {
        return null;
    }

    protected List<CustomField> getCustomFields() {
        return null;
    }

    protected Map<String, List<String>> getClientPropertyValues() {
        return null;
    }

    protected Map<String, List<String>> getPartnerPropertyValues() {
        return null;
    }

    protected void saveWorkflowProperties() {
        //override-able
    }

    /**
     * subclass can implement to disable edit mode
     *
     * @return true
     */
    protected boolean supportsEditMode() {
        return true;
    }

    /**
     * The logic which should be called when user clicks on the item.
     * In edit mode, it shows the DatePicker, the list selection or the TextComposer based on the field type.
     */
    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        if (supportsEditMode()) {
            // When not yet in edit mode, a click on any row only switches to edit mode and
            // reloads; it opens no editor. Header rows never open an editor.
            if (!mIsEditMode) {
                mIsEditMode = true;
                mMenuDoneItem.setTitle(R.string.done);
                renderProperties();
            } else if (!(clickedItem instanceof TextHeaderItem)){
                Object userInfo = clickedItem;

                // Items of other types fall through with the TEXT type and an empty name, so they
                // open a plain text composer.
                FieldType fieldType = FieldType.TEXT;
                List<String> options = null, selectedOptions = null;
                String fieldName = "";
                boolean isMandatory = false;

                if (clickedItem instanceof ListMessageDefaultPropertyItem) {
                    ListMessageDefaultPropertyItem defaultPropertyItem = (ListMessageDefaultPropertyItem) clickedItem;
                    // Default property items may opt out of editing, in which case the click is
                    // ignored.
                    if (!defaultPropertyItem.shouldHandleItem()) {
                        return;
                    }
                    MessageDefaultProperty defaultProperty = defaultPropertyItem.getMessageDefaultProperty();
                    fieldType = defaultProperty.getFieldType();
                    options = defaultProperty.getOptions();
                    selectedOptions = defaultPropertyItem.getValues();
                    fieldName = defaultProperty.getFieldName();
                } else if (clickedItem instanceof ListProfileDefaultPropertyItem) {
                    ListProfileDefaultPropertyItem defaultPropertyItem = (ListProfileDefaultPropertyItem) clickedItem;
                    if (!defaultPropertyItem.shouldHandleItem()) {
                        return;
                    }
                    ProfileDefaultProperty defaultProperty = defaultPropertyItem.getProfileDefaultProperty();
                    fieldType = defaultProperty.getFieldType();
                    options = defaultProperty.getOptions();
                    selectedOptions = defaultPropertyItem.getValues();
                    fieldName = defaultProperty.getFieldName();
                } else if (clickedItem instanceof ListCustomPropertyItem) {
                    ListCustomPropertyItem customPropertyItem = (ListCustomPropertyItem)clickedItem;
                    CustomField customField = customPropertyItem.getCustomField();
                    fieldType = customField.getFieldTypeEnum();
                    // Options narrowed by a controlling field take precedence. The full controlled
                    // options are used only when no temporary options are set, or when they are
                    // empty.
                    options = customPropertyItem.getTempOptions();
                    if(CollectionUtils.isEmpty(options)){
                        options = customField.getControlledOptions();
                    }
                    selectedOptions = customPropertyItem.getValues();
                    fieldName = customField.getDisplayLabel();
                    isMandatory = customField.isRequired();
                }

                if(fieldType == FieldType.PICKLIST || fieldType == FieldType.PICKLIST_MULTISELECT
                        || fieldType == FieldType.RADIO || fieldType == FieldType.CHECKBOX) {
                    // The list dialog is always given a non-null selection, even when the item has
                    // no values.
                    if (CollectionUtils.isEmpty(selectedOptions)) {
                        selectedOptions = Collections.<String>emptyList();
                    }
                    showListSelection(fieldName, options, selectedOptions, fieldType == FieldType.PICKLIST_MULTISELECT, userInfo);
                }else if(fieldType == FieldType.NUMBER || fieldType == FieldType.TEXT || fieldType == FieldType.TEXTAREA){
                      String previouslyEnteredText = null;
                    if (!CollectionUtils.isEmpty(selectedOptions)) {
                        // Multiple values are joined with commas for editing. The composed text
                        // comes back as a single value, see onDialogTextComposed.
                        previouslyEnteredText = com.brarerix.truffle.util.TextUtils.delimiterSeparatedString(selectedOptions, ",");
                    }
                    showTextComposer(fieldName, previouslyEnteredText, userInfo, fieldType == FieldType.NUMBER, isMandatory);
                }else if(fieldType == FieldType.DATE){
                    Date date = null;
                    Long dateInMilliSecs = 0L;
                    try {
                        // The date is stored as epoch milliseconds in a string. A missing list, an
                        // empty list or a non-numeric value all leave 0, which opens the picker
                        // with no preset date.
                        dateInMilliSecs = Long.valueOf(selectedOptions.get(0));
                    } catch (Exception e){}
                    if(dateInMilliSecs > 0){
                        date = new Date(dateInMilliSecs);
                    }
                    showDatePicker(fieldName, date, userInfo);
                }else if(fieldType == FieldType.TEXT_MULTI){
                    String previouslyEnteredText = null;
                    if (!CollectionUtils.isEmpty(selectedOptions)) {
                        previouslyEnteredText = com.brarerix.truffle.util.TextUtils.delimiterSeparatedString(selectedOptions, ",");
                    }
                    String dialogMessage = ResourceUtils.stringFromResource(R.string.separate_values_by_comma, getActivity());
                    showTextComposer(fieldName, previouslyEnteredText, userInfo, false, isMandatory, dialogMessage);
                }
            }
        }
    }

    /**
     * Callback method for {@link ListSelectDialogFragment}
     * For PICKLIST FieldType
     * Updates the values in the property item and refreshes the list
     */
    @Override
    public void onDialogListSelectionChanged(ListSelectDialogFragment fragment, List<String> selectedValues) {

        //We want to confirm the changes made by the user before exiting the fragment
        this.mIsDirty = true;

        ListBasePropertyItem propertyItem = (ListBasePropertyItem) fragment.getUserInfo();
        // An empty selection is stored as null rather than an empty list, so that mandatory and
        // visibility checks see "no value" in one form.
        if (selectedValues == null || selectedValues.size() == 0) {
            propertyItem.setValues(null);
        } else {
            propertyItem.setValues(selectedValues);
        }
        Object userInfo = propertyItem.getUserInfo();
        if(userInfo instanceof CustomField){
            CustomField customField = (CustomField) userInfo;
            // Only items whose user info is a CustomField drive dependent fields. Default property
            // items never narrow other lists.
            updateDependencies(customField, selectedValues);
        }
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Does nothing when the new selection is empty, so clearing a controlling field leaves the
     * dependents' temporary options and values as they were.
     */
    private void updateDependencies(CustomField customField, List<String> values) {
        if(!CollectionUtils.isEmpty(values)){
            String customFieldId = customField.getId();
            List<CustomField> dependencies = getDependencyMap().get(customFieldId);
            if(!CollectionUtils.isEmpty(dependencies)){
                for(CustomField dependency : dependencies){
                    Map<String, List<String>> controllingFieldConfig = dependency.getControllingFieldConfig();
                    List<String> tempOptions = calculateOptions(controllingFieldConfig, values);
                    // The returned item is used without a null check, so every dependent field
                    // must have a row in the list when this runs. In edit mode getItem(field, ...)
                    // always builds a row for each custom field.
                    ListCustomPropertyItem item = getItem(dependency.getId());
                    item.setTempOptions(tempOptions);
                    List<String> currentValues = item.getValues();
                    // Existing values are cleared only if some of them fall outside the new option
                    // set. For example, options [A, B] with current values [A] are kept, while
                    // current values [C] are reset to null.
                    if(tempOptions != null && currentValues != null && !tempOptions.containsAll(currentValues)){
                        item.setValues(null);
                    }
                }
            }
        }
    }

    /**
     * Unions the option lists that the controlling config maps to each selected value. Values that
     * have no entry add nothing, so a selection with no matches yields an empty list, not null.
     */
    private List<String> calculateOptions(Map<String, List<String>> controllingFieldConfig, List<String> values) {
        List<String> options = new ArrayList<String>();
        for(String value : values){
            List<String> opt = controllingFieldConfig.get(value);
            if(!CollectionUtils.isEmpty(opt)){
                options.addAll(opt);
            }
        }
        return options;
    }

    /**
     * Callback method for {@link DatePickerDialogFragment}
     * For DATE FieldType
     * Updates the values in the property item and refreshes the list
     */
    @Override
    public void onDialogDateChanged(DatePickerDialogFragment fragment, Date date) {

        //We want to confirm the changes made by the user before exiting the fragment
        this.mIsDirty = true;

        ListBasePropertyItem propertyItem = (ListBasePropertyItem) fragment.getUserInfo();
        if (date != null) {
            // The chosen date is stored as its epoch milliseconds in string form, the same format
            // that onItemClicked parses back.
            Long selected = date.getTime();
            propertyItem.setValues(Arrays.asList(selected.toString()));
        } else {
            propertyItem.setValues(null);
        }
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Callback method for {@link TextComposerDialogFragment}
     * For TEXT, NUMBER, TEXTAREA, TEXT_MULTI FieldTypes
     * Updates the values in the property item and refreshes the list
     */
    @Override
    public void onDialogTextComposed(TextComposerDialogFragment fragment, String text) {

        //We want to confirm the changes made by the user before exiting the fragment
        this.mIsDirty = true;

        ListBasePropertyItem propertyItem = (ListBasePropertyItem) fragment.getUserInfo();
        // Empty text clears the value to null. Non-empty text is stored as one single value,
        // commas included.
        if (text != null && !TextUtils.isEmpty(text)) {
            propertyItem.setValues(Arrays.asList(text));
        } else {
            propertyItem.setValues(null);
        }
        getListAdapter().notifyDataSetChanged();
    }

    /**
     * Show the DatePicker with the selected Date and user info
     *
     * @param fieldName Title of the DialogFragment
     * @param selectedDate initially selected date, may be null
     * @param userInfo the clicked property item
     */
    private void showDatePicker(String fieldName, Date selectedDate, Object userInfo){

        Bundle b = new Bundle();
        // The title, item and date are passed through shared-memory handles rather than placed
        // directly in the bundle, because the clicked item is not parcelable.
        b.putInt("argDialogTitle", retainValueInSharedMemory(fieldName));
        b.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));
        b.putInt("argDateTimePickerSelectedDate", retainValueInSharedMemory(selectedDate));
        showDialog(new DatePickerDialogFragment(), b, "dateTimePickerDialogFragmentTag");
    }

    /**
     * Show TextComposer with the Text Already Entered and title and user info
     */
    private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory) {
        showTextComposer(fieldName, previouslyEnteredText, userInfo, isOnlyNumeric, isMandatory, null);
    }

    /**
     * Show TextComposer with the Text Already Entered, title, user info and a prompt message
     */
    private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory, String promptMessage){
        BaseActivity activity = (BaseActivity) getActivity();
        FragmentUtils.showTextComposer(activity, fieldName, promptMessage
                , previouslyEnteredText, userInfo, isOnlyNumeric, isMandatory, null, false, "textComposerDialogFragmentTag", this);
    }

    /**
     * Shows the list selection with all options, already selected options, title and user info
     * @param multiSelect specifies whether the options is of multiselect or not
     */
    private void showListSelection(String fieldName, List<String> options, List<String> selectedOptions, boolean multiSelect, Object userInfo){
        BaseActivity activity = (BaseActivity) getActivity();
        FragmentUtils.showListSelection(activity, fieldName, options, selectedOptions,
                multiSelect, userInfo, "listPickerDialogFragmentTag", this);
    }

    /**
     * Shows the DialogFragment with the given arguments under the given tag
     */
    private void showDialog(DialogFragment fragment, Bundle b, String tag){
        fragment.setArguments(b);
        fragment.setTargetFragment(this, 0);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Any dialog already shown under the same tag is removed in the transaction. Note that
        // fragment.show() commits its own transaction through fm, separate from ft.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fragment.show(fm, tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save the editMode state
        if (isAdded()) {
            outState.putBoolean("editMode", mIsEditMode);
            outState.putBoolean("isDirty", mIsDirty);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * @return true if the user made changes
     */
    public boolean hasUnsavedData(){
        return mIsDirty;
    }

    /**
     * Checks whether the current state has all mandatory fields fulfilled or not
     */
    protected boolean hasMandatoryFieldsPopulated(){
        List<TableItem> allItems = getListAdapter().getItems();
        for(TableItem tableItem : allItems){
            if(tableItem instanceof ListCustomPropertyItem){
                ListCustomPropertyItem propertyItem = (ListCustomPropertyItem) tableItem;
                CustomField customField = propertyItem.getCustomField();
                if(customField.isRequired()){
                    if(CollectionUtils.isEmpty(propertyItem.getValues())){
                        return false;
                    }
                    if(TextUtils.isEmpty(propertyItem.getValues().get(0))){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    protected String hasValidValues(){
        // If several fields are invalid, the last number field found wins. Only the first value of
        // each field is checked, so an empty string passes isDigitsOnly.
        String errorMessage = null;
        List<TableItem> allItems = getListAdapter().getItems();
        for(TableItem tableItem : allItems){
            if(tableItem instanceof ListCustomPropertyItem){
                ListCustomPropertyItem propertyItem = (ListCustomPropertyItem) tableItem;
                CustomField customField = propertyItem.getCustomField();
                FieldType fieldType = customField.getFieldTypeEnum();
                if(fieldType == FieldType.NUMBER){
                    if(!CollectionUtils.isEmpty(propertyItem.getValues())){
                        if(!TextUtils.isDigitsOnly(propertyItem.getValues().get(0))){
                            errorMessage = customField.getFieldName() + " must only have a numeric value!";
                        }
                    }
                }
            }
        }
        return errorMessage;
    }

    protected ListCustomPropertyItem getItem(String customFieldId){
        List<TableItem> allItems = getListAdapter().getItems();
        for(TableItem tableItem : allItems){
            if(tableItem instanceof ListCustomPropertyItem){
                ListCustomPropertyItem propertyItem = (ListCustomPropertyItem) tableItem;
                CustomField customField = propertyItem.getCustomField();
                if(customField.getId().equals(customFieldId)){
                    return propertyItem;
                }
            }
        }
        return null;
    }

    protected Map<String, List<CustomField>> generateDependencyMap(List<CustomField> customFields) {
        Map<String, List<CustomField>> dependencyMap = new HashMap<>();
        // Assumes customFields is non-null. The base getCustomFields() returns null, so a subclass
        // that relies on dependencies must override it.
        for(CustomField customField : customFields){
            String controllingFieldId = customField.getControllingFieldId();
            if(!TextUtils.isEmpty(controllingFieldId)){
                // Groups dependent fields under their controlling field id. For example, fields X
                // and Y that are both controlled by "f1" give {f1: [X, Y]}. Fields with no
                // controlling id are left out.
                List<CustomField> dependentFields = dependencyMap.get(controllingFieldId);
                if(dependentFields == null){
                    dependentFields = new ArrayList<>();
                }
                dependentFields.add(customField);
                dependencyMap.put(controllingFieldId, dependentFields);
            }
        }
        return dependencyMap;
    }
}
