/*
 * Builds a two-pane account picker in which one child fragment shows a strip of channels and the
 * other lists accounts, with this fragment passing events between them. At start it groups
 * accounts by channel into an ordered map, built either from the passed ids only or from all
 * accessible accounts in priority order. It then creates or reattaches both children and hands
 * each of them the map, the selected channels and the current channel as shared-memory handles.
 * The current channel is kept in a retained fragment so it outlives a configuration change, and
 * the final choice goes to the host's Callback.
 */
package com.brarerix.android.ui.publish.quickpublish.multichannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.android.R;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.UserAccountPermissionType;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both children get this fragment as their target in createOrAttachFragments, and it implements
 * both children's callback interfaces to relay each one's events to the other.
 */
public class AccountSelectionFragment extends BaseUIFragment implements AbstractBaseHorizontalChannelListFragment.Callbacks, AccountsListFragment.Callbacks{

	public static final String ArgAccountIds = "ArgAccountIds";
	public static final String ArgAccountGroupIds = "ArgAccountGroupIds";
	public static final String ArgReadOnly = "ArgReadOnly";
	/**
	 * The key strings of ArgShowOnlyPassedIds and ArgExcludeAccountIds differ from the constant
	 * names, so callers must use the constants and not spelled-out keys.
	 */
	public static final String ArgShowOnlyPassedIds= "ArgShowOnlyGivenIds";
	public static final String ArgExcludeAccountIds = "ArgDiscardPassedAccountId";
	public static final String ArgSingleSelectChannels = "ArgSingleSelectChannels";
	public static final String ArgUserAccountPermissionsToCheck = "ArgUserAccountPermissionsToCheck";


	protected View mRootView;

	/**
	 * Ids passed by the caller; createChannelsForOnlyPassedIds and getPrioritizedChannels remove
	 * entries from this list in place.
	 */
	private  List<Long> mSelectedAccounts;
	private  List<String> mSelectedAccountGroups;
	private  boolean mReadOnly = false;
	private boolean mShowOnlyPassedIds = false;
	private Set<Long> mAccountIdsToDiscard;
	private Set<ChannelType> mSingleSelectChannels;
	private Set<UserAccountPermissionType> mUserPermissionsToCheck;

	private AccountsChannelListFragment mChannelListFragment;
	private AccountsListFragment mAccountsListFragment;

	/**
	 * Insertion order matters because the channel strip lists this map's keys in iteration order;
	 * ACCOUNT_GROUPS maps to null instead of a list.
	 */
	private Map<ChannelType,List<Account>> mPrioritizedChannelVsAccounts;
	/**
	 * Filled from the channels of the selected accounts in getPrioritizedChannels, and replaced
	 * wholesale by onItemClicked.
	 */
	private Set<ChannelType> mSelectedChannels;
	private RetainFragment mRetainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Looking up by tag first avoids adding a second RetainFragment after a configuration
		// change, when the retained one is still registered.
		mRetainFragment = (RetainFragment) getFragmentManager().findFragmentByTag("retainFragmentTag");
		if(mRetainFragment == null){
			mRetainFragment = new RetainFragment();
			getFragmentManager().beginTransaction().add(mRetainFragment,"retainFragmentTag").commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.account_selection_layout,container,false);
		View accountSelectionView = mRootView.findViewById(R.id.publish_channel_container);
		accountSelectionView.setVisibility(View.VISIBLE);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each value is read from the base class's retained store only when present, so a field
		// keeps its default (false or null) otherwise.
		if (hasRetainedValueForKey(ArgAccountIds)) {
			mSelectedAccounts = (List<Long>)getReatinedValue(ArgAccountIds);
		}
		if (hasRetainedValueForKey(ArgAccountGroupIds)) {
			mSelectedAccountGroups = (List<String>)getReatinedValue(ArgAccountGroupIds);
		}
		if (hasRetainedValueForKey(ArgReadOnly)) {
			mReadOnly = (Boolean) getReatinedValue(ArgReadOnly);
		}
		if (hasRetainedValueForKey(ArgShowOnlyPassedIds)) {
			mShowOnlyPassedIds = (Boolean) getReatinedValue(ArgShowOnlyPassedIds);
		}
		if(hasRetainedValueForKey(ArgExcludeAccountIds)){
			mAccountIdsToDiscard = (Set<Long>) getReatinedValue(ArgExcludeAccountIds);
		}
		if(hasRetainedValueForKey(ArgSingleSelectChannels)){
			mSingleSelectChannels = (Set<ChannelType>) getReatinedValue(ArgSingleSelectChannels);
		}
		if(hasRetainedValueForKey(ArgUserAccountPermissionsToCheck)){
			mUserPermissionsToCheck = (Set<UserAccountPermissionType>) getReatinedValue(ArgUserAccountPermissionsToCheck);
		}
		// A fresh map and set are made each time the activity is created and are filled when
		// onStart builds the children.
		mPrioritizedChannelVsAccounts = new LinkedHashMap<ChannelType,List<Account>>();
		mSelectedChannels = new HashSet<>();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Building the children in onStart pairs with the detach in onStop, so they are reattached
		// after every stop.
		createOrAttachFragments();
	}

	@Override
	public void onStop() {
		// Subclasses that return false from canDetachFragment keep both children attached while
		// stopped.
		if(canDetachFragment()){
			detachFragments();
		}
		super.onStop();
	}
	
	protected void createOrAttachFragments() {

		FragmentManager fm = getFragmentManager();
		
		// Show-only mode uses just the passed accounts and groups; otherwise every accessible
		// account is grouped and prioritized.
		if(mShowOnlyPassedIds){
			createChannelsForOnlyPassedIds();
		} else {
			createPrioritizedChannelVsAccountsMap();
		}
		// A child found by tag survived a configuration change and keeps the arguments it was
		// created with; only a newly created child receives the map built just above.
		mAccountsListFragment = (AccountsListFragment)fm.findFragmentByTag("AccountsListFragmentTag:Accounts");
		if(mAccountsListFragment == null){
			mAccountsListFragment = (AccountsListFragment) createAccountListFragment();
			fm.beginTransaction().add(R.id.account_list_view,mAccountsListFragment,"AccountsListFragmentTag:Accounts").commit();
		} else {
			// If the Fragment is non-null, then it is currently being
			// retained across a configuration change.
			if(!mAccountsListFragment.isDetached() && canDetachFragment()){
				// Detaching and then attaching in separate transactions makes the FragmentManager
				// rebuild the child's view; an already detached child only gets the attach.
				fm.beginTransaction().detach(mAccountsListFragment).commit();
			}
			fm.beginTransaction().attach(mAccountsListFragment).commit();
		}

		mChannelListFragment = (AccountsChannelListFragment) fm.findFragmentByTag("ChannelListFragmentTag:Accounts");
		if (mChannelListFragment == null) {
			mChannelListFragment = (AccountsChannelListFragment) createChannelListFragment();
			fm.beginTransaction().add(R.id.publish_channel_container, mChannelListFragment,"ChannelListFragmentTag:Accounts").commit();
		} else {
			// If the Fragment is non-null, then it is currently being
			// retained across a configuration change.
			if(!mChannelListFragment.isDetached() && canDetachFragment()){
				// Same detach-then-attach cycle as for the account list.
				fm.beginTransaction().detach(mChannelListFragment).commit();
			}
			fm.beginTransaction().attach(mChannelListFragment).commit();
		}

		//Set target Fragments
		mAccountsListFragment.setTargetFragment(this, 1);
		// The account list gets request code 1 and the channel list request code 0.
		mChannelListFragment.setTargetFragment(this, 0);
	}
	
	protected void detachFragments() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mChannelListFragment != null) {
			ft.detach(mChannelListFragment);
		}
		if (mAccountsListFragment != null) {
			ft.detach(mAccountsListFragment);
		}
		// commitAllowingStateLoss is used because onStop can run after the activity has saved its
		// state, when a plain commit throws IllegalStateException.
		ft.commitAllowingStateLoss();
	}

	private Fragment createChannelListFragment(){
		Bundle args = new Bundle();
		// Each value goes into shared memory and only the int handle from setObject is put in the
		// arguments; the child reads it back by key.
		args.putInt(AccountsChannelListFragment.ArgChannelvsAccountMap, getSharedMemory().setObject(mPrioritizedChannelVsAccounts));
		// The channel passed is the one last stored in RetainFragment, COMMON_CHANNEL on first
		// use.
		args.putInt(AccountsChannelListFragment.ArgChannelType, getSharedMemory().setObject(mRetainFragment.getChannelType()));
		args.putInt(AccountsChannelListFragment.ArgSelectedChannels,getSharedMemory().setObject(mSelectedChannels));

		Fragment fragment = Fragment.instantiate(getActivity(), AccountsChannelListFragment.class.getName(), args);
		return fragment;
	}

	private Fragment createAccountListFragment(){
		Bundle args = new Bundle();
		// These literal keys must match what the account list reads; "ArgShowOnlyGivenIds" here is
		// the same string as ArgShowOnlyPassedIds.
		args.putInt("ArgChannelvsAccountMap", getSharedMemory().setObject(mPrioritizedChannelVsAccounts));
		args.putInt("ArgShowsDoneButton", getSharedMemory().setObject(Boolean.TRUE));
		args.putInt("ArgChannelType", getSharedMemory().setObject(mRetainFragment.getChannelType()));
		args.putInt("ArgAccountIds", getSharedMemory().setObject(mSelectedAccounts));
		args.putInt("ArgAccountGroupIds", getSharedMemory().setObject(mSelectedAccountGroups));
		args.putInt("ArgSelectedChannels",getSharedMemory().setObject(mSelectedChannels));
		args.putInt("ArgReadOnly",getSharedMemory().setObject(mReadOnly));
		args.putInt("ArgSingleSelectChannels",getSharedMemory().setObject(mSingleSelectChannels));
		args.putInt("ArgShowOnlyGivenIds",getSharedMemory().setObject(mShowOnlyPassedIds));

		Fragment fragment = Fragment.instantiate(getActivity(), AccountsListFragment.class.getName(), args);
		return fragment;
	}

	/**
	 * Groups the passed, non-discarded accounts by channel in the order of mSelectedAccounts,
	 * skipping ids for which getAccount returns null, and appends ACCOUNT_GROUPS when group ids
	 * were passed. For example, ids [5, 7, 9] with 7 discarded, and 5 and 9 on the same channel,
	 * give one entry holding both accounts.
	 */
	private void createChannelsForOnlyPassedIds(){
		mPrioritizedChannelVsAccounts.clear();
		if(mSelectedAccounts == null && mSelectedAccountGroups == null){
			// With neither ids nor groups, the map stays empty and the channel strip shows no
			// channels.
			return;
		}
		if(mSelectedAccounts != null && mSelectedAccounts.size() > 0){
			//Remove the accounts that are in the discard set.
			if(mAccountIdsToDiscard != null && mAccountIdsToDiscard.size()>0){
				// Iterating a copy lets the loop remove from mSelectedAccounts without a
				// ConcurrentModificationException; because accountId is a Long, remove works by
				// value and not by index.
				List<Long> accountIds = new ArrayList<Long>(mSelectedAccounts);
				for(Long accountId: accountIds){
					if(mAccountIdsToDiscard.contains(accountId)){
						mSelectedAccounts.remove(accountId);
					}
				}
			}
			for(Long selectedAccountId: mSelectedAccounts){
				Account account = BootstrapUtil.getAccount(selectedAccountId);
				if(account != null){
					ChannelType channelType = account.getChannelType();
					// Keys are the result of transformOutChannelType and not the raw channel;
					// every grouping in this class uses the same call, so keys agree across maps
					// and sets.
					channelType = PublishingHelper.transformOutChannelType(channelType,account.getChannelAccountType());
					if(!mPrioritizedChannelVsAccounts.containsKey(channelType)){
						List<Account> accounts = new ArrayList<Account>();
						mPrioritizedChannelVsAccounts.put(channelType,accounts);
					}
					List<Account> accounts = mPrioritizedChannelVsAccounts.get(channelType);
					accounts.add(account);
				}
			}
		}
		if(mSelectedAccountGroups != null && mSelectedAccountGroups.size() > 0){
			// ACCOUNT_GROUPS has no account list, so it is mapped to null.
			mPrioritizedChannelVsAccounts.put(ChannelType.ACCOUNT_GROUPS, null);
		}
	}

	/**
	 * Groups permitted accounts by channel, then copies into mPrioritizedChannelVsAccounts only
	 * the channels that getPrioritizedChannels lists, in that order, with COMMON_CHANNEL holding
	 * every permitted account of a supported type.
	 */
	private void createPrioritizedChannelVsAccountsMap(){
		//Create Channel vs Account Map
		Map<Long,Account> allAccounts = BootstrapUtil.getAccessibleAccounts();
		List<Account> all = new ArrayList<Account>();
		List<AccountType> supportedAccountTypesForPublishing = PublishingHelper.getSupportedAccountTypesForPublishing();
		Set<AccountType> supportedAccountTypes = new HashSet<AccountType>(supportedAccountTypesForPublishing);
		Map<ChannelType,List<Account>> channelVsAccounts = new HashMap<>();
		
		// Discarded ids are removed from the map returned by getAccessibleAccounts while a copy is
		// iterated, as above.
		if(mAccountIdsToDiscard != null && mAccountIdsToDiscard.size()>0){
			Map<Long, Account> allAccessibleAccounts = new HashMap<>(allAccounts);
			for(Long accountId:allAccessibleAccounts.keySet()){
				if(mAccountIdsToDiscard.contains(accountId)){
					allAccounts.remove(accountId);
				}
			}
		}

		for(Account account : allAccounts.values()){
			// A null permission set skips the check; otherwise, accounts lacking the permissions
			// are left out of every channel, including COMMON_CHANNEL.
			if(mUserPermissionsToCheck != null && !PermissionUtil.hasPermission(account,mUserPermissionsToCheck)){
				continue;
			}
			// Only supported account types join the COMMON_CHANNEL list, but every permitted
			// account is grouped by channel below; channels that getPrioritizedChannels does not
			// list are never copied into the result.
			if(supportedAccountTypes.contains(account.getChannelAccountType())){
				all.add(account);
			}
			ChannelType channelType = account.getChannelType();
			channelType = PublishingHelper.transformOutChannelType(channelType, account.getChannelAccountType());
			if(!channelVsAccounts.containsKey(channelType)){
				List<Account> accounts = new ArrayList<>();
				channelVsAccounts.put(channelType, accounts);
			}
			List<Account> accounts = channelVsAccounts.get(channelType);
			accounts.add(account);
		}

		channelVsAccounts.put(ChannelType.COMMON_CHANNEL,all);

		//Add the channels in priority order.
		mPrioritizedChannelVsAccounts.put(ChannelType.COMMON_CHANNEL,channelVsAccounts.get(ChannelType.COMMON_CHANNEL));
		List<ChannelType> prioritizedChannels = getPrioritizedChannels(supportedAccountTypes);

		for(ChannelType channelType:prioritizedChannels){
			// A put on an existing key only replaces its value, so a channel listed twice still
			// appears once, at its first position.
			if(channelType == ChannelType.ACCOUNT_GROUPS){
				mPrioritizedChannelVsAccounts.put(ChannelType.ACCOUNT_GROUPS,null);
			}
			// A listed channel with no permitted account is left out, for example a supported
			// channel whose accounts all fail the permission check.
			if(channelVsAccounts.containsKey(channelType)){
				mPrioritizedChannelVsAccounts.put(channelType,channelVsAccounts.get(channelType));
			}
		}
	}

	/**
	 * Returns COMMON_CHANNEL, then ACCOUNT_GROUPS when groups were passed and group publishing is
	 * enabled, then the selected accounts' channels, then ACCOUNT_GROUPS if it is enabled and not
	 * yet listed, then the other supported channels. It also prunes mSelectedAccounts and fills
	 * mSelectedChannels. For example, with accounts selected on A, groups passed and supported
	 * channels A and B, the result is COMMON_CHANNEL, ACCOUNT_GROUPS, then A and ACCOUNT_GROUPS in
	 * set order, then B.
	 */
	private List<ChannelType> getPrioritizedChannels(Set<AccountType> supportedAccountTypes){
		List<ChannelType> prioritizedChannels = new ArrayList<>();
		Set<ChannelType> supportedChannels = new HashSet<>();
		Map<Long, Account> allAccounts = BootstrapUtil.getAccessibleAccounts();

		for(Account account : allAccounts.values()){
			if(supportedAccountTypes.contains(account.getChannelAccountType())){
				ChannelType channelType = account.getChannelType();
				channelType = PublishingHelper.transformOutChannelType(channelType,account.getChannelAccountType());
				supportedChannels.add(channelType);
			}
		}

		//Discard the given accounts that are not accessible.
		if(mSelectedAccounts != null && mSelectedAccounts.size() > 0){
			// Only ids present among the accessible accounts remain before getAccount is called
			// below.
			List<Long> selectedAccountIds = new ArrayList<Long>(mSelectedAccounts);
			for(Long accountId: selectedAccountIds){
				if(!allAccounts.containsKey(accountId)){
					mSelectedAccounts.remove(accountId);
				}
			}
		}
		if(mSelectedAccounts != null && mSelectedAccounts.size() > 0){
			for(Long accountId: mSelectedAccounts){
				Account account = BootstrapUtil.getAccount(accountId);
				if(supportedAccountTypes.contains(account.getChannelAccountType())){
					ChannelType channelType = account.getChannelType();
					channelType = PublishingHelper.transformOutChannelType(channelType,account.getChannelAccountType());
					mSelectedChannels.add(channelType);
				}
			}
		}

		prioritizedChannels.add(ChannelType.COMMON_CHANNEL);
		//If there are group Ids add it as a selected channel group also.
		boolean isAccountGroupsEnabled = BootstrapUtil.isAccountGroupsPublishingEnabled();
		if(mSelectedAccountGroups != null && mSelectedAccountGroups.size() > 0 && isAccountGroupsEnabled){
			mSelectedChannels.add(ChannelType.ACCOUNT_GROUPS);
			prioritizedChannels.add(ChannelType.ACCOUNT_GROUPS);
		}

		// HashSet order leaves the order among selected channels unfixed, and ACCOUNT_GROUPS may
		// be added a second time; the map collapses the duplicate.
		for(ChannelType channelType : mSelectedChannels){
			prioritizedChannels.add(channelType);
		}

		if(!prioritizedChannels.contains(ChannelType.ACCOUNT_GROUPS) && isAccountGroupsEnabled){
			prioritizedChannels.add(ChannelType.ACCOUNT_GROUPS);
		}

		// Unselected supported channels follow, also in HashSet order.
		for(ChannelType channelType : supportedChannels){
			if(!mSelectedChannels.contains(channelType)){
				prioritizedChannels.add(channelType);
			}
		}

		return prioritizedChannels;
	}

	/**
	 * Subclasses can return false to keep the children attached through onStop and skip the detach
	 * before reattaching.
	 */
	protected boolean canDetachFragment() {
		return true;
	}
	
	@Override
	public void onChannelSwiped(ChannelType channelType) {
		if(mChannelListFragment != null){
			// Storing the channel in RetainFragment makes recreated children start on it.
			mRetainFragment.setChannelType(channelType);
			mChannelListFragment.onChannelSwiped(channelType);
		}
	}

	@Override
	public void onItemClicked(Set<ChannelType> selectedChannels) {
		if(mChannelListFragment != null){
			// Children created after this receive the new set.
			mSelectedChannels = selectedChannels;
			mChannelListFragment.onItemClicked(selectedChannels);
		}
	}

	@Override
	public void onActionItemDoneClicked(List<Long> selectedAccountIds, List<String> selectedAccountGroupIds) {
		// When no Callback is found, the selection is dropped.
		Callback callback = getCallback(Callback.class);
		if (callback != null) {
			callback.onActionItemDoneClicked(selectedAccountIds, selectedAccountGroupIds);
		}
	}

	@Override
	public void onChannelTypeClicked(ChannelType channelType) {
		if(mAccountsListFragment != null){
			mRetainFragment.setChannelType(channelType);
			mAccountsListFragment.onChannelTypeClicked(channelType);
		}
	}

	@Override
	protected List<Class> addCallbackClasses() {
		// Registers Callback so that getCallback(Callback.class) in onActionItemDoneClicked can
		// resolve it.
		List<Class> classes = super.addCallbackClasses();
		classes.add(Callback.class);
		return classes;
	}

	/**
	 * A retained instance with no view; setRetainInstance(true) keeps mChannelType across activity
	 * recreation, and it defaults to COMMON_CHANNEL.
	 */
	public static class RetainFragment extends Fragment{

		private ChannelType mChannelType = ChannelType.COMMON_CHANNEL;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}

		public ChannelType getChannelType(){
			return mChannelType;
		}

		public void setChannelType(ChannelType channelType){
			mChannelType = channelType;
		}
	}

	/**
	 * Implemented by the host to receive the chosen account ids and group ids relayed from the
	 * account list.
	 */
	public interface Callback {
		void onActionItemDoneClicked(List<Long> selectedAccountIds, List<String> selectedAccountGroupIds);
	}
}
