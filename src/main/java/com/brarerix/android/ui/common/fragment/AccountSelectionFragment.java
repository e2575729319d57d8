/*
 * Shows the user's accounts as a selectable list grouped by account type, and keeps the filter
 * settings and chosen account IDs in a retained non-UI fragment so they outlive the fragment's
 * recreation. onActivityCreated copies any supplied arguments into that retained fragment.
 * loadListItemsInBackground then reads those settings to build one headed section per account
 * type, with a select/unselect-all toggle row first unless the list is read-only. Row clicks and
 * the toggle mirror each change into the retained set of IDs and keep the toggle in step. When
 * multi-channel selection is off, isItemSelectionValid leaves an error message that onItemClicked
 * shows as a toast and then clears.
 */
package com.brarerix.android.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.ui.common.view.item.ListAccountSelectionItem;
import com.brarerix.android.ui.common.view.item.SelectionToggleTableItem;
import com.brarerix.android.ui.common.view.item.TextHeaderItem;
import com.brarerix.android.ui.planner.PlannerMessageType;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.SectionedItemAdapter;
import com.brarerix.truffle.core.fragment.base.BaseNonUiFragment;
import com.brarerix.truffle.core.fragment.base.item.select.BaseItemSelectionFragment;
import com.brarerix.truffle.core.view.items.SelectableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountSelectionFragment extends BaseItemSelectionFragment {
	/**
	 * Argument keys read in onActivityCreated; each one is applied to the retained fragment only
	 * when a value for it is present.
	 */
	public static final String ArgAllowMultiChannelSelection = "SMID:argAllowMultiChannelSelection:AccountSelection";
	public static final String ArgReadOnly = "SMID:argReadOnly:AccountSelection";
	public static final String ArgSupportedAccountTypes = "SMID:argSupportedAccountTypes:AccountSelection";
	public static final String ArgSelectedAccountIds = "SMID:argSelectedAccountIds:AccountSelection";
	public static final String ArgExcludedAccountIds = "SMID:argExcludedAccountIds:AccountSelection";
	public static final String ArgIncludedAccountIds = "SMID:argIncludedAccountIds:AccountSelection";
	public static final String ArgOnlyActiveAccounts = "SMID:argOnlyActiveAccounts:AccountSelection";
	/**
	 * The value stored under this key must be a Set of UserAccountPermissionType; it is cast to
	 * that type without a check.
	 */
	public static final String ArgUserAccountPermissionsToCheck = "SMID:argUserAccountPermissionsToCheck:AccountSelection";

	/**
	 * Assigned in onActivityCreated. The list-building, click and selection methods all
	 * dereference it, so none of them may run before that.
	 */
	protected AccountSelectionConfigRetainedFragment mRetainedFragment;
	/**
	 * Stays null in read-only mode and before the list is first built; updateSelectionToggleButton
	 * checks for that.
	 */
	private SelectionToggleTableItem mSelectionToggleTableItem;

	@Override
	protected void adjustUIForActionBarOverlay() {
	}

	@Override
	protected void initializeItemizedArrayAdapter(int textViewResourceId) {
		mListAdapter = new SectionedItemAdapter(getActivity(), textViewResourceId);
		setListAdapter(mListAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The tag is fixed, so every AccountSelectionFragment in the same FragmentManager finds
		// and shares one retained fragment. It is created and added only when none exists yet.
		FragmentManager fm = getFragmentManager();
		mRetainedFragment = (AccountSelectionConfigRetainedFragment) fm.findFragmentByTag("accountSelectionConfigFragment");
		if (mRetainedFragment == null) {
			mRetainedFragment = new AccountSelectionConfigRetainedFragment();
			fm.beginTransaction().add(mRetainedFragment, "accountSelectionConfigFragment").commit();
		}

		// Each setting is overwritten only when its key is present. Otherwise the retained
		// fragment keeps its current value or its default: multi-channel allowed, not read-only.
		if (hasRetainedValueForKey(ArgReadOnly)) {
			boolean isReadOnly = (Boolean) getReatinedValue(ArgReadOnly);
			mRetainedFragment.setReadOnly(isReadOnly);
		}

		if (hasRetainedValueForKey(ArgAllowMultiChannelSelection)) {
			boolean multiChannelSelectionAllowed = (Boolean) getReatinedValue(ArgAllowMultiChannelSelection);
			mRetainedFragment.setMultiChannelSelectionAllowed(multiChannelSelectionAllowed);
		}

		if (hasRetainedValueForKey(ArgSupportedAccountTypes)) {
			List<AccountType> supportedAccountTypes = (List<AccountType>) getReatinedValue(ArgSupportedAccountTypes);
			mRetainedFragment.setSupportedAccountTypes(supportedAccountTypes);
		}

		if (hasRetainedValueForKey(ArgSelectedAccountIds)) {
			List<Long> accountIds = (List<Long>) getReatinedValue(ArgSelectedAccountIds);
			// A null or empty selection argument is skipped, so any selection already held in the
			// retained fragment is kept.
			if (!CollectionUtils.isEmpty(accountIds)) {
				mRetainedFragment.setSelectedAccountIds(accountIds);
			}
		}

		// A null include list means no include filter. A non-null empty list makes getItems drop
		// every account.
		if (hasRetainedValueForKey(ArgIncludedAccountIds)) {
			List<Long> accountIds = (List<Long>) getReatinedValue(ArgIncludedAccountIds);
			mRetainedFragment.setIncludeAccountIds(accountIds);
		}

		if (hasRetainedValueForKey(ArgExcludedAccountIds)) {
			List<Long> accountIds = (List<Long>) getReatinedValue(ArgExcludedAccountIds);
			mRetainedFragment.setExcludeAccountIds(accountIds);
		}

		if (hasRetainedValueForKey(ArgOnlyActiveAccounts)) {
			// The stored Boolean is unboxed by setOnlyActiveAccounts, so it must not be null.
			Boolean onlyActiveAccounts = (Boolean) getReatinedValue(ArgOnlyActiveAccounts);
			mRetainedFragment.setOnlyActiveAccounts(onlyActiveAccounts);
		}

		if (hasRetainedValueForKey(ArgUserAccountPermissionsToCheck)) {
			mRetainedFragment.setUserPermissionsToCheck((Set<UserAccountPermissionType>) getReatinedValue(ArgUserAccountPermissionsToCheck));
		}
	}

	@Override
	public List<TableItem> loadListItemsInBackground() {
		Map<AccountType, List<Account>> accountsByAccountType = BootstrapUtil.getSortedAccountsByAccountType();
		List<TableItem> allItems = new ArrayList<TableItem>();

		// A null or empty map shows the error on the UI thread, because this method runs in the
		// background. It then returns null rather than an empty list.
		if (accountsByAccountType == null || accountsByAccountType.size() == 0) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewUtils.showError("You don't have any accounts.", getActivity());
				}
			});
			allItems = null;
		} else {
			boolean readOnly = mRetainedFragment.isReadOnly();
			// The toggle row goes first, and it starts in unselect-all mode only when some account
			// ID is already selected.
			if (!readOnly) {
				mSelectionToggleTableItem = new SelectionToggleTableItem(isAnyAccountSelected());
				allItems.add(mSelectionToggleTableItem);
			}

			// When no types were supplied, every type in the map becomes supported in the map's
			// key order. This list is stored, so later loads reuse it.
			if (CollectionUtils.isEmpty(mRetainedFragment.getSupportedAccountTypes())) {
				mRetainedFragment.setSupportedAccountTypes(new ArrayList<AccountType>(accountsByAccountType.keySet()));
			}

			// Counts every account of each supported type before getItems filters them. For
			// example, 5 accounts with 2 excluded store a total of 5 but show only 3 rows.
			int numOfAccounts = 0;
			final List<AccountType> supportedAccountTypes = mRetainedFragment.getSupportedAccountTypes();
			// Sections follow the order of the supported-types list. A supported type missing from
			// the map gives null accounts, so getItems returns an empty list for it.
			for (AccountType accountType : supportedAccountTypes) {
				if (isAccountTypeSupported(accountType)) {
					List<Account> accounts = accountsByAccountType.get(accountType);
					if (!CollectionUtils.isEmpty(accounts)) {
						numOfAccounts += accounts.size();
					}
					final List<TableItem> items = getItems(accountType, accounts);
					if (!CollectionUtils.isEmpty(items)) {
						allItems.addAll(items);
					}
				}
			}
			mRetainedFragment.setTotalAccounts(numOfAccounts);
		}
		return allItems;
	}

	/**
	 * Subclasses can override this to hide whole types; here it returns true, so every supported
	 * type is listed.
	 */
	protected boolean isAccountTypeSupported(AccountType accountType) {
		return true;
	}

	/**
	 * Builds the rows for one type. An account is kept only if it passes, in this order, the
	 * permission check, the active check, exclusion, inclusion and a non-empty screen name. A
	 * section header is added only if some row survives.
	 */
	private List<TableItem> getItems(AccountType accountType, List<Account> accounts) {
		List<TableItem> items;

		if (CollectionUtils.isEmpty(accounts)) {
			items = Collections.emptyList();
		} else {
			items = new ArrayList<TableItem>();
			final List<Long> includedAccountIds = mRetainedFragment.getIncludeAccountIds();
			final List<Long> excludedAccountIds = mRetainedFragment.getExcludeAccountIds();
			final List<Long> selectedAccountIds = mRetainedFragment.getSelectedAccountIds();
			final boolean onlyActiveAccounts = mRetainedFragment.isOnlyActiveAccounts();
			final Set<UserAccountPermissionType> userAccountPermissionTypes = mRetainedFragment.getUserPermissionsToCheck();
			boolean isReadOnly = mRetainedFragment.isReadOnly();
			for (Account account : accounts) {
				// Permissions are checked only when a non-empty set was supplied.
				if (!CollectionUtils.isEmpty(userAccountPermissionTypes) && !PermissionUtil.hasPermission(account, userAccountPermissionTypes)) {
					continue;
				}
				// An account whose active flag is null counts as active.
				if (onlyActiveAccounts && (account.getIsActive() != null && !account.getIsActive())) {
					continue;
				}
				Long accountId = account.getAccountId();

				// Exclusion is tested before inclusion, so an ID that appears in both lists is
				// dropped.
				if (excludedAccountIds != null && excludedAccountIds.contains(accountId)) {
					continue;
				}
				if (includedAccountIds != null && !includedAccountIds.contains(accountId)) {
					continue;
				}
				// Accounts without a screen name are never shown, even when their ID is in the
				// selection.
				if (TextUtils.isEmpty(account.getScreenName())) {
					continue;
				}
				boolean isSelected = false;
				if (selectedAccountIds != null && selectedAccountIds.contains(accountId)) {
					isSelected = true;
				}
				int channelImageRes = account.getChannelAccountType().getChannelType().getImageResource();
				ListAccountSelectionItem item = ListAccountSelectionItem.getItem(account.getScreenName(), account.getProfileImgUrl(),
						channelImageRes, isSelected, account);
				item.setReadOnly(isReadOnly);
				items.add(item);
				checkLastSelectedItemForSingleSelection(isSelected, item);
			}
			// A type whose accounts were all filtered out gets no header. The header text is the
			// enum constant's name.
			if (items.size() > 0) {
				TextHeaderItem headerItem = new TextHeaderItem(accountType.name(), accountType);
				items.add(0, headerItem);
			}
		}
		return items;
	}

	@Override
	protected void onItemClicked(SelectableItem clickedItem) {
		// Returns before super.onItemClicked, so nothing changes in read-only mode.
		if (mRetainedFragment.isReadOnly()) {
			return;
		}

		super.onItemClicked(clickedItem);
		// Reads the row's state after super.onItemClicked has run, and mirrors that state into the
		// retained set of IDs.
		final boolean isSelected = clickedItem.isSelected();
		Account account = (Account) clickedItem.getUserInfo();
		if (isSelected) {
			mRetainedFragment.addSelectedAccountId(account.getAccountId());
		} else {
			mRetainedFragment.removeFromSelectedAccountIds(account.getAccountId());
		}

		// A message left by isItemSelectionValid is shown once and then cleared, so it does not
		// appear again on the next click. The toggle is not refreshed in that case.
		String errorMessage = mRetainedFragment.getSelectionErrorMessage();
		if (!TextUtils.isEmpty(errorMessage)) {
			ViewUtils.showErrorInToast(errorMessage, getActivity());
			mRetainedFragment.setSelectionErrorMessage(null);
		} else {
			notifyAccountSelectionChange();
		}
	}

	@Override
	protected boolean isItemSelectionValid(SelectableItem clickedItem) {
		boolean isValid = true;

		final List<SelectableItem> items = getSelectedItems();
		if (!CollectionUtils.isEmpty(items) && !mRetainedFragment.isMultiChannelSelectionAllowed()) {
			final SelectableItem item = items.get(0);
			Account account = (Account) item.getUserInfo();
			AccountType accountType = account.getChannelAccountType();
			final Account selectedAccount = (Account) clickedItem.getUserInfo();
			final AccountType selectedAccountType = selectedAccount.getChannelAccountType();
			if (selectedAccountType != accountType) {
				mRetainedFragment.setSelectionErrorMessage("Please select accounts from the same channel!");
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Runs after each selection change that is accepted; here it only keeps the toggle row in
	 * step.
	 */
	protected void notifyAccountSelectionChange() {
		updateSelectionToggleButton();
	}

	@Override
	protected void onUnselectableItemClicked(TableItem clickedItem, int position) {
		if (clickedItem instanceof SelectionToggleTableItem) {
			mSelectionToggleTableItem = (SelectionToggleTableItem) clickedItem;
			final boolean unselect = mSelectionToggleTableItem.isUnselectAllStateEnabled();
			final List<TableItem> items = getListAdapter().getItems();
			for (TableItem item : items) {
				if (item instanceof SelectableItem) {
					final SelectableItem selectableItem = (SelectableItem) item;
					selectableItem.setSelected(!unselect);
					Account account = (Account) selectableItem.getUserInfo();
					final boolean isSelected = selectableItem.isSelected();
					if (isSelected) {
						mRetainedFragment.addSelectedAccountId(account.getAccountId());
					} else {
						mRetainedFragment.removeFromSelectedAccountIds(account.getAccountId());
					}
				}
			}
			mListAdapter.notifyDataSetChanged();
			notifyAccountSelectionChange();
		}
	}

	/**
	 * The toggle should show unselect-all exactly when some ID is selected, and it is flipped only
	 * on a mismatch. For example, after unselect-all leaves no IDs, unselectAll becomes false, the
	 * visible state is still true, and toggleSelect runs.
	 */
	private void updateSelectionToggleButton() {
		boolean unselectAll = true;
		List<Long> selectedAccounts = getSelectedAccountIds();
		if (CollectionUtils.isEmpty(selectedAccounts)) {
			unselectAll = false;
		}

		if (mSelectionToggleTableItem != null) {
			final boolean visibleState = mSelectionToggleTableItem.isUnselectAllStateEnabled();
			if (visibleState != unselectAll) {
				mSelectionToggleTableItem.toggleSelect();
			}
		}
	}

	/**
	 * Maps each selected ID to its account type through BootstrapUtil and skips IDs with no
	 * account. The result has no duplicates and no defined order, and it is an empty list when
	 * nothing is selected.
	 */
	public List<AccountType> getSelectedAccountTypes() {
		final List<Long> selectedAccountIds = mRetainedFragment.getSelectedAccountIds();
		Set<AccountType> accountTypes = new HashSet<AccountType>();
		if (!CollectionUtils.isEmpty(selectedAccountIds)) {
			for (Long accountId : selectedAccountIds) {
				Account account = BootstrapUtil.getAccount(accountId);
				if (account != null) {
					accountTypes.add(account.getChannelAccountType());
				}
			}
		}
		return new ArrayList<AccountType>(accountTypes);
	}

	/**
	 * Works like getSelectedAccountTypes but one level up: two account types on the same channel
	 * give one entry.
	 */
	public List<ChannelType> getSelectedChannelTypes() {
		final List<Long> selectedAccountIds = mRetainedFragment.getSelectedAccountIds();
		Set<ChannelType> channelTypes = new HashSet<ChannelType>();
		if (!CollectionUtils.isEmpty(selectedAccountIds)) {
			for (Long accountId : selectedAccountIds) {
				Account account = BootstrapUtil.getAccount(accountId);
				if (account != null) {
					AccountType accountType = account.getChannelAccountType();
					channelTypes.add(accountType.getChannelType());
				}
			}
		}
		return new ArrayList<ChannelType>(channelTypes);
	}

	/**
	 * Returns a copy, or null when nothing is selected, so callers must check for null.
	 */
	public List<Long> getSelectedAccountIds() {
		return mRetainedFragment.getSelectedAccountIds();
	}

	@Override
	public void onActionBarItemDoneClicked() {
		if (mRetainedFragment.isReadOnly()) {
			final List<SelectableItem> items = getSelectedItems();
			Object callbacks = getCallback(Callbacks.class);
			if (callbacks != null) {
				((Callbacks) callbacks).onActionItemDoneClicked(this, items);
			}
		} else {
			super.onActionBarItemDoneClicked();
		}
	}

	private boolean isAnyAccountSelected() {
		final List<Long> selectedAccountIds = getSelectedAccountIds();
		return !CollectionUtils.isEmpty(selectedAccountIds);
	}

	public boolean isReadOnly() {
		return mRetainedFragment.isReadOnly();
	}

	/**
	 * This subclass of {@link com.brarerix.truffle.core.fragment.base.BaseNonUiFragment} keeps the selection
	 * configuration and state of an {@link AccountSelectionFragment} across configuration changes.
	 */
	public static class AccountSelectionConfigRetainedFragment extends BaseNonUiFragment {
		/**
		 * Defaults hold until onActivityCreated copies the arguments in.
		 */
		private boolean mMultiChannelSelectionAllowed = true;
		private boolean mReadOnly = false;
		private List<AccountType> mSupportedAccountTypes;
		/**
		 * A Set, so adding an ID twice leaves one entry. It stays null until the first set or add
		 * call.
		 */
		private Set<Long> mSelectedAccountIds;
		private List<Long> mIncludeAccountIds;
		private List<Long> mExcludeAccountIds;
		private String mSelectionErrorMessage;
		private Set<UserAccountPermissionType> mUserPermissionsToCheck;
		private PlannerMessageType mPlannerMessageType;
		private boolean mOnlyActiveAccounts;
		/**
		 * Holds the count before filtering that loadListItemsInBackground stores.
		 */
		private int mTotalAccounts;

	// Getters / Setters

		public boolean isMultiChannelSelectionAllowed() {
			return mMultiChannelSelectionAllowed;
		}

		public void setMultiChannelSelectionAllowed(boolean multiChannelSelectionAllowed) {
			mMultiChannelSelectionAllowed = multiChannelSelectionAllowed;
		}

		public List<Long> getSelectedAccountIds() {
			// Returns a copy, so callers cannot change the stored set. An empty or never-created
			// set yields null, not an empty list.
			return CollectionUtils.isEmpty(mSelectedAccountIds) ? null : new ArrayList<Long>(mSelectedAccountIds);
		}

		public void setSelectedAccountIds(List<Long> selectedAccountIds) {
			// Null or empty input gives an empty set. Otherwise the IDs are copied, so later
			// changes to the caller's list have no effect here.
			if (CollectionUtils.isEmpty(selectedAccountIds)) {
				mSelectedAccountIds = new HashSet<Long>();
			} else {
				mSelectedAccountIds = new HashSet<Long>(selectedAccountIds);
			}
		}

		public void addSelectedAccountId(Long selectedAccountId) {
			// Creates the set on first use, because the set may still be null.
			if (mSelectedAccountIds == null) {
				mSelectedAccountIds = new HashSet<Long>();
			}
			mSelectedAccountIds.add(selectedAccountId);
		}

		public void removeFromSelectedAccountIds(Long selectedAccountId) {
			// Does nothing when no ID was ever selected.
			if (mSelectedAccountIds != null) {
				mSelectedAccountIds.remove(selectedAccountId);
			}
		}

		public List<AccountType> getSupportedAccountTypes() {
			return mSupportedAccountTypes;
		}

		public void setSupportedAccountTypes(List<AccountType> supportedAccountTypes) {
			// Stores the caller's list itself, so later changes to that list are seen here. The
			// include and exclude setters do the same.
			mSupportedAccountTypes = supportedAccountTypes;
		}

		public List<Long> getIncludeAccountIds() {
			return mIncludeAccountIds;
		}

		public void setIncludeAccountIds(List<Long> includeAccountIds) {
			mIncludeAccountIds = includeAccountIds;
		}

		public List<Long> getExcludeAccountIds() {
			return mExcludeAccountIds;
		}

		public void setExcludeAccountIds(List<Long> excludeAccountIds) {
			mExcludeAccountIds = excludeAccountIds;
		}

		public Set<UserAccountPermissionType> getUserPermissionsToCheck() {
			return mUserPermissionsToCheck;
		}

		public void setUserPermissionsToCheck(Set<UserAccountPermissionType> userPermissionsToCheck) {
			mUserPermissionsToCheck = userPermissionsToCheck;
		}

		public void setTotalAccounts(int numOfAccounts) {
			mTotalAccounts = numOfAccounts;
		}

		public int getTotalAccounts() {
			return mTotalAccounts;
		}

		public boolean isReadOnly() {
			return mReadOnly;
		}

		public void setReadOnly(boolean readOnly) {
			mReadOnly = readOnly;
		}

		public String getSelectionErrorMessage() {
			return mSelectionErrorMessage;
		}

		public void setSelectionErrorMessage(String errMessage) {
			mSelectionErrorMessage = errMessage;
		}

		public boolean isOnlyActiveAccounts() {
			return mOnlyActiveAccounts;
		}

		public void setOnlyActiveAccounts(boolean onlyActiveAccounts) {
			mOnlyActiveAccounts = onlyActiveAccounts;
		}

		public void setPlannerMessageType(PlannerMessageType plannerMessageType) {
			mPlannerMessageType = plannerMessageType;
		}

		public PlannerMessageType getPlannerMessageType() {
			return mPlannerMessageType;
		}
	}
}
