package com.brarerix.truffle.core.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

/**
 * Modal progress dialog showing the loading status passed under {@link #ArgCustomLoadingStatus}
 * (a plain string argument), or a default text; the status can be changed while it is shown.
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    public static final String ArgCustomLoadingStatus = "argCustomLoadingStatus";

    private String mLoadingStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a progress dialog is not dismissed by the user unless asked for
        if (!hasRetainedValueForKey(ArgDismissDialogOnOutsideTouch)) {
            mDismissDialogOnOutsideTouch = false;
        }
        // Status priority is the saved state, then the argument, then the default loading text.
        if (savedInstanceState != null) {
            mLoadingStatus = savedInstanceState.getString(ArgCustomLoadingStatus);
        }
        if (mLoadingStatus == null && getArguments() != null) {
            mLoadingStatus = getArguments().getString(ArgCustomLoadingStatus);
        }
        if (mLoadingStatus == null) {
            mLoadingStatus = getString(R.string.loading);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate: no progress value is ever set, only the message.
        dialog.setIndeterminate(true);
        dialog.setMessage(mLoadingStatus);
        dialog.setCanceledOnTouchOutside(mDismissDialogOnOutsideTouch);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ArgCustomLoadingStatus, mLoadingStatus);
    }

    public void updateStatus(String loadingStatus) {
        // Kept in the field so a status set while the dialog is shown survives recreation through
        // onSaveInstanceState.
        mLoadingStatus = loadingStatus;
        Dialog dialog = getDialog();
        // Before the dialog exists, getDialog gives null and only the field changes;
        // onCreateDialog picks the value up later.
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(loadingStatus);
        }
    }
}
