/*
 * A dialog in which the user types several distinct strings, each shown as a removable row, and
 * Done hands the whole set to the Callbacks listener. The strings live in a retained fragment so
 * they survive recreation. onActivityCreated finds or creates that fragment before
 * super.onActivityCreated runs, because constructItems reads it. Each successful add refreshes the
 * loader, and loadListItemsInBackground rebuilds the rows from the set. A removal updates both the
 * set and the adapter directly.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brarerix.android.R;
import com.brarerix.android.ui.common.view.item.ListRemovableTextItem;
import com.brarerix.truffle.core.ItemizedArrayAdapter;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListDialogFragment;
import com.brarerix.truffle.core.view.items.OnRemoveListener;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultipleTextInputDialogFragment extends BaseItemListDialogFragment implements View.OnClickListener, View.OnKeyListener, OnRemoveListener<TableItem> {
	public static final String ArgInitialValues = "ArgInitialValuesDialogFragment";
	private RetainedFragment mRetainedFragment;
	private EditText mEditText;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The window resizes when the soft keyboard opens, which keeps the footer's text field in
		// view.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// This makes the window fill the width and wrap its content's height.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The Done button is looked up in this header and the text field and add button in this
		// footer, so those ids must exist in these layouts.
		inflateStaticHeader(R.layout.header_input_dilog);
		inflateStaticFooter(R.layout.footer_input_fragment);
		final View footer = getInflatedFooter();
		Button doneButton = (Button) getInflatedHeader().findViewById(R.id.done_button);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDoneButtonClicked();
			}
		});
		mEditText = (EditText) footer.findViewById(R.id.edit_text);
		ImageButton button = (ImageButton) footer.findViewById(R.id.image_button);
		button.setOnClickListener(this);
		mEditText.setOnKeyListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		FragmentManager fm = getFragmentManager();
		mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());
		if (mRetainedFragment == null) {
			mRetainedFragment = new RetainedFragment();
			// commitAllowingStateLoss lets the add go through even after state was saved; in that
			// case the add is not part of the saved state.
			fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commitAllowingStateLoss();
		}
		// Replaces whatever the retained fragment held with the supplied set itself, which addItem
		// and onRemove then modify in place.
		if (hasRetainedValueForKey(ArgInitialValues)) {
			Set<String> initialValues = (Set<String>) getReatinedValue(ArgInitialValues);
			mRetainedFragment.setInputValues(initialValues);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void onItemClicked(TableItem clickedItem, int position) {
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		return constructItems();
	}

	private void onDoneButtonClicked() {
		// Passes the live set rather than a copy, then dismisses the dialog.
		Set<String> enteredValues = mRetainedFragment.getInputValues();
		Object callbacks = getCallback(Callbacks.class);
		if (callbacks != null) {
			((Callbacks) callbacks).onActionDoneClicked(enteredValues);
		}
		getDialog().dismiss();
	}

	private void addItem() {
		String text = mEditText.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			Set<String> values = mRetainedFragment.getInputValues();
			// The duplicate check is exact and case-sensitive, with no trimming, so "a" and "a "
			// count as two values. The field is cleared only when the value is added.
			if (values.contains(text)) {
				ViewUtils.showErrorInToast(R.string.repeated_input_error, getActivity());
			} else {
				values.add(text);
				mEditText.setText(null);
				refreshLoader(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		addItem();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Returns false, so every key event passes on unhandled.
		return false;
	}

	@Override
	public void onRemove(TableItem tableItem) {
		// Only removable text rows update the set, but every item passed in is removed from the
		// adapter.
		if (tableItem instanceof ListRemovableTextItem) {
			final String text = ((ListRemovableTextItem) tableItem).getText();
			mRetainedFragment.getInputValues().remove(text);
		}
		ItemizedArrayAdapter adapter = (ItemizedArrayAdapter) mAdapter;
		adapter.remove(tableItem);
	}

	/**
	 * Rows follow the HashSet's iteration order, which need not match the order of entry.
	 */
	private List<TableItem> constructItems() {
		List<TableItem> items = new ArrayList<TableItem>();
		final Set<String> inputValues = mRetainedFragment.getInputValues();
		for (String inputValue : inputValues) {
			final ListRemovableTextItem item = ListRemovableTextItem.getItem(inputValue);
			item.setOnRemoveListener(this);
			items.add(item);
		}
		return items;
	}

	private String getRetainedFragmentTag() {
		// Including the class name gives each subclass its own retained fragment. Instances of the
		// same class share one.
		return "RetainedFragment" + ":" + getClass().getName();
	}

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbackClasses = super.addCallbackClasses();
		callbackClasses.add(Callbacks.class);
		return callbackClasses;
	}

	public interface Callbacks {
		void onActionDoneClicked(Set<String> enteredValues);
	}

	public static class RetainedFragment extends BaseNonUiFragment {
		/**
		 * Starts as an empty set, so getInputValues is non-null unless setInputValues is given
		 * null.
		 */
		private Set<String> mInputValues = new HashSet<String>();

		public Set<String> getInputValues() {
			return mInputValues;
		}

		public void setInputValues(Set<String> mInputValues) {
			this.mInputValues = mInputValues;
		}

	}
}
