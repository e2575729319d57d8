/*
 * Shows a titled single- or multi-choice list of name/value options and reports the chosen
 * NameValueField objects to a listener. onCreateDialog reads the options, the preselected values
 * and the mode from retained values, shows each option's name, and marks the options whose value
 * is among the preselected strings. Clicks update mSelectedNameValueFields through onItemClick,
 * and onOKClicked hands that list to the registered callback or to one found through getCallback,
 * then dismisses. In single-select mode a tap both selects and confirms, so there is no OK button.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.brarerix.truffle.R;
import com.brarerix.truffle.bean.NameValueField;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ListNameValueFieldSelectDialogFragment extends BaseDialogFragment {

    /**
     * Set through registerCallback; when present it takes precedence over the listener resolved
     * with getCallback.
     */
    private Callbacks mCallbacks;

    public static final String ArgListOptions = "argListOptions";
    public static final String ArgListSelectedValues = "argListSelectedValues";
    public static final String ArgListSingleSelect = "argListSingleSelect";

    /**
     * Options in display order; list positions match the dialog's item indexes, which the click
     * handlers use to look options up.
     */
    private List<NameValueField> mNameValueFields = new ArrayList<>();
    /**
     * Result passed to the callback. It is seeded with the options matching the preselected
     * values, so confirming without changes still reports them.
     */
    private List<NameValueField> mSelectedNameValueFields = new ArrayList<>();
    /**
     * Preselected values, compared with each option's getValue(), not its name.
     */
    private List<String> mSelectedItems = new ArrayList<>();
    private boolean mSingleSelect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        if (hasRetainedValueForKey(ArgListOptions)) {
            mNameValueFields = (List<NameValueField>) getReatinedValue(ArgListOptions);
        }

        if (hasRetainedValueForKey(ArgListSelectedValues)) {
            mSelectedItems = (List<String>) getReatinedValue(ArgListSelectedValues);
        }

        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<>();
        }

        if (hasRetainedValueForKey(ArgListSingleSelect)) {
            mSingleSelect = (boolean) getReatinedValue(ArgListSingleSelect);
        }

        String dialogTitle = getDialogTitle();

        // Labels come from getName() in list order, so dialog index i is mNameValueFields.get(i).
        String[] allItems = new String[mNameValueFields.size()];
        int index = 0;
        for (NameValueField item : mNameValueFields) {
            allItems[index] = item.getName();
            index++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder = builder.setTitle(dialogTitle);

        if (mSingleSelect) {
            // Only the first preselected value is used. The loop counts positions until a value
            // matches: for options with values a, b, c and selection "b" it stops at 1. With no
            // match the counter runs on to the list size, so containsSelectedItem decides whether
            // anything is checked, and otherwise -1 (no item checked) is kept.
            int selectedItemIndex = 0;
            int checkedItemIndex = -1;
            boolean containsSelectedItem = false;

            if (!CollectionUtils.isEmpty(mSelectedItems) && !TextUtils.isEmpty(mSelectedItems.get(0))) {
                String selectedItem = mSelectedItems.get(0);
                for (NameValueField nameValueField : mNameValueFields) {
                    if (nameValueField.getValue().equals(selectedItem)) {
                        containsSelectedItem = true;
                        mSelectedNameValueFields.add(nameValueField);
                        break;
                    }
                    selectedItemIndex++;
                }
            }
            if (containsSelectedItem) {
                checkedItemIndex = selectedItemIndex;
            }

            // it can be cancelled
            setCancelable(true);

            // A tap selects the item and confirms at once through onOKClicked, which also
            // dismisses.
            builder = builder.setSingleChoiceItems(allItems, checkedItemIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    NameValueField nameValueField = mNameValueFields.get(which);
                    onItemClick(nameValueField, true, false);
                    onOKClicked();
                }
            });
            builder = builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getDialog().cancel();
                }
            });

        } else {

            // Entries start false and are only filled in when the first preselected value is
            // non-empty; if it is empty, nothing is checked.
            boolean[] checkedItems = new boolean[mNameValueFields.size()];
            if (!CollectionUtils.isEmpty(mSelectedItems) && !TextUtils.isEmpty(mSelectedItems.get(0))) {
                for (int i = 0; i < mNameValueFields.size(); i++) {
                    NameValueField nameValueField = mNameValueFields.get(i);
                    if (mSelectedItems.contains(nameValueField.getValue())) {
                        checkedItems[i] = true;
                        mSelectedNameValueFields.add(nameValueField);
                    } else {
                        checkedItems[i] = false;
                    }
                }
            }

            builder = builder.setMultiChoiceItems(allItems, checkedItems,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            NameValueField nameValueField = mNameValueFields.get(which);
                            onItemClick(nameValueField, isChecked, true);
                        }
                    });

            builder = builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onOKClicked();
                }
            })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getDialog().cancel();
                        }
                    });
        }

        return builder.create();
    }

    @Override
    protected void addCallbackClass() {
        // Defers to the base class's callback handling only when no callback was registered
        // directly.
        if (mCallbacks == null) {
            super.addCallbackClass();
        }
    }

    public void registerCallback(Callbacks callback) {
        mCallbacks = callback;
    }

    public interface Callbacks {
        public void onDialogListSelectionChanged(ListNameValueFieldSelectDialogFragment dialog, List<NameValueField> selectedItem);
    }

    /**
     * Single-select replaces the result with the tapped option. Multi-select appends on check and,
     * on uncheck, removes the first entry equal to the option, so new checks follow click order
     * rather than option order.
     */
    private void onItemClick(NameValueField nameValueField, boolean isChecked, boolean multiSelect) {

        if (!multiSelect) {
            // means single select
            mSelectedNameValueFields.clear();
            mSelectedNameValueFields.add(nameValueField);
        } else {
            // multiselect
            if (isChecked) {
                mSelectedNameValueFields.add(nameValueField);
            } else if (mSelectedNameValueFields.contains(nameValueField)) {
                mSelectedNameValueFields.remove(nameValueField);
            }
        }
    }

    /**
     * The directly registered callback wins; otherwise getCallback(Callbacks.class) is tried. The
     * dialog is dismissed in both branches, even when no listener is found, and the listener
     * receives mSelectedNameValueFields itself, not a copy.
     */
    protected void onOKClicked() {
        // invoke callback
        if (mCallbacks != null) {
            mCallbacks.onDialogListSelectionChanged(ListNameValueFieldSelectDialogFragment.this, mSelectedNameValueFields);
            dismiss();
        } else {
            Object listener = getCallback(Callbacks.class);
            if (listener != null) {
                ((Callbacks) listener).onDialogListSelectionChanged(ListNameValueFieldSelectDialogFragment.this, mSelectedNameValueFields);
            }
            dismiss();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the base class's callback types with Callbacks, the type onOKClicked later asks
        // getCallback for.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }
}
