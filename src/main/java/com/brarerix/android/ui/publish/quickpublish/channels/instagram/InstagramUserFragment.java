/*
 * Builds a single-choice list of the users who may publish on the chosen Instagram account, with
 * an "account owner" switch row at the top. A headless BaseWebServiceFragment, found or added
 * under a fixed tag, holds the fetched map and calls back into this fragment. In onStartRequest
 * the fragment starts the PublishingService fetch, and onRequestFinished triggers a reload.
 * loadListItemsInBackground then reads the cached map, using the user and account ids restored
 * from retained arguments in onActivityCreated. Picking a row writes the choice into the
 * InstagramMetadata, and a user id of -1 means the owner publishes.
 */
package com.brarerix.android.ui.publish.quickpublish.channels.instagram;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.brarerix.android.R;
import com.brarerix.android.api.services.PublishingService;
import com.brarerix.android.beans.User;
import com.brarerix.android.ui.publish.quickpublish.beans.InstagramMetadata;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.WebServiceDataListener;
import com.brarerix.truffle.core.fragment.base.BaseWebServiceFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.ListTitleWithSwitchItem;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Allows user to select the user with publishing permission on the selected
 * instagram account, or the account owner, to publish with.
 */
public class InstagramUserFragment extends
		BaseItemSelectionFragment implements WebServiceDataListener<Map<Long, List<Long>>> {

	public static final String ArgSelectedUserId = "ArgSelectedUserId";
	public static final String ArgInstagramMetaData = "ArgInstagramMetaData";
	public static final String ArgSelectedUserAndSelectedInstagramAccountId = "ArgSelectedUserAndSelectedInstagramAccountId";

	private Long mSelectedUserId;
	private Long mSelectedInstagramAccountId;
	private InstagramMetadata mInstagramMetadata;
	private BaseWebServiceFragment<Map<Long, List<Long>>> mWebServiceFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getFragmentManager();

		// Reuses a worker fragment already registered under this tag, so the fragment manager
		// holds at most one per tag and a result it already holds stays reachable.
		mWebServiceFragment = (BaseWebServiceFragment<Map<Long, List<Long>>>) fm
				.findFragmentByTag("webServiceFragmentTag");
		if (mWebServiceFragment == null) {
			mWebServiceFragment = new BaseWebServiceFragment<Map<Long, List<Long>>>();
			fm.beginTransaction().add(mWebServiceFragment, "webServiceFragmentTag").commit();
		}
		// Set on every creation, whether the worker was found or new, so request callbacks reach
		// this instance.
		mWebServiceFragment.setRequestCallback(this);

		if (hasRetainedValueForKey(ArgInstagramMetaData)) {
			mInstagramMetadata = (InstagramMetadata) getReatinedValue(ArgInstagramMetaData);
		}
		if (hasRetainedValueForKey(ArgSelectedUserAndSelectedInstagramAccountId)) {
			// The pair's first value is the selected user id and its second is the Instagram
			// account id that keys the permission map.
			Pair<Long, Long> selectedUserAndSelectedInstagramAccountId = (Pair<Long, Long>) getReatinedValue(ArgSelectedUserAndSelectedInstagramAccountId);
			mSelectedUserId = selectedUserAndSelectedInstagramAccountId.first;
			mSelectedInstagramAccountId = selectedUserAndSelectedInstagramAccountId.second;
		}
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		ArrayList<TableItem> allItems = new ArrayList<TableItem>();

		List<ListTextSelectionItem> items = new ArrayList<ListTextSelectionItem>();


		// Maps an Instagram account id to the ids of users allowed to publish on it; a null or
		// empty map yields an empty list.
		Map<Long, List<Long>> accountIdVsPermissibleAccountsMap = mWebServiceFragment.getData();
		if (Utilities.isEmpty(accountIdVsPermissibleAccountsMap)) {
			allItems = new ArrayList<TableItem>();
		} else {
			final List<Long> permissibleAccountIds = accountIdVsPermissibleAccountsMap
					.get(mSelectedInstagramAccountId);
			// No entry for the selected account also yields an empty list, so the owner switch is
			// not shown either.
			if (CollectionUtils.isEmpty(permissibleAccountIds)) {
				allItems = new ArrayList<TableItem>();
			} else {
				// -1 marks that the account owner publishes
				ListTitleWithSwitchItem switchItem = new ListTitleWithSwitchItem(
						ResourceUtils.stringFromResource(R.string.account_owner),
						Long.valueOf(-1L).equals(mSelectedUserId));
				// With -1 only the checked owner switch is listed; with any other id, for example
				// 0, the switch is unchecked and the user rows follow.
				if (Long.valueOf(-1L).equals(mSelectedUserId)) {
					allItems.add(switchItem);
				} else {
					// The checked user row comes from the metadata, not from mSelectedUserId.
					final Long selectedUserId = mInstagramMetadata.getSelectedUserId();
					for (Long permissibleAccountId : permissibleAccountIds) {
						User user = BootstrapUtil.getUser(permissibleAccountId);
						// Ids with no matching bootstrap user are skipped.
						if (user != null) {
							boolean selected = selectedUserId == null ? false : user.getUserId().equals(
									selectedUserId);
							ListTextSelectionItem item = ListTextSelectionItem.getItem(user.getName(), selected, user);
							items.add(item);
							if (selected) {
								mLastSelectedItem = item;
							}

						}
					}
					// The users are sorted in the natural order of ListTextSelectionItem, and the
					// switch is then placed ahead of them.
					Collections.sort(items);
					ArrayList<TableItem> tableItems = new ArrayList<TableItem>(items);
					allItems.add(switchItem);
					allItems.addAll(tableItems);
				}
			}

		}

		return allItems;
	}

	@Override
	protected void onItemClicked(SelectableItem selectableItem) {
		if (selectableItem instanceof ListTitleWithSwitchItem) {
			ListTitleWithSwitchItem switchItem = (ListTitleWithSwitchItem) selectableItem;
			// Turning the switch off sets 0, which shows the user rows again but leaves the
			// metadata's user id unchanged; turning it on sets -1 in both places.
			if (switchItem.isSelected()) {
				mSelectedUserId = 0L;
			} else {
				mSelectedUserId = -1L;
				mInstagramMetadata.setSelectedUserId(-1L);
			}
			refreshLoader(true);
			switchItem.toggleSelection();
		} else {
			super.onItemClicked(selectableItem);
			// Only user rows reach this branch, and each carries its User as user info.
			User user = (User) selectableItem.getUserInfo();

			mInstagramMetadata.setSelectedUserId(user.getUserId());
		}
	}

	@Override
	public boolean isMultiSelectionAllowed() {
		return false;
	}

	@Override
	public void onStartRequest(NetworkListener<Map<Long, List<Long>>> listener,
			int requestCode, String requestTag) {
		// Marks the fragment as fetching and hides the list until onRequestFinished shows it
		// again; the same listener is passed for both listener arguments.
		mIsFetchingData = true;
		setListShown(false);

		(new PublishingService())
				.fetchUsersWithPublishingPermissionForAccount(mSelectedInstagramAccountId, listener, listener);
	}

	@Override
	public void onRequestFinished(int requestCode, String requestTag) {
		// Reloads the items so that loadListItemsInBackground reads the newly cached map.
		setListShown(true);
		refreshLoader(true);
	}

	@Override
	public void onRequestFailed(NetworkError networkError, int requestCode,
			String requestTag) {
	}
}
