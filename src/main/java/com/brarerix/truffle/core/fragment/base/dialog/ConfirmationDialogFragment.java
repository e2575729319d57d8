/*
 * Builds a confirmation alert with a title, a message, a negative button and an optional positive
 * button, all configured from the fragment's retained values. Button titles are string resource
 * IDs that fall back to the ok and cancel strings when no ID above zero was supplied. Both buttons
 * report to a host Callbacks implementation found through getCallback. The negative button always
 * dismisses the dialog, and the positive one dismisses it unless told not to. Whenever the
 * positive button exists, onStart also passes its listener to routePositiveButton.
 */
package com.brarerix.truffle.core.fragment.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.brarerix.truffle.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

import java.util.List;

public class ConfirmationDialogFragment extends BaseDialogFragment {

    public static final String ArgDialogPositiveButtonTitle = "argPositiveButtonTitle";
    public static final String ArgDialogNegativeButtonTitle = "argNegativeButtonTitle";
    public static final String ArgDialogDisablePositiveButton = "argDisablePositiveButton";
    public static final String ArgPreventDismissingDialogOnPositiveButtonClick = "argDialogDismissPositiveButtonClick";

    /**
     * -1 means no title was given; see getPositiveButtonTitle.
     */
    private int mPositiveButtonTitle = -1;
    private int mNegativeButtonTitle = -1;
    private boolean mPreventDismissingDialogOnPositiveButtonClick;
    private boolean mDisablePositiveButton = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The retained values are read with unboxing casts, so each stored value must be an
        // Integer or a Boolean to match its field.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (hasRetainedValueForKey(ArgDialogPositiveButtonTitle)) {
            mPositiveButtonTitle = (int) getReatinedValue(ArgDialogPositiveButtonTitle);
        }
        if (hasRetainedValueForKey(ArgDialogNegativeButtonTitle)) {
            mNegativeButtonTitle = (int) getReatinedValue(ArgDialogNegativeButtonTitle);
        }
        if (hasRetainedValueForKey(ArgPreventDismissingDialogOnPositiveButtonClick)) {
            mPreventDismissingDialogOnPositiveButtonClick = (boolean) getReatinedValue
                    (ArgPreventDismissingDialogOnPositiveButtonClick);
        }
        if (hasRetainedValueForKey(ArgDialogDisablePositiveButton)) {
            mDisablePositiveButton = (boolean) getReatinedValue
                    (ArgDialogDisablePositiveButton);
        }
        String title = getDialogTitle();
        String dialogMessage = getDialogMessage();
        int positiveButtonTitle = getPositiveButtonTitle();
        int negativeButtonTitle = getNegativeButtonTitle();
        builder
                .setTitle(title);
        // mDismissDialogOnOutsideTouch comes from the base class and decides whether the dialog
        // can be cancelled.
        builder.setMessage(dialogMessage)
                .setCancelable(mDismissDialogOnOutsideTouch)
                .setNegativeButton(negativeButtonTitle, mNegativeButtonClickListener);

        // With the positive button disabled, the dialog shows only the negative button, and
        // onStart skips routing it.
        if (!mDisablePositiveButton) {
            builder.setPositiveButton(positiveButtonTitle, mPositiveButtonClickListener);
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mDisablePositiveButton) {
            routePositiveButton(() -> mPositiveButtonClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE));
        }
    }

    /**
     * Notifies the host first and then dismisses the dialog, unless
     * mPreventDismissingDialogOnPositiveButtonClick is set, in which case the dialog stays open.
     */
    private DialogInterface.OnClickListener mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onPositiveButtonClicked(ConfirmationDialogFragment.this);
            }
            if(!mPreventDismissingDialogOnPositiveButtonClick) {
                dismiss();
            }
        }
    };

    private DialogInterface.OnClickListener mNegativeButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Callbacks callbacks = (Callbacks) getCallback(Callbacks.class);
            if (callbacks != null) {
                callbacks.onNegativeButtonClicked(ConfirmationDialogFragment.this);
            }
            // The dialog is dismissed whether or not a host callback was found.
            dismiss();
        }
    };

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> clazzes = super.addCallbackClasses();
        clazzes.add(Callbacks.class);
        return clazzes;
    }

    private int getPositiveButtonTitle() {
        // Only positive IDs count: the default -1, or a retained 0, yields R.string.ok.
        if (mPositiveButtonTitle > 0) {
            return mPositiveButtonTitle;
        } else {
            return R.string.ok;
        }
    }

    private int getNegativeButtonTitle() {
        if (mNegativeButtonTitle > 0) {
            return mNegativeButtonTitle;
        } else {
            return R.string.cancel;
        }
    }

    public interface Callbacks {

        void onPositiveButtonClicked(ConfirmationDialogFragment fragment);

        void onNegativeButtonClicked(ConfirmationDialogFragment fragment);
    }
}
