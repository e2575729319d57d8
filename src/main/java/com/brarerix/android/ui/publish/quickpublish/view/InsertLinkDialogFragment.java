/*
 * Shows a dialog for inserting a link, with one field for the URL and one for the text to display.
 * When the user presses OK, it reads both fields and hands them to the Callbacks implementation
 * that the base class resolves. Cancel closes the dialog and reports nothing. Callbacks is added
 * to the base class's callback list so that getCallback can find it.
 */
package com.brarerix.android.ui.publish.quickpublish.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.truffle.core.fragment.base.BaseDialogFragment;

import java.util.List;

public class InsertLinkDialogFragment extends BaseDialogFragment {

    private EditText mUrl;
    private EditText mTextToDisplay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_insert_link, null, false);
        mUrl = (EditText) rootView.findViewById(R.id.url);
        mTextToDisplay = (EditText) rootView.findViewById(R.id.text_to_display);


        String title = getDialogTitle();

        builder.setTitle(title);

        // Whether the dialog can be cancelled comes from the base class flag. The cancel button
        // has a null listener, so it only closes the dialog.
        builder.setView(rootView).setCancelable(mDismissDialogOnOutsideTouch)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveButtonPressed();
                    }
                }).
                setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * The fields are assigned in onCreateDialog, and this runs only from the OK button of that
     * dialog, so they are already set.
     */
    private void onPositiveButtonPressed(){
        String url = mUrl.getText().toString();
        String textToDisplay = mTextToDisplay.getText().toString();

        Callbacks cb = (Callbacks) getCallback(Callbacks.class);
        // If no Callbacks implementation is found, the entered URL and text are dropped without
        // any notice.
        if(cb != null){
            cb.onLinkInserted(url, textToDisplay);
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // The class is appended to the parent's list rather than replacing it, so callback types
        // registered by the base class are kept.
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callbacks.class);
        return classes;
    }

    public interface Callbacks{
        public void onLinkInserted(String url, String textToDisplay);
    }
}
