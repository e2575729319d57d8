/*
 * Backs an editable list of workflow properties. A subclass supplies sections through
 * setListItemDataSource, and loadListItemsInBackground flattens them into one list. Taps and the
 * done/edit menu item move the fragment between view and edit mode. In edit mode a tap opens a
 * list, text or date dialog chosen by the item's field type. Each dialog callback marks the
 * fragment dirty, passes old and new values to an overridable hook, stores the new value as the
 * item's selected options and refreshes the adapter. Pressing done checks mandatory fields, then
 * numeric values, then calls saveWorkflowProperties.
 */
package com.brarerix.android.ui.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.ui.common.view.item.ListCustomFieldTableItem;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.dialog.DatePickerDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.ListSelectDialogFragment;
import com.brarerix.truffle.core.fragment.base.dialog.TextComposerDialogFragment;
import com.brarerix.truffle.core.fragment.base.item.search.BaseItemListSearchFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BaseWorkflowPropertiesFragment extends
		BaseItemListSearchFragment implements
		DatePickerDialogFragment.Callbacks,
		ListSelectDialogFragment.Callbacks, TextComposerDialogFragment.Callbacks {

	/**
	 * Assigned in onCreateOptionsMenu and used by the click handlers, so those handlers rely on
	 * the menu having been created and on it defining R.id.menu_done.
	 */
	protected MenuItem mMenuDoneItem;
	protected boolean mIsEditMode;
	/**
	 * Set to true by every dialog callback and cleared only when the fragment is created without
	 * saved state; read through hasUnsavedData.
	 */
	protected boolean mIsDirty;
	/**
	 * Stays null until setListItemDataSource is called, and while it is null the list loads with
	 * no items.
	 */
	private BaseWorkflowPropertiesFragment.SectionedTableItemListDataSource mSectionedTableItemListDataSource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The keys match those written in onSaveInstanceState; with no saved bundle the fragment
		// starts in view mode with nothing changed.
		if (savedInstanceState != null) {
			mIsEditMode = savedInstanceState.getBoolean("editMode", false);
			mIsDirty = savedInstanceState.getBoolean("isDirty", false);
		} else {
			mIsEditMode = false;
			mIsDirty = false;
		}
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mMenuDoneItem = menu.findItem(R.id.menu_done);
		// The title follows the current mode, so after recreation in edit mode the item still
		// reads "done".
		if (mIsEditMode)
			mMenuDoneItem.setTitle(R.string.done);
		else
			mMenuDoneItem.setTitle(R.string.edit);
		mMenuDoneItem.setVisible(true);
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		List<TableItem> allItems = new ArrayList<>();
		// A section with an empty item list is skipped, header included, and a null header adds
		// only the items. Example: A(header, 2 items), B(header, 0 items), C(null header, 1 item)
		// yields 4 rows: A's header, A's two items, C's item.
		if (mSectionedTableItemListDataSource != null) {
			int sectionCount = mSectionedTableItemListDataSource.getSectionCount();
			for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
				TableItem sectionHeaderItem = mSectionedTableItemListDataSource.getHeaderItemForSection(sectionIndex);
				List<TableItem> sectionListCustomFieldTableItem = mSectionedTableItemListDataSource.getListItemForSection(sectionIndex);
				if (!CollectionUtils.isEmpty(sectionListCustomFieldTableItem)) {
					if (sectionHeaderItem != null) {
						allItems.add(sectionHeaderItem);
					}
					allItems.addAll(sectionListCustomFieldTableItem);
				}
			}
		}
		return allItems;
	}

	/**
	 * Must be called before the loader runs for items to appear; renderProperties reloads through
	 * this source.
	 */
	protected final void setListItemDataSource(BaseWorkflowPropertiesFragment.SectionedTableItemListDataSource dataSource) {
		mSectionedTableItemListDataSource = dataSource;
	}

	@Override
	public void onActionBarItemDoneClicked() {
		if (!supportsEditMode()) {
			dismissMessageProperties();
		} else {
			// Hides the list before either the mode switch reload or validation. Each failure path
			// shows it again; after a successful check it stays hidden and the done item is
			// disabled, leaving what follows to saveWorkflowProperties.
			setListShown(false);

			if (!mIsEditMode) {
				mIsEditMode = true;
				mMenuDoneItem.setTitle(R.string.done);
				renderProperties();
			} else {
				// Mandatory fields are checked first, so a missing mandatory value reports only
				// the generic message even if a number is also malformed.
				if (hasMandatoryFieldsPopulatedInternal()) {
					String errorMessage = hasValidValuesInternal();
					if(errorMessage != null) {
						ViewUtils.showErrorInToast(errorMessage, getActivity());
						setListShown(true);
					}else {
						mMenuDoneItem.setEnabled(false);
						saveWorkflowProperties();
					}
				} else {
					ViewUtils.showErrorInToast("All mandatory properties are to be populated!", getActivity());
					setListShown(true);
				}
			}
		}
	}

	protected void dismissMessageProperties()
	{

	}

	/**
	 * No-op here; subclasses perform the save.
	 */
	protected void saveWorkflowProperties() {
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
		if (!supportsEditMode()) {
			return;
		}
		// In view mode a tap only switches to edit mode and reloads; no editor opens for the
		// tapped item until it is tapped again.
		if (!mIsEditMode) {
			mIsEditMode = true;
			mMenuDoneItem.setTitle(R.string.done);
			renderProperties();
		} else {
			// open the editor matching the field type, prefilled with the current values
			if (clickedItem instanceof ListCustomFieldTableItem) {
				ListCustomFieldTableItem item = (ListCustomFieldTableItem) clickedItem;
				String title = item.getLabel();
				if(TextUtils.isEmpty(title)) {
					title = item.getFieldName();
				}
				FieldType fieldType = item.getFieldType();
				List<String> options = item.getOptions();
				List<String> selectedOptions = item.getSelectedOptions();
				boolean isMandatory = item.isMandatory();
				TableItem userInfo = clickedItem;
				switch (fieldType) {
					case PICKLIST:
					case PICKLIST_MULTISELECT:
					case RADIO:
					case CHECKBOX: {
						// Multiple selection is allowed only for PICKLIST_MULTISELECT, and the
						// clear button appears only for non-mandatory fields. The clicked item
						// travels as userInfo so the callbacks can cast it back.
						showListSelection(title, options, selectedOptions, fieldType == FieldType.PICKLIST_MULTISELECT, !isMandatory, userInfo);
						break;
					}
					case NUMBER:
					case TEXT:
					case TEXTAREA: {
						String previouslyEnteredText = null;
						// Stored values are joined by commas as the prefill, e.g. ["a","b"]
						// becomes "a,b".
						if (!CollectionUtils.isEmpty(selectedOptions)) {
							previouslyEnteredText = TextUtils.delimiterSeparatedString(selectedOptions, ",");
						}
						showTextComposer(title, previouslyEnteredText, userInfo, fieldType == FieldType.NUMBER, isMandatory);
						break;
					}
					case TEXT_MULTI: {
						String previouslyEnteredText = null;
						if (!CollectionUtils.isEmpty(selectedOptions)) {
							previouslyEnteredText = TextUtils.delimiterSeparatedString(selectedOptions, ",");
						}
						String dialogMessage = ResourceUtils.stringFromResource(R.string.separate_values_by_comma, getActivity());
						// Same prefill as text fields, plus a prompt asking for comma-separated
						// values; never numeric-only.
						showTextComposer(title, previouslyEnteredText, userInfo, false, isMandatory, dialogMessage);
						break;
					}
					case DATE: {
						// Reads the first stored option as epoch milliseconds. A null or empty
						// list or a non-numeric string is caught and leaves 0, so the picker opens
						// with no preset date. Any value of 0 or less also gives no date.
						Long dateInMilliSecs = 0l;
						try {
							dateInMilliSecs = Long.valueOf(selectedOptions.get(0));
						} catch (Exception e) {
						}
						Date date = null;
						if (dateInMilliSecs > 0) {
							date = new Date(dateInMilliSecs);
						}
						showDatePicker(title, date, userInfo);

						break;
					}

					// Any other field type does nothing on tap.
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onDialogListSelectionChanged(
			ListSelectDialogFragment dialogFragment, List<String> selectedValues) {
		mIsDirty = true;
		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();
		// The hook receives the item's previous options before they are overwritten; an empty or
		// null selection is then stored as null.
		onCustomFieldListValuesChanged(propertyItem.getSelectedOptions(), selectedValues, propertyItem.getUserInfo());
		if (selectedValues != null && selectedValues.size() != 0) {
			propertyItem.setSelectedOptions(selectedValues);
		} else {
			propertyItem.setSelectedOptions(null);
		}
		getListAdapter().notifyDataSetChanged();
	}

	protected void onCustomFieldListValuesChanged(List<String> oldValues, List<String> newValues, Object userInfo) {
		//override this to check for any value changes and take appropriate action
	}

	@Override
	public void onDialogDateChanged(DatePickerDialogFragment dialogFragment, Date selectedDate) {
		mIsDirty = true;
		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();
		List<String> selectedOptions = propertyItem.getSelectedOptions();
		Date oldDate = null;
		// Rebuilds the previous date by trying the "MM/d/yyyy" pattern first, then falling back to
		// epoch milliseconds. Example: "1000" fails the pattern and becomes Date(1000).
		if (!CollectionUtils.isEmpty(selectedOptions)) {
			Long dateInMilliSecs = 0l;
			try {
				String value = selectedOptions.get(0);
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat("MM/d/yyyy");
					Date date = dateFormat.parse(value);
					dateInMilliSecs = date.getTime();
				} catch (Exception e) {
					dateInMilliSecs = Long.valueOf(value);
				}
			} catch (Exception e) {
			}
			// If both parses fail, oldDate becomes Date(0) rather than null. It is null only when
			// no value was stored.
			oldDate = new Date(dateInMilliSecs);
		}
		onCustomFieldDateChanged(oldDate, selectedDate, propertyItem.getUserInfo());
		if (selectedDate != null) {
			Long selectedDateTime = selectedDate.getTime();
			// The new date is always stored as a milliseconds string, which the DATE branch of
			// onItemClicked reads back.
			propertyItem.setSelectedOptions(Arrays.asList(new String[]{selectedDateTime.toString()}));
		} else {
			propertyItem.setSelectedOptions(null);
		}
		getListAdapter().notifyDataSetChanged();
	}

	protected void onCustomFieldDateChanged(Date oldDate, Date selectedDate, Object userInfo) {
		//override this to check for any value changes and take appropriate action
	}

	@Override
	public void onDialogTextComposed(TextComposerDialogFragment dialogFragment, String newText) {
		mIsDirty = true;
		ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) dialogFragment.getUserInfo();
		List<String> selectedOptions = propertyItem.getSelectedOptions();
		String oldText = null;
		// Only the first stored option counts as the old text.
		if (!CollectionUtils.isEmpty(selectedOptions)) {
			oldText = selectedOptions.get(0);
		}
		onCustomFieldTextChanged(oldText, newText, propertyItem.getUserInfo());
		if (newText != null && !TextUtils.isEmpty(newText)) {
			// The whole composed text is stored as one option, so for TEXT_MULTI the commas stay
			// inside a single value. A null or empty text clears the item.
			propertyItem.setSelectedOptions(Arrays.asList(new String[]{newText}));
		} else {
			propertyItem.setSelectedOptions(null);
		}
		getListAdapter().notifyDataSetChanged();
	}

	protected void onCustomFieldTextChanged(String oldText, String newText, Object userInfo) {
		//override this to check for any value changes and take appropriate action
	}

	/**
	 * The arguments carry integer handles from retainValueInSharedMemory instead of the objects
	 * themselves.
	 */
	private void showDatePicker(String fieldName, Date date, Object userInfo) {
		Bundle args = new Bundle();
		args.putInt("argDialogTitle", retainValueInSharedMemory(fieldName));
		args.putInt("argDialogUserInfo", retainValueInSharedMemory(userInfo));
		args.putInt("argDateTimePickerSelectedDate", retainValueInSharedMemory(date));
		showDialog(new DatePickerDialogFragment(), args, "dateTimePickerDialogFragmentTag");
	}

	private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory) {
		showTextComposer(fieldName, previouslyEnteredText, userInfo, isOnlyNumeric, isMandatory, null);
	}

	private void showTextComposer(String fieldName, String previouslyEnteredText, Object userInfo, boolean isOnlyNumeric, boolean isMandatory, String promptMessage) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		FragmentUtils.showTextComposer(baseActivity,
				fieldName, promptMessage, previouslyEnteredText, userInfo,
				isOnlyNumeric, isMandatory, null, false, ResourceUtils.stringFromResource(R.string.ok), ResourceUtils.stringFromResource(R.string.cancel),
				"textComposerDialogFragmentTag", this);
	}

	private void showListSelection(String fieldName, List<String> options, List<String> selectedOptions, boolean multiSelect, boolean showClearButton, Object userInfo) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		FragmentUtils.showListSelection(baseActivity,
				fieldName, options, selectedOptions, multiSelect, showClearButton, userInfo,
				"listPickerDialogFragmentTag", this);
	}

	private void showDialog(DialogFragment dialogFragment, Bundle args,
			String fragmentTag) {
		dialogFragment.setArguments(args);
		// Targeting this fragment lets the dialog deliver onDialogDateChanged back here.
		dialogFragment.setTargetFragment(this, 0);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// Removing any dialog already under the same tag in the same transaction keeps at most one
		// of it open. The back stack entry lets back close it.
		Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);
		dialogFragment.show(transaction, fragmentTag);
	}

	/**
	 * Returning false makes taps do nothing and makes the done button call
	 * dismissMessageProperties.
	 */
	protected boolean supportsEditMode() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The flags are written only while the fragment is attached.
		if (isAdded()) {
			outState.putBoolean("editMode", mIsEditMode);
			outState.putBoolean("isDirty", mIsDirty);
		}
		super.onSaveInstanceState(outState);
	}

	private void renderProperties() {
		// Restarts the loader, which calls loadListItemsInBackground again.
		refreshLoader();
	}

	public boolean hasUnsavedData() {
		// True once any dialog callback has fired, even if the value did not actually change.
		return mIsDirty;
	}

	private boolean hasMandatoryFieldsPopulatedInternal() {
		// Walks the adapter's current items rather than the data source. A mandatory field fails
		// when it has no options or its first option is empty. The subclass check runs only after
		// every built-in item passes.
		List<TableItem> allItems = getListAdapter().getItems();
		for (TableItem tableItem : allItems) {
			if (!(tableItem instanceof ListCustomFieldTableItem)) {
				continue;
			}
			ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) tableItem;
			if (propertyItem.isMandatory() && (CollectionUtils.isEmpty(propertyItem.getSelectedOptions())
					|| TextUtils.isEmpty(propertyItem.getSelectedOptions().get(0)))) {
				return false;
			}
		}
		return hasMandatoryFieldsPopulated();
	}

	protected boolean hasMandatoryFieldsPopulated() {
		return true;
	}

	/**
	 * Returns an error message, or null when everything is valid.
	 */
	private String hasValidValuesInternal() {
		String errorMessage = null;
		List<TableItem> allItems = getListAdapter().getItems();
		for (TableItem tableItem : allItems) {
			if (tableItem instanceof ListCustomFieldTableItem) {
				ListCustomFieldTableItem propertyItem = (ListCustomFieldTableItem) tableItem;
				FieldType fieldType = propertyItem.getFieldType();
				if(fieldType != null) {
					switch (fieldType) {
						case NUMBER: {
							// A NUMBER field whose first value fails isDigitsOnly sets the
							// message. Later fields overwrite earlier messages, so only the last
							// failing field is reported.
							if (!CollectionUtils.isEmpty(propertyItem.getSelectedOptions())
									&& !TextUtils.isDigitsOnly(propertyItem.getSelectedOptions().get(0))) {
								errorMessage = propertyItem.getFieldName() + " must only have a numeric value!";
							}
							break;
						}
						default: {
							break;
						}
					}
				}
			}
		}
		if(TextUtils.isEmpty(errorMessage)) {
			// The subclass check runs only when the built-in pass found nothing.
			errorMessage = hasValidValues();
		}
		return errorMessage;
	}

	protected String hasValidValues() {
		return null;
	}

	/**
	 * Sections are indexed from 0 to getSectionCount() - 1, and a header may be null.
	 */
	public interface SectionedTableItemListDataSource {

		int getSectionCount();

		TableItem getHeaderItemForSection(int sectionIndex);

		List<TableItem> getListItemForSection(int sectionIndex);

	}

}
