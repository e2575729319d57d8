/*
 * Shows a titled single- or multi-choice list of plain strings and reports the chosen strings to a
 * listener. onCreateDialog reads the options, the preselected values, the mode and an optional
 * clear-button flag from retained values, treating missing or null flags as false. Clicks edit
 * mSelectedItems through onItemClick. OK first reorders that list to follow the option order, and
 * both OK and the clear button end in giveCallback, which notifies the registered or resolved
 * callback and dismisses. In single-select mode a tap selects and confirms at once.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialogFragment extends BaseDialogFragment {

    private Callbacks mCallbacks;

    public static final String ArgListOptions = "argListOptions";
    public static final String ArgListSelectedValues = "argListSelectedValues";
    public static final String ArgListSingleSelect = "argListSingleSelect";
    public static final String ArgListShowClearButton = "argListShowClearButton";

    private List<String> mOptionItems = new ArrayList<>();
    private List<String> mSelectedItems = new ArrayList<>();
    private boolean mSingleSelect;
    private boolean mShowClearButton = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        if (hasRetainedValueForKey(ArgListOptions)) {
            mOptionItems = (List<String>) getReatinedValue(ArgListOptions);
        }

        if (hasRetainedValueForKey(ArgListShowClearButton)) {
            // A null retained Boolean is treated as false instead of being unboxed.
            Boolean showClearButton = ((Boolean) getReatinedValue(ArgListShowClearButton));
            mShowClearButton = showClearButton != null ? showClearButton : false;
        }

        if (hasRetainedValueForKey(ArgListSelectedValues)) {
            mSelectedItems = (List<String>) getReatinedValue(ArgListSelectedValues);
        }

        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<>();
        }

        if (hasRetainedValueForKey(ArgListSingleSelect)) {
            Boolean isSingleSelect = ((Boolean) getReatinedValue(ArgListSingleSelect));
            mSingleSelect = isSingleSelect != null ? isSingleSelect : false;
        }

        String dialogTitle = getDialogTitle();

        // toArray fills the presized array, so each label keeps the same index it has in
        // mOptionItems.
        String[] allItems = new String[mOptionItems.size()];
        mOptionItems.toArray(allItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder = builder.setTitle(dialogTitle);

        if (mSingleSelect) {
            int checkedItemIndex = -1;

            if (!CollectionUtils.isEmpty(mSelectedItems) && !TextUtils.isEmpty(mSelectedItems.get(0))) {
                String selectedItem = mSelectedItems.get(0);
                // Only the first preselected value counts. indexOf yields -1 when it is not an
                // option, which the dialog takes as no item checked.
                checkedItemIndex = mOptionItems.indexOf(selectedItem);
            }

            // it can be cancelled
            setCancelable(true);

            builder = builder.setSingleChoiceItems(allItems, checkedItemIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String value = mOptionItems.get(which);
                    onItemClick(value, true, false);
                    onOKClicked();
                }
            });
            builder = builder.setNegativeButton(R.string.cancel, (dialog, id) -> getDialog().cancel());

        } else {

            boolean[] checkedItems = new boolean[mOptionItems.size()];
            if (!CollectionUtils.isEmpty(mSelectedItems) && !TextUtils.isEmpty(mSelectedItems.get(0))) {
                for (int i = 0; i < mOptionItems.size(); i++) {
                    // An exact string match marks an option as checked; this runs only when the
                    // first preselected value is non-empty.
                    checkedItems[i] = mSelectedItems.contains(mOptionItems.get(i));

                }
            }

            builder = builder.setMultiChoiceItems(allItems, checkedItems, (dialog, which, isChecked) -> {
                String value = mOptionItems.get(which);
                onItemClick(value, isChecked, true);
            });

            builder = builder.setPositiveButton(R.string.ok, (dialog, id) -> onOKClicked())
                    .setNegativeButton(R.string.cancel, (dialog, id) -> getDialog().cancel());
        }

        // The clear button is added in both single- and multi-select mode.
        if (mShowClearButton) {
            builder.setNeutralButton(R.string.clear_all, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onClearButtonClicked();
                }
            });
        }

        return builder.create();
    }

    @Override
    protected void addCallbackClass() {
        if (mCallbacks == null) {
            super.addCallbackClass();
        }
    }

    /**
     * Empties the selection and reports the empty list, skipping the reordering that onOKClicked
     * does.
     */
    private void onClearButtonClicked() {
        mSelectedItems.clear();
        // fire the callback
        giveCallback();
    }

    @Override
    protected boolean forceUpdateCacheFromBundle() {
        return true;
    }

    public void registerCallback(Callbacks callback) {
        mCallbacks = callback;
    }

    public interface Callbacks {
        public void onDialogListSelectionChanged(ListSelectDialogFragment dialog, List<String> selectedItem);
    }

    /**
     * Single-select replaces the list with the tapped value. Multi-select appends on check and, on
     * uncheck, removes the first equal string.
     */
    private void onItemClick(String value, boolean isChecked, boolean multiSelect) {
        if (!multiSelect) {
            mSelectedItems.clear();
            mSelectedItems.add(value);
        } else {
            if (isChecked) {
                mSelectedItems.add(value);
            } else if (mSelectedItems.contains(value)) {
                mSelectedItems.remove(value);
            }
        }
    }

    /**
     * Rebuilds the selection in option order, which also drops values that are not options.
     * Example: options x, y, z and clicks on z then x give [z, x], which becomes [x, z].
     */
    protected void onOKClicked() {
        // set it in the order the options were given
        List<String> tempSelectedItem = new ArrayList<>();
        for (String optionItem : mOptionItems) {
            if (mSelectedItems.contains(optionItem)) {
                tempSelectedItem.add(optionItem);
            }
        }
        mSelectedItems = tempSelectedItem;

        // fire the callback
        giveCallback();
    }

    /**
     * The registered callback is used first, else getCallback(Callbacks.class). The dialog is
     * dismissed either way, and the listener receives the mSelectedItems list itself.
     */
    private void giveCallback() {
        // invoke callback
        if (mCallbacks != null) {
            mCallbacks.onDialogListSelectionChanged(ListSelectDialogFragment.this, mSelectedItems);
            dismiss();
        } else {
            Object listener = getCallback(Callbacks.class);
            if (listener != null) {
                ((Callbacks) listener).onDialogListSelectionChanged(ListSelectDialogFragment.this, mSelectedItems);
            }
            dismiss();
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }
}
