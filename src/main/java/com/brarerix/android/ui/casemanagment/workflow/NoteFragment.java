/*
 * Screen where the user types a note and ticks whether it is global. Pressing Done passes both to
 * the host through Callbacks. Done also shows a progress dialog and hides the keyboard, and the
 * dialog stays up until showContent(true) is called.
 */
package com.brarerix.android.ui.casemanagment.workflow;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;

public class NoteFragment extends BaseUIFragment {

    private EditText mEditText;
    private CheckBox mCheckBox;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu runs and the Done item appears.
        setHasOptionsMenu(true);
        final Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setActivityTitle(R.string.add_note);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notes, container, false);
        mEditText = (EditText) view.findViewById(R.id.edit_text);
        mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.note_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // Only menu_done is handled; returning false for anything else leaves it to other
        // handlers, as Android's menu dispatch expects.
        switch (item.getItemId()) {
            case R.id.menu_done:
                onActionBarItemDoneClicked();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the keyboard from staying open after the screen is left.
        hideKeyboard();
    }

    private void onActionBarItemDoneClicked() {
        // Progress is shown before the callback fires, so it covers whatever request the host
        // starts next.
        showContent(false);
        hideKeyboard();
        // The text is never null but may be empty.
        final String inputText = mEditText.getText().toString();
        final boolean isGloabl = mCheckBox.isChecked();
        final Callbacks callbacks = getCallback(Callbacks.class);
        if (callbacks != null) {
            callbacks.onNoteEntered(inputText, isGloabl);
        }
    }

    public void showContent(final boolean show) {
        if (show) {
            dismissProgressDialogFragment();
        } else {
            showProgressDialogFragment(R.string.updating_messages);
        }
    }

    private void hideKeyboard() {
        ViewUtils.hideKeyboardFromView(getActivity());
    }

    @Override
    protected List<Class> addCallbackClasses() {
        final List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(Callbacks.class);
        return callbackClasses;
    }

    /**
     * Implemented by the host and found through getCallback, once addCallbackClasses has
     * registered this type.
     */
    public interface Callbacks {
        void onNoteEntered(final String inputText, final boolean isGloabl);
    }
}
