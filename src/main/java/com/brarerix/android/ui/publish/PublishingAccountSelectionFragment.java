/*
 * Account selection for publishing: shows the done menu item, falls back to the bootstrap list of
 * publishing account types when the retained fragment holds none, and registers the item-selection
 * callbacks so the hosting activity gets done clicks.
 */
package com.brarerix.android.ui.publish;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.ui.common.fragment.AccountSelectionFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

/**
 * Fragment for account selection
 * Set in {@link PublishingAccountSelectionActivity}
 * 
 */
public class PublishingAccountSelectionFragment extends AccountSelectionFragment {
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem item = menu.findItem(R.id.menu_done);
		item.setVisible(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		List<AccountType> supportedAccountTypes = mRetainedFragment.getSupportedAccountTypes();
		// The fallback list is written back to the retained fragment, so later reads see the
		// bootstrap types instead of an empty list.
		if (CollectionUtils.isEmpty(supportedAccountTypes)){
			supportedAccountTypes = BootstrapUtil.getSupportedAccountTypesForPublishing();
			mRetainedFragment.setSupportedAccountTypes(supportedAccountTypes);
		}
	}

	@Override
	protected List<Class> addCallbackClasses() {
		List<Class> callbacks = super.addCallbackClasses();
		// Adding this class lets the host activity's onActionItemDoneClicked be reached through
		// the selection callbacks.
		callbacks.add(BaseItemSelectionFragment.Callbacks.class);
		return callbacks;
	}

}
