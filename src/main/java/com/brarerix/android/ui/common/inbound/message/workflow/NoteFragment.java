/*
 * Collects a free-text note and a checkbox flag and hands them to the host activity. The host must
 * implement Callbacks, which is registered in addCallbackClasses so that getCallback can find it.
 * Tapping the done menu item shows an updating-progress dialog, hides the keyboard and calls
 * onNoteEntered. showContent(true) is the way to dismiss that dialog again.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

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

	public interface Callbacks {
		/**
		 * isGlobalNote carries the checkbox state at the moment done was tapped.
		 */
		void onNoteEntered(String note, boolean isGlobalNote);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		Activity activity = getActivity();
		// The title is set only when the host is a BaseActivity; any other host keeps its own
		// title.
		if (activity instanceof BaseActivity) {
			((BaseActivity)activity).setActivityTitle(R.string.add_note);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notes, container, false /* attachToRoot */);
		mEditText = (EditText)view.findViewById(R.id.edit_text);
		mCheckBox = (CheckBox)view.findViewById(R.id.check_box);
		return view;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.note_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Only menu_done is consumed; returning false for other ids leaves them to the activity or
		// other fragments.
		switch (item.getItemId()) {
		case R.id.menu_done:
			onActionBarItemDoneClicked();
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard();
	}
	
	private void onActionBarItemDoneClicked() {
		// The progress dialog is shown before the callback runs, and nothing in this method
		// dismisses it.
		showContent(false);
		hideKeyboard();
		// The text is passed exactly as typed, possibly empty, without trimming or checks.
		String inputText = mEditText.getText().toString();
		boolean isGlobalNote = mCheckBox.isChecked();

		Callbacks hostActivity = getCallback(Callbacks.class);
		if (hostActivity != null) {
			hostActivity.onNoteEntered(inputText, isGlobalNote);
		}
	}

	public void showContent(boolean content) {
		if(content) {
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
		// Appends to the base class list so that the base's own callback types stay registered.
		List <Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}
}
