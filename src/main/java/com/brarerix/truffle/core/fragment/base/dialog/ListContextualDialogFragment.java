/*
 * Shows a plain list of strings taken from the retained value under ArgListOptions and reports the
 * tapped string. A callback registered through registerCallback takes precedence; otherwise the
 * host callback from getCallback is used. The dialog is dismissed on either path.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ListContextualDialogFragment extends BaseDialogFragment {

    public static final String ArgListOptions = "argListOptions";

    private Callbacks mCallbacks;

    private List<String> mOptionItems = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (hasRetainedValueForKey(ArgListOptions)) {
            // The retained value replaces the empty default, so with nothing retained the dialog
            // lists no items.
            mOptionItems = (List<String>) getReatinedValue(ArgListOptions);
        }
        String[] allItems = new String[mOptionItems.size()];
        // toArray fills the pre-sized array in list order, so the index passed to onClick maps
        // back to the same string.
        mOptionItems.toArray(allItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        return builder.setItems(allItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                String value = mOptionItems.get(which);
                giveCallback(value);
            }
        }).create();
    }

    public void registerCallback(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    /**
     * When neither callback exists, the selection is dropped but the dialog is still dismissed.
     */
    private void giveCallback(String value) {
        if (this.mCallbacks != null) {
            this.mCallbacks.onDialogListOptionSelected(this, value);
            dismiss();
        } else {
            Callbacks listener = (Callbacks) getCallback(Callbacks.class);
            if (listener != null) {
                listener.onDialogListOptionSelected(this, value);
            }
            dismiss();
        }
    }

    public interface Callbacks {
        void onDialogListOptionSelected(ListContextualDialogFragment fragment, String selectedItem);
    }
}
