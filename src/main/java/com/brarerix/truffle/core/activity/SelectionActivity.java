/*
 * Hosts a single selection fragment and returns the user's choice to the caller. onCreatePane
 * reads the title, the SelectionData list and the optional flags from the launching intent through
 * shared memory. It stores each of them again in shared memory and passes the returned ints to the
 * fragment in its arguments. When the fragment reports Done, the user info of each selected item
 * goes back in the launching intent under ArgSelectedData with RESULT_OK.
 */
package com.brarerix.truffle.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.SelectionData;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * <p/>
 * Usage : Pass the data of type List<SelectionData></SelectionData> in Intent using key `SelectionActivity.ArgSelectionData` of to get the data
 * passed back use `SelectionActivity.ArgSelectedData` key {@see SelectionData} - contains the list data
 */
public class SelectionActivity extends SinglePaneActivity implements BaseItemSelectionFragment.Callbacks {

	/**
	 * These are the launching intent's keys. getBundle repeats the same strings as literals, so
	 * renaming only a constant would make the two sets of keys differ.
	 */
	public static final String ArgSelectionData = "ArgSelectionData";
	public static final String ArgSelectedData = "ArgSelectedData";
	public static final String ArgActivityTitle = "ArgActivityTitle";

	//<editor-fold description="Config Params">
	public static final String ArgZeroSelectionAllowed = "argZeroSelectionAllowed";
	public static final String ArgAllowMultiSelect = "argAllowMultiSelect";
	//</editor-fold>

	@Override
	protected Tag getScreenTag() {
		return null;
	}

	@Override
	protected Fragment onCreatePane() {
		//set title
		String title = (String) getSharedMemObjectFromIntent(ArgActivityTitle);
		// A missing or empty title keeps the activity's existing title.
		if (!TextUtils.isEmpty(title)) {
			setActivityTitle(title);
		}

		Bundle args = getBundle();
		Fragment fragment = new SelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private Bundle getBundle() {
		Bundle bundle = new Bundle();
		List<SelectionData> listData = (List<SelectionData>) getSharedMemObjectFromIntent(ArgSelectionData);
		// Each value is stored only when present, so the fragment's arguments lack the key for any
		// value the caller left out.
		if (listData != null) { //compulsory
			bundle.putInt("ArgSelectionData", getSharedMemory().setObject(listData));
		}

		//bundle config params
		Boolean noZeroSelectionAllowed = (Boolean) getSharedMemObjectFromIntent(ArgZeroSelectionAllowed);
		if (noZeroSelectionAllowed != null) {
			bundle.putInt("argZeroSelectionAllowed", getSharedMemory().setObject(noZeroSelectionAllowed));
		}
		Boolean allowMultiSelect = (Boolean) getSharedMemObjectFromIntent(ArgAllowMultiSelect);
		if (allowMultiSelect != null) {
			bundle.putInt("argAllowMultiSelect", getSharedMemory().setObject(allowMultiSelect));
		}

		// The Done-button flag is always stored as true, because the result is returned only from
		// the Done callback.
		bundle.putInt("ArgShowsDoneButton", getSharedMemory().setObject(true));

		return bundle;
	}

	@Override
	public void onActionItemDoneClicked(BaseItemSelectionFragment fragment, Object selectedValues) {
		// A null selection does nothing, which leaves the activity open with no result set.
		if (selectedValues != null) {
			List<Object> selectionDatas = new ArrayList<>();
			List<SelectableItem> selectedItems = (List<SelectableItem>) selectedValues;
			for (SelectableItem item : selectedItems) {
				selectionDatas.add(item.getUserInfo());
			}

			//return the values
			Intent returnIntent = getIntent();
			putExtraWithSharedMemKey(returnIntent, ArgSelectedData, selectionDatas);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}

	@Override
	protected boolean isDisplayHomeAsUpEnabled() {
		return true;
	}
}
